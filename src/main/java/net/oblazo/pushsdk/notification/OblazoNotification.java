/*
 * Turns the push data gathered by NotificationBuilder into a system Notification, with an optional
 * downloaded large icon, a big picture in a custom layout, action buttons and an animated gif. The
 * constructor does all the loading through initialize, which downloads images and the gif
 * synchronously. It then fills either the platform builder (API 26+) or the compat builder (older
 * releases). createNotification then attaches the tap and dismiss intents, priority, sound and
 * vibration, and builds the result. For gifs, updateImage puts the next frame into the custom
 * layout and returns how long to wait before the next one.
 */
package net.oblazo.pushsdk.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import net.oblazo.pushsdk.R;
import net.oblazo.pushsdk.model.NotificationButtonModel;
import net.oblazo.pushsdk.model.NotificationModel;
import net.oblazo.pushsdk.model.PushModel;
import net.oblazo.pushsdk.service.NotificationService;
import net.oblazo.pushsdk.utils.GifDecoder;
import net.oblazo.pushsdk.utils.PreferenceUtils;
import net.oblazo.pushsdk.utils.Utils;

/**
 * Builds a notification from the push data.
 */
public class OblazoNotification {

    //Push context
    private Context context;

    //Push model
    private PushModel push = null;

    //Model data for create notification
    private NotificationModel notificationModel;
    /**
     * Copied from the model; it is also the base of every PendingIntent request code built below.
     */
    private int notificationId;

    /**
     * Number of frames in the decoded gif. It stays 0 when there is no gif URL or decoding fails,
     * which makes isGif false.
     */
    int frameCount = 0;
    /**
     * Index of the frame updateImage shows next; it wraps to 0 after the last frame.
     */
    int frameIndex = 0;
    Bitmap frame = null;
    /**
     * Only one builder pair is filled: builder and wearableExtender on API 26+, compatBuilder and
     * compatExtender below that. The other pair stays null, and createNotification chooses by
     * that.
     */
    NotificationCompat.Builder compatBuilder = null;
    NotificationCompat.WearableExtender compatExtender = null;
    Notification.Builder builder = null;
    Notification.WearableExtender wearableExtender = null;
    /**
     * Custom expanded layout, created only when the big image downloaded; updateImage draws the
     * gif frames into it.
     */
    RemoteViews remoteViews = null;

    boolean firstTime = true;
    /**
     * Set only when a gif URL was given; updateImage reads its frames from it.
     */
    GifDecoder gifDecoder;


    /**
     * Constructor
     */
    public OblazoNotification(NotificationBuilder pushBuilder) {
        context = pushBuilder.context;
        push = pushBuilder.push;
        notificationModel = pushBuilder.notificationModel;
        notificationId = pushBuilder.notificationModel.getId();

        // Every image and gif download happens here, inside the constructor, so creating this
        // object blocks until they finish or fail.
        initialize();
    }

    /**
     * get id to notification builder
     *
     * @return int
     */
    public int getID() {
        return notificationId;
    }

    /**
     * initialize notification builder with pushModel data
     */
    private void initialize() {
        // Resource ids use 0 for "not set", so the icon choices below test for 0, not null.
        int icon = 0;
        int iconSilhouette = 0;
        int appIcon = 0;
        int iconSmall = 0;
        String appName = null;

        try {
            // A failed lookup is only printed. appIcon stays 0, so the icon fallbacks below skip
            // it.
            appIcon = Utils.getAppIcon(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // appName stays null on failure, and the custom layout then leaves its app name text
            // unset.
            appName = Utils.getAppName(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Icons configured in preferences take priority over the app's own icon.
        iconSilhouette = PreferenceUtils.getIconSmall(context);
        icon = PreferenceUtils.getIcon(context);

        Bitmap smallIcon = null;
        // Small icon order: configured silhouette, then app icon, else none. The bitmap form feeds
        // the custom layout, and the id form feeds the builder.
        if (iconSilhouette != 0) {
            smallIcon = Utils.drawableToBitmap(Utils.drawableFromResource(context, iconSilhouette));
            iconSmall = iconSilhouette;
        } else if (appIcon != 0) {
            smallIcon = Utils.drawableToBitmap(Utils.drawableFromResource(context, appIcon));
            iconSmall = appIcon;
        }

        Bitmap largeIcon = null;

        // Large icon order: downloaded URL, then configured icon, then app icon. If the download
        // throws, largeIcon stays null with no fallback, because the URL branch was already taken.
        if (notificationModel.getIconURL() != null) {
            try {
                // Picasso's get() loads synchronously and refuses to run on the main thread, so
                // this object must be built on a background thread.
                largeIcon = Picasso.with(context.getApplicationContext()).load(notificationModel.getIconURL()).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (icon != 0) {
            largeIcon = Utils.drawableToBitmap(Utils.drawableFromResource(context, icon));
        } else if (appIcon != 0) {
            largeIcon = Utils.drawableToBitmap(Utils.drawableFromResource(context, appIcon));
        }

        Bitmap image = null;
        if (notificationModel.getImageURL() != null) {
            try {
                // A failed download leaves image null. That selects the big text style below
                // instead of the custom layout.
                image = Picasso.with(context.getApplicationContext()).load(notificationModel.getImageURL()).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // API 26+ requires a channel id. This uses Channel's default channel, which must already
        // exist when the notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, Channel.CHANNEL_DEFAULT_ID);
            wearableExtender = new Notification.WearableExtender();

            if (iconSmall != 0) {
                builder.setSmallIcon(iconSmall);
                wearableExtender.setContentIcon(iconSmall);
            }

            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the stored background must be a readable color such as "#FF5722".
            if (Utils.isset(notificationModel.getSmallIconBackground())) {
                builder.setColor(Color.parseColor(notificationModel.getSmallIconBackground()));
            }

            if (Utils.isset(notificationModel.getTitle())) {
                builder.setContentTitle(notificationModel.getTitle());
            }
            if (Utils.isset(notificationModel.getBody())) {
                builder.setContentText(notificationModel.getBody());
            }

            // The gif is read from a plain URL stream, which also blocks; try-with-resources
            // closes the stream on success or failure. Only a non-zero frame count makes isGif
            // true.
            if (Utils.isset(notificationModel.getGifURL())) {
                String url = notificationModel.getGifURL();
                try (InputStream stream = new URL(url).openStream()) {
                    gifDecoder = new GifDecoder();
                    gifDecoder.read(stream);
                    frameCount = gifDecoder.getFrameCount();
                    Log.d("Gif", "frame count: " + frameCount);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // With a big image, the expanded view becomes the custom layout, and the same image
            // becomes the wearable background.
            if (image != null) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
                remoteViews.setImageViewBitmap(R.id.image, image);
                wearableExtender.setBackground(image);

                // Empty text is skipped, so those views keep the layout's default content.
                if (notificationModel.getTitle() != null && notificationModel.getTitle().length() > 0) {
                    remoteViews.setTextViewText(R.id.title, notificationModel.getTitle());
                }
                if (notificationModel.getBody() != null && notificationModel.getBody().length() > 0) {
                    remoteViews.setTextViewText(R.id.body, notificationModel.getBody());
                }
                if (largeIcon != null) {
                    remoteViews.setImageViewBitmap(R.id.large_icon, largeIcon);
                }
                if (smallIcon != null) {
                    // API 26+ always passes this check, so here the small icon bitmap is tinted
                    // with the background color and the app name is shown in that color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        smallIcon = Utils.tintBitmap(smallIcon, Color.parseColor(notificationModel.getSmallIconBackground()));
                        if (Utils.isset(appName)) {
                            remoteViews.setTextViewText(R.id.app_name, appName);
                            remoteViews.setTextColor(R.id.app_name, Color.parseColor(notificationModel.getSmallIconBackground()));
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.small_icon_background, null);
                        drawable.setTint(Color.parseColor(notificationModel.getSmallIconBackground()));
                        remoteViews.setImageViewBitmap(R.id.small_icon_background, Utils.drawableToBitmap(drawable));
                        remoteViews.setViewVisibility(R.id.small_icon_content, View.VISIBLE);
                    }
                    remoteViews.setImageViewBitmap(R.id.small_icon, smallIcon);
                }

                // Each button gets its own service PendingIntent that carries the push and the
                // button.
                if (notificationModel.getButtons().size() > 0) {
                    remoteViews.setViewVisibility(R.id.buttons_content, View.VISIBLE);
                    for (NotificationButtonModel button : notificationModel.getButtons()) {
                        Intent intent = new Intent(context, NotificationService.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(NotificationService.PUSH_EXTRA, push);
                        intent.putExtra(NotificationService.BUTTON_EXTRA, button);
                        // PendingIntents that differ only in extras count as the same one, so the
                        // request code id*10 + button id keeps them apart: notification 7 gives 71
                        // and 72, while 79 is left for the dismiss intent. FLAG_UPDATE_CURRENT
                        // refreshes the extras of an existing match.
                        PendingIntent notificationButtonIntent = PendingIntent.getService(context, notificationModel.getId() * 10 + button.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        int buttonViewId;
                        int textViewId;
                        int iconViewId;

                        // Button id 1 fills the first slot of the layout; any other id fills the
                        // second slot.
                        if (button.getId() == 1) {
                            buttonViewId = R.id.button1;
                            textViewId = R.id.text_button1;
                            iconViewId = R.id.icon_button1;
                        } else {
                            buttonViewId = R.id.button2;
                            textViewId = R.id.text_button2;
                            iconViewId = R.id.icon_button2;
                        }

                        remoteViews.setViewVisibility(buttonViewId, View.VISIBLE);

                        remoteViews.setTextViewText(textViewId, button.getText());

                        // On API 24+ the button text takes the background color, matching the
                        // tinted icons and app name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            remoteViews.setTextColor(textViewId, Color.parseColor(notificationModel.getSmallIconBackground()));
                        }
                        remoteViews.setOnClickPendingIntent(buttonViewId, notificationButtonIntent);

                        // The same PendingIntent also backs a wearable action, so a press from the
                        // wearable extender reaches the same service call.
                        wearableExtender.addAction(new Notification.Action.Builder(button.getIcon(), button.getText(), notificationButtonIntent).build());


                        // An icon id of 0 leaves the slot's icon view as the layout defines it.
                        // Otherwise API 24+ draws a tinted bitmap and earlier releases draw the
                        // plain resource.
                        if (button.getIcon() != 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Bitmap bmp = Utils.drawableToBitmap(Utils.drawableFromResource(context, button.getIcon()));
                                bmp = Utils.tintBitmap(bmp, Color.parseColor(notificationModel.getSmallIconBackground()));
                                remoteViews.setImageViewBitmap(iconViewId, bmp);
                            } else remoteViews.setImageViewResource(iconViewId, button.getIcon());
                        }
                    }
                }
                // Only the expanded view is replaced; the collapsed view keeps the title, text and
                // icons set on the builder.
                builder.setCustomBigContentView(remoteViews);

            } else {
                // Without a picture, the expanded view is a big text block, and buttons become
                // standard notification actions instead of layout slots.
                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
                if (Utils.isset(notificationModel.getTitle())) {
                    bigTextStyle.setBigContentTitle(notificationModel.getTitle());
                }
                if (Utils.isset(notificationModel.getBody())) {
                    bigTextStyle.bigText(notificationModel.getBody());
                }

                builder.setStyle(bigTextStyle);

                if (notificationModel.getButtons().size() > 0) {
                    for (NotificationButtonModel button : notificationModel.getButtons()) {
                        Intent intent = new Intent(context, NotificationService.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(NotificationService.PUSH_EXTRA, push);
                        intent.putExtra(NotificationService.BUTTON_EXTRA, button);
                        // Same request code scheme as the custom layout path, so a given button id
                        // keeps the same code in either layout.
                        PendingIntent notificationButtonIntent = PendingIntent.getService(context, notificationModel.getId() * 10 + button.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.addAction(button.getIcon(), button.getText(), notificationButtonIntent);
                        wearableExtender.addAction(new Notification.Action.Builder(button.getIcon(), button.getText(), notificationButtonIntent).build());
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Below API 26 the compat builder is used; this form of its constructor takes no
            // channel id.
            compatBuilder = new NotificationCompat.Builder(context);
            compatExtender = new NotificationCompat.WearableExtender();

            if (iconSmall != 0) {
                compatBuilder.setSmallIcon(iconSmall);
                compatExtender.setContentIcon(iconSmall);
            }

            if (largeIcon != null) {
                compatBuilder.setLargeIcon(largeIcon);
            }

            if (Utils.isset(notificationModel.getSmallIconBackground())) {
                compatBuilder.setColor(Color.parseColor(notificationModel.getSmallIconBackground()));
            }

            if (Utils.isset(notificationModel.getTitle())) {
                compatBuilder.setContentTitle(notificationModel.getTitle());
            }
            if (Utils.isset(notificationModel.getBody())) {
                compatBuilder.setContentText(notificationModel.getBody());
            }

            if (Utils.isset(notificationModel.getGifURL())) {
                String url = notificationModel.getGifURL();
                try (InputStream stream = new URL(url).openStream()) {
                    gifDecoder = new GifDecoder();
                    gifDecoder.read(stream);
                    frameCount = gifDecoder.getFrameCount();
                    Log.d("Gif", "frame count: " + frameCount);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (image != null) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
                remoteViews.setImageViewBitmap(R.id.image, image);
                compatExtender.setBackground(image);

                if (notificationModel.getTitle() != null && notificationModel.getTitle().length() > 0) {
                    remoteViews.setTextViewText(R.id.title, notificationModel.getTitle());
                }
                if (notificationModel.getBody() != null && notificationModel.getBody().length() > 0) {
                    remoteViews.setTextViewText(R.id.body, notificationModel.getBody());
                }
                if (largeIcon != null) {
                    remoteViews.setImageViewBitmap(R.id.large_icon, largeIcon);
                }
                if (smallIcon != null) {
                    // Here the version check matters. API 24–25 tint the icon bitmap and show the
                    // app name. API 21–23 instead tint the round background drawable and reveal
                    // its container. API 16–20 show the plain icon.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        smallIcon = Utils.tintBitmap(smallIcon, Color.parseColor(notificationModel.getSmallIconBackground()));
                        if (Utils.isset(appName)) {
                            remoteViews.setTextViewText(R.id.app_name, appName);
                            remoteViews.setTextColor(R.id.app_name, Color.parseColor(notificationModel.getSmallIconBackground()));
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.small_icon_background, null);
                        drawable.setTint(Color.parseColor(notificationModel.getSmallIconBackground()));
                        remoteViews.setImageViewBitmap(R.id.small_icon_background, Utils.drawableToBitmap(drawable));
                        remoteViews.setViewVisibility(R.id.small_icon_content, View.VISIBLE);
                    }
                    remoteViews.setImageViewBitmap(R.id.small_icon, smallIcon);
                }

                if (notificationModel.getButtons().size() > 0) {
                    remoteViews.setViewVisibility(R.id.buttons_content, View.VISIBLE);
                    for (NotificationButtonModel button : notificationModel.getButtons()) {
                        Intent intent = new Intent(context, NotificationService.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(NotificationService.PUSH_EXTRA, push);
                        intent.putExtra(NotificationService.BUTTON_EXTRA, button);
                        // Request code id*10 + button id, as on the API 26+ path; notification 3
                        // with buttons 1 and 2 gives 31 and 32.
                        PendingIntent notificationButtonIntent = PendingIntent.getService(context, notificationModel.getId() * 10 + button.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        int buttonViewId;
                        int textViewId;
                        int iconViewId;

                        if (button.getId() == 1) {
                            buttonViewId = R.id.button1;
                            textViewId = R.id.text_button1;
                            iconViewId = R.id.icon_button1;
                        } else {
                            buttonViewId = R.id.button2;
                            textViewId = R.id.text_button2;
                            iconViewId = R.id.icon_button2;
                        }

                        remoteViews.setViewVisibility(buttonViewId, View.VISIBLE);

                        remoteViews.setTextViewText(textViewId, button.getText());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            remoteViews.setTextColor(textViewId, Color.parseColor(notificationModel.getSmallIconBackground()));
                        }
                        remoteViews.setOnClickPendingIntent(buttonViewId, notificationButtonIntent);

                        compatExtender.addAction(new NotificationCompat.Action.Builder(button.getIcon(), button.getText(), notificationButtonIntent).build());

                        if (button.getIcon() != 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Bitmap bmp = Utils.drawableToBitmap(Utils.drawableFromResource(context, button.getIcon()));
                                bmp = Utils.tintBitmap(bmp, Color.parseColor(notificationModel.getSmallIconBackground()));
                                remoteViews.setImageViewBitmap(iconViewId, bmp);
                            } else remoteViews.setImageViewResource(iconViewId, button.getIcon());
                        }


                    }
                }
                // Again only the expanded view is custom; the collapsed view comes from the
                // builder fields set above.
                compatBuilder.setCustomBigContentView(remoteViews);

            } else {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                if (Utils.isset(notificationModel.getTitle())) {
                    bigTextStyle.setBigContentTitle(notificationModel.getTitle());
                }
                if (Utils.isset(notificationModel.getBody())) {
                    bigTextStyle.bigText(notificationModel.getBody());
                }

                compatBuilder.setStyle(bigTextStyle);

                if (notificationModel.getButtons().size() > 0) {
                    for (NotificationButtonModel button : notificationModel.getButtons()) {
                        Intent intent = new Intent(context, NotificationService.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(NotificationService.PUSH_EXTRA, push);
                        intent.putExtra(NotificationService.BUTTON_EXTRA, button);
                        PendingIntent notificationButtonIntent = PendingIntent.getService(context, notificationModel.getId() * 10 + button.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        compatBuilder.addAction(button.getIcon(), button.getText(), notificationButtonIntent);
                        compatExtender.addAction(new NotificationCompat.Action.Builder(button.getIcon(), button.getText(), notificationButtonIntent).build());
                    }
                }
            }
        } else {
            // Below API 16 only title, text and actions are set; no icons, color, style or custom
            // layout are applied.
            compatBuilder = new NotificationCompat.Builder(context);
            compatExtender = new NotificationCompat.WearableExtender();
            if (notificationModel.getTitle() != null && !notificationModel.getTitle().equals(""))
                compatBuilder.setContentTitle(notificationModel.getTitle());
            if (notificationModel.getBody() != null && !notificationModel.getBody().equals(""))
                compatBuilder.setContentText(notificationModel.getBody());

            if (notificationModel.getButtons().size() > 0) {
                for (NotificationButtonModel button : notificationModel.getButtons()) {
                    Intent intent = new Intent(context, NotificationService.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(NotificationService.PUSH_EXTRA, push);
                    intent.putExtra(NotificationService.BUTTON_EXTRA, button);
                    // Same request code scheme as the other branches, so button PendingIntents
                    // stay distinct from the tap and dismiss ones.
                    PendingIntent notificationButtonIntent = PendingIntent.getService(context, notificationModel.getId() * 10 + button.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    compatBuilder.addAction(button.getIcon(), button.getText(), notificationButtonIntent);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Drawable drawable = context.getResources().getDrawable(button.getIcon(), null);
                        drawable.setTint(Color.WHITE);
                    }
                    compatExtender.addAction(new NotificationCompat.Action.Builder(button.getIcon(), button.getText(), notificationButtonIntent).build());
                }
            }
        }
    }

    /**
     * Create notification
     *
     * @return Notification
     */
    public Notification createNotification() {
        // builder is non-null only after the API 26+ branch ran, so the platform path is taken
        // exactly on API 26+ and every older release uses the compat builder.
        if (builder == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return buildNotification(context, compatBuilder);
        } else {
            return buildNotification(context, builder);
        }
    }

    /**
     * Builds the notification with the platform builder (API 24+).
     *
     * @param ctx     Context
     * @param builder Notification.Builder
     * @return notification
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private Notification buildNotification(Context ctx, Notification.Builder builder) {

        // Tapping starts NotificationService with the push and the model.
        Intent intent = new Intent(ctx, NotificationService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(NotificationService.PUSH_EXTRA, push);
        intent.putExtra(NotificationService.NOTIFICATION_EXTRA, notificationModel);
        // The tap uses the plain id as its request code (e.g. 7), distinct from button codes such
        // as 71 and 72. FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent pIntent = PendingIntent.getService(ctx, notificationModel.getId(), intent, PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(pIntent);

        Intent intentDeleted = new Intent(ctx, NotificationService.class);
        intentDeleted.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentDeleted.putExtra(NotificationService.PUSH_EXTRA, push);
        intentDeleted.putExtra(NotificationService.PUSH_CANCELED_EXTRA, true);
        // Dismissal sends the push with the canceled flag; code id*10 + 9 (79 for id 7) keeps it
        // apart from tap and button intents.
        PendingIntent pIntentDeleted = PendingIntent.getService(ctx,
                notificationModel.getId() * 10 + 9, intentDeleted, PendingIntent.FLAG_ONE_SHOT);
        builder.setDeleteIntent(pIntentDeleted);

        //Settings priority
        builder.setAutoCancel(true);
        // Priority governs heads-up display only before API 26; on this path the channel's
        // importance decides instead.
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        // Grouping by package name bundles this app's notifications together.
        builder.setGroup(ctx.getPackageName());

        if (wearableExtender != null) {
            builder.extend(wearableExtender);
        }

        Notification notification = builder.build();
        // Default lights and sound are OR-ed in after build, so they add to any defaults the
        // builder already set.
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        //In case of vibration
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Only vibrate mode gets an explicit pattern: wait 100 ms, then vibrate 300 ms, the same
        // as the channel. Silent and normal modes add nothing here.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                notification.vibrate = new long[]{100L, 300L};
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                break;
        }

        // Posting again under the same id then does not sound or vibrate, so refreshing a
        // notification already shown stays quiet.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        return notification;

    }

    /**
     * Builds the notification with the compat builder.
     *
     * @param ctx                       Context
     * @param notificationCompatBuilder NotificationCompat.Builder
     * @return notification
     */
    private Notification buildNotification(Context ctx, NotificationCompat.Builder notificationCompatBuilder) {

        // Mirrors the platform overload step by step; keep intents, request codes and flags the
        // same in both when changing either.
        Intent intent = new Intent(ctx, NotificationService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(NotificationService.PUSH_EXTRA, push);
        intent.putExtra(NotificationService.NOTIFICATION_EXTRA, notificationModel);
        PendingIntent pIntent = PendingIntent.getService(ctx, notificationModel.getId(), intent, PendingIntent.FLAG_ONE_SHOT);
        notificationCompatBuilder.setContentIntent(pIntent);

        Intent intentDeleted = new Intent(ctx, NotificationService.class);
        intentDeleted.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentDeleted.putExtra(NotificationService.PUSH_EXTRA, push);
        intentDeleted.putExtra(NotificationService.PUSH_CANCELED_EXTRA, true);
        PendingIntent pIntentDeleted = PendingIntent.getService(ctx,
                notificationModel.getId() * 10 + 9, intentDeleted, PendingIntent.FLAG_ONE_SHOT);
        notificationCompatBuilder.setDeleteIntent(pIntentDeleted);

        //Settings priority
        notificationCompatBuilder.setAutoCancel(true);
        // On devices before API 26, which is all this path runs on, this priority decides heads-up
        // display.
        notificationCompatBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationCompatBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        notificationCompatBuilder.setGroup(ctx.getPackageName());


        if (compatExtender != null) {
            notificationCompatBuilder.extend(compatExtender);
        }

        // Build happens before the defaults and flags below, because they are set on the finished
        // Notification object, not on the builder.
        Notification notification = notificationCompatBuilder.build();
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        //In case of vibration
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                // Vibrate mode alone gets the 100 ms pause and 300 ms buzz.
                notification.vibrate = new long[]{100L, 300L};
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                break;
        }

        // Keeps later posts under the same id silent, as in the platform overload.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        return notification;
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public boolean isGif() {
        // True only when a gif decoded with at least one frame.
        return (frameCount > 0);
    }

    /**
     * Shows the next gif frame and returns its delay in milliseconds (at least 50).
     */
    public int updateImage() {
        gifDecoder.getLoopCount();
        // Callers must check isGif first. gifDecoder exists only when a gif URL was given, and the
        // frame goes into the custom layout, which exists only when the big image loaded.
        frame = gifDecoder.getFrame(frameIndex);
        int delay = gifDecoder.getDelay(frameIndex);
        // Short delays are raised to 50 ms: 20 becomes 50 and 80 stays 80, which caps playback at
        // 20 frames per second.
        if (delay <= 50) delay = 50;

        // With 3 frames the index runs 0, 1, 2, 0, and so on, so the animation loops without end.
        frameIndex++;
        if (frameIndex >= frameCount) {
            frameIndex = 0;
        }

        // A null frame keeps the previous picture, but its delay is still returned.
        if (frame != null) {
            remoteViews.setImageViewBitmap(R.id.image, frame);
        }
        return delay;
    }
}
