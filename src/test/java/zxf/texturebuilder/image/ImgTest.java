/*
 * Checks Img's pixel handling. A PNG encode and decode keeps every ARGB value. Crop and scale pick
 * the expected source pixels. firstFrame cuts a vertical strip down to its top frame.
 */
package zxf.texturebuilder.image;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ImgTest {
    @Test
    void pngRoundTripCropAndScale() throws Exception {
        Img img = new Img(4, 2);
        // A half-alpha pixel checks that alpha survives the PNG round trip.
        img.set(1, 0, 0x80FF0000);
        img.set(3, 1, 0xFF00FF00);
        Img back = Img.decode(img.encodePng());
        assertArrayEquals(img.px, back.px);
        // Cropping a 2×1 region at (2,1) moves source pixel (3,1) to (1,0).
        assertEquals(0xFF00FF00, back.crop(2, 1, 2, 1).get(1, 0));
        // Doubling 4×2 to 8×4 makes source pixel (1,0) cover (2..3, 0..1), so both sampled points
        // hold it.
        Img big = back.scale(8, 4);
        assertEquals(0x80FF0000, big.get(2, 0));
        assertEquals(0x80FF0000, big.get(3, 1));
    }

    @Test
    void firstFrameOfAStrip() {
        Img strip = new Img(2, 6);
        strip.frames = 3;
        strip.set(0, 2, 0xFFFFFFFF);
        // With 3 frames in a height of 6, each frame is 2 rows tall. The white pixel at row 2 lies
        // in the second frame, so row 1 of the first frame stays 0.
        Img f = strip.firstFrame();
        assertEquals(2, f.h);
        assertEquals(0, f.get(0, 1));
    }
}
