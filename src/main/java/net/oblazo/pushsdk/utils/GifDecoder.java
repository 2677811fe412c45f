package net.oblazo.pushsdk.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes a GIF87a or GIF89a image into its frames, each one composed over the frames before it as
 * the logical screen shows it.
 */
public class GifDecoder {

    private static final int MAX_CODES = 4096;

    private byte[] data;
    private int pos;
    private int width;
    private int height;
    private int[] globalColors;
    /**
     * 1 plays the animation once. The NETSCAPE2.0 extension sets it, where 0 means forever.
     */
    private int loopCount = 1;
    private final ArrayList<Bitmap> frames = new ArrayList<>();
    private final ArrayList<Integer> delays = new ArrayList<>();

    // Graphic control of the next image: disposal method, transparent index and delay.
    private int disposal;
    private int transparentIndex = -1;
    private int delay;

    /**
     * Reads the whole stream. A stream that is not a GIF, or that ends inside a block, throws
     * IOException.
     */
    public void read(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        data = bytes.toByteArray();
        pos = 0;

        String signature = new String(data, 0, Math.min(6, data.length), "US-ASCII");
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            throw new IOException("Not a GIF: " + signature);
        }
        pos = 6;
        width = readShort();
        height = readShort();
        int packed = readByte();
        pos += 2; // background colour index and pixel aspect ratio
        if ((packed & 0x80) != 0) {
            globalColors = readColors(2 << (packed & 7));
        }

        int[] screen = new int[width * height];
        int[] previous = null;
        int[] lastRect = null;
        int lastDisposal = 0;
        boolean done = false;
        while (!done) {
            switch (readByte()) {
                case 0x2C:
                    // The previous frame's disposal is applied before this frame is drawn.
                    if (lastDisposal == 2) {
                        fill(screen, lastRect, 0);
                    } else if (lastDisposal == 3 && previous != null) {
                        System.arraycopy(previous, 0, screen, 0, screen.length);
                    }
                    previous = disposal == 3 ? screen.clone() : null;
                    lastRect = readImage(screen);
                    lastDisposal = disposal;
                    frames.add(Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888));
                    delays.add(delay);
                    disposal = 0;
                    transparentIndex = -1;
                    delay = 0;
                    break;
                case 0x21:
                    readExtension();
                    break;
                case 0x3B:
                    done = true;
                    break;
                default:
                    throw new IOException("Unknown GIF block at " + (pos - 1));
            }
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public int getLoopCount() {
        return loopCount;
    }

    /**
     * The frame as shown on the logical screen, or null for an index out of range.
     */
    public Bitmap getFrame(int index) {
        return (index >= 0 && index < frames.size()) ? frames.get(index) : null;
    }

    /**
     * How long the frame stays shown, in milliseconds; -1 for an index out of range.
     */
    public int getDelay(int index) {
        return (index >= 0 && index < delays.size()) ? delays.get(index) : -1;
    }

    private void readExtension() throws IOException {
        int label = readByte();
        if (label == 0xF9) {
            readByte(); // block size, always 4
            int packed = readByte();
            disposal = (packed >> 2) & 7;
            delay = readShort() * 10;
            int index = readByte();
            transparentIndex = (packed & 1) != 0 ? index : -1;
            readSubBlocks();
        } else if (label == 0xFF) {
            byte[] application = readSubBlocks();
            // NETSCAPE2.0, then sub-block 1 holding the loop count.
            if (application.length >= 14 && new String(application, 0, 11, "US-ASCII").equals("NETSCAPE2.0")
                    && application[11] == 1) {
                loopCount = (application[12] & 0xFF) | ((application[13] & 0xFF) << 8);
            }
        } else {
            readSubBlocks();
        }
    }

    /**
     * Draws one image onto the screen and returns its rectangle {left, top, width, height}.
     */
    private int[] readImage(int[] screen) throws IOException {
        int left = readShort();
        int top = readShort();
        int imageWidth = readShort();
        int imageHeight = readShort();
        int packed = readByte();
        boolean interlaced = (packed & 0x40) != 0;
        int[] colors = (packed & 0x80) != 0 ? readColors(2 << (packed & 7)) : globalColors;
        if (colors == null) {
            throw new IOException("GIF image without a colour table");
        }
        int minCodeSize = readByte();
        byte[] pixels = decodeLzw(minCodeSize, readSubBlocks(), imageWidth * imageHeight);

        for (int row = 0; row < imageHeight; row++) {
            int line = interlaced ? interlacedLine(row, imageHeight) : row;
            int y = top + line;
            if (y >= height) {
                continue;
            }
            for (int column = 0; column < imageWidth; column++) {
                int x = left + column;
                int index = pixels[row * imageWidth + column] & 0xFF;
                if (x < width && index != transparentIndex && index < colors.length) {
                    screen[y * width + x] = colors[index];
                }
            }
        }
        return new int[]{left, top, imageWidth, imageHeight};
    }

    /**
     * Interlaced rows come in four passes: every 8th row from 0, every 8th from 4, every 4th from
     * 2 and every 2nd from 1.
     */
    private static int interlacedLine(int row, int imageHeight) {
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        for (int pass = 0; pass < 4; pass++) {
            int rows = (imageHeight - starts[pass] + steps[pass] - 1) / steps[pass];
            if (row < rows) {
                return starts[pass] + row * steps[pass];
            }
            row -= rows;
        }
        return row;
    }

    /**
     * Variable-length LZW as GIF uses it: codes from minCodeSize + 1 bits up to 12, least
     * significant bit first, with a clear and an end code. Pixels the data leaves out stay 0.
     */
    private static byte[] decodeLzw(int minCodeSize, byte[] block, int pixelCount) {
        byte[] pixels = new byte[pixelCount];
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        int clear = 1 << minCodeSize;
        for (int code = 0; code < clear; code++) {
            suffix[code] = (byte) code;
        }
        int codeSize = minCodeSize + 1;
        int next = clear + 2;
        int old = -1;
        byte first = 0;
        int bits = 0;
        int datum = 0;
        int in = 0;
        int out = 0;

        while (out < pixelCount) {
            while (bits < codeSize && in < block.length) {
                datum |= (block[in++] & 0xFF) << bits;
                bits += 8;
            }
            if (bits < codeSize) {
                break;
            }
            int code = datum & ((1 << codeSize) - 1);
            datum >>>= codeSize;
            bits -= codeSize;

            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == clear + 1 || code > next || (old == -1 && code > clear)) {
                break;
            }
            if (old == -1) {
                first = suffix[code];
                pixels[out++] = first;
                old = code;
                continue;
            }
            int current = code;
            int top = 0;
            if (code == next) {
                // The code being defined right now: the old string plus its own first byte.
                stack[top++] = first;
                code = old;
            }
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code];
            stack[top++] = first;
            if (next < MAX_CODES) {
                prefix[next] = (short) old;
                suffix[next] = first;
                next++;
                if (next == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            old = current;
            while (top > 0 && out < pixelCount) {
                pixels[out++] = stack[--top];
            }
        }
        return pixels;
    }

    private void fill(int[] screen, int[] rect, int color) {
        for (int y = rect[1]; y < Math.min(height, rect[1] + rect[3]); y++) {
            for (int x = rect[0]; x < Math.min(width, rect[0] + rect[2]); x++) {
                screen[y * width + x] = color;
            }
        }
    }

    private int[] readColors(int count) throws IOException {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            colors[i] = 0xFF000000 | (readByte() << 16) | (readByte() << 8) | readByte();
        }
        return colors;
    }

    private byte[] readSubBlocks() throws IOException {
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        int size;
        while ((size = readByte()) > 0) {
            if (pos + size > data.length) {
                throw new IOException("GIF ends inside a block");
            }
            blocks.write(data, pos, size);
            pos += size;
        }
        return blocks.toByteArray();
    }

    private int readShort() throws IOException {
        return readByte() | (readByte() << 8);
    }

    private int readByte() throws IOException {
        if (pos >= data.length) {
            throw new IOException("GIF ends early");
        }
        return data[pos++] & 0xFF;
    }
}
