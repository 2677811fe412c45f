/*
 * Converts dp sizes to pixels and draws a bitmap, scaled to a target width, onto a new bitmap of a
 * target size. The two static helpers share no state.
 */
package net.oblazo.pushsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.TypedValue;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    public static float dpToPixel(Context context, int dp){
        // With a display density of 2.0, 24 dp gives 48 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Bitmap cropBitmap(final Bitmap originalImage, final float screenWidth, final float screenHeight){
        Bitmap finalImage;

        //Create a new image bitmap and attach a brand new canvas to it
        finalImage = Bitmap.createBitmap((int) screenWidth, (int) screenHeight, Bitmap.Config.ARGB_8888);

        //Original image dimensions
        final float originalWidth = originalImage.getWidth();
        final float originalHeight = originalImage.getHeight();

        //Scale the original bitmap to fit the target width, centered horizontally
        final Canvas canvas = new Canvas(finalImage);
        // Width alone sets the scale, so the aspect ratio is kept: a 540x300 image on a 1080x1920
        // target is drawn 1080x600 at the top, and anything taller than the target is cut off at
        // the bottom.
        final float scale = screenWidth/originalWidth;
        final Matrix transformation = new Matrix();
        transformation.postTranslate((screenWidth - (originalWidth * scale))/2f, 0);
        transformation.preScale(scale, scale);
        final Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(originalImage, transformation, paint);

        return finalImage;
    }
}
