/*
 * Decodes the anim.gif fixture with the SDK's GifDecoder and checks what it yields: frame count,
 * loop count, per-frame delays, and the pixels of each frame after earlier frames' disposal has
 * been applied. It also checks that input which is not a complete GIF makes read throw
 * IOException. read takes the whole stream at once, so the getters can be asserted straight after
 * it.
 */
package com.veldadex.pidecita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import net.oblazo.pushsdk.utils.GifDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

    /**
     * Colours as getPixel returns them, in ARGB with full alpha.
     */
    static final int RED = 0xFFFF0000;
    static final int YELLOW = 0xFFFFFF00;
    static final int GREEN = 0xFF00FF00;
    static final int WHITE = 0xFFFFFFFF;

    /**
     * anim.gif, 8x8: red with a white corner; an interlaced 4x8 image at (4,0) with its own colour
     * table, yellow on even rows and transparent on odd ones, then cleared; a green 2x2 at (0,0),
     * then restored; a white pixel at (7,0). It loops three times.
     */
    @Test
    public void framesAreComposedAsTheScreenShowsThem() throws IOException {
        GifDecoder gif = new GifDecoder();
        gif.read(new ByteArrayInputStream(Files.readAllBytes(Paths.get("src/test/resources/images/anim.gif"))));

        assertEquals(4, gif.getFrameCount());
        assertEquals(3, gif.getLoopCount());
        // Index 4 is past the last frame; getDelay answers -1 there instead of throwing.
        assertEquals(Arrays.asList(100, 200, 0, 50, -1), Arrays.asList(gif.getDelay(0), gif.getDelay(1), gif.getDelay(2), gif.getDelay(3), gif.getDelay(4)));
        assertEquals(WHITE, gif.getFrame(0).getPixel(7, 7));
        assertEquals(RED, gif.getFrame(0).getPixel(3, 3));
        // The image is interlaced, so these rows only land right if it is de-interlaced: yellow on
        // rows 0 and 2. The odd rows 1 and 7 are transparent, so frame 0's red shows through.
        assertEquals(Arrays.asList(YELLOW, RED, YELLOW, RED), Arrays.asList(gif.getFrame(1).getPixel(4, 0),
                gif.getFrame(1).getPixel(4, 1), gif.getFrame(1).getPixel(4, 2), gif.getFrame(1).getPixel(5, 7)));
        // Frame 1's area was cleared, so (4,0) becomes 0, fully transparent; (3,0) lies outside it
        // and keeps red.
        assertEquals(Arrays.asList(GREEN, 0, RED), Arrays.asList(gif.getFrame(2).getPixel(0, 0),
                gif.getFrame(2).getPixel(4, 0), gif.getFrame(2).getPixel(3, 0)));
        // Frame 2's green was restored to what was under it, so (0,0) is red again, while (5,0)
        // stays cleared from frame 1.
        assertEquals(Arrays.asList(RED, 0, WHITE), Arrays.asList(gif.getFrame(3).getPixel(0, 0),
                gif.getFrame(3).getPixel(5, 0), gif.getFrame(3).getPixel(7, 0)));
        assertNull(gif.getFrame(4));
    }

    @Test
    public void whatIsNotAWholeGifIsRefused() throws IOException {
        byte[] gif = Files.readAllBytes(Paths.get("src/test/resources/images/anim.gif"));
        // A PNG signature instead of a GIF header.
        assertThrows(IOException.class, () -> new GifDecoder().read(new ByteArrayInputStream("\u0089PNG\r\n".getBytes("ISO-8859-1"))));
        // The first 60 bytes of a valid file: the header is fine but the data stops, and read must
        // still throw.
        assertThrows(IOException.class, () -> new GifDecoder().read(new ByteArrayInputStream(Arrays.copyOf(gif, 60))));
    }
}
