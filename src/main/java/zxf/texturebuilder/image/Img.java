/*
 * Plain ARGB image held as one int per pixel, row by row. Animated images stack their frames
 * vertically and say how many there are in frames. Besides pixel access it decodes and encodes PNG,
 * crops, scales with nearest-neighbour sampling, draws one image over another with alpha blending,
 * and hands its pixels to the game as a native image. argb, lerp and blend are the colour helpers
 * that every painter in the mod shares.
 */
package zxf.texturebuilder.image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;

/** ARGB-Bild; Animationen liegen als senkrechter Streifen mit {@link #frames} Bildern vor. */
public final class Img {
    public final int w, h;
    /** Pixel zeilenweise, 0xAARRGGBB. */
    public final int[] px;
    /** Anzahl der untereinander liegenden Frames (1 = Standbild). */
    public int frames = 1;

    public Img(int w, int h) {
        this.w = w;
        this.h = h;
        this.px = new int[w * h];
    }

    /** Pixel ausserhalb des Bildes lesen sich als transparent. */
    public int get(int x, int y) {
        return x < 0 || y < 0 || x >= w || y >= h ? 0 : px[y * w + x];
    }

    /** Pixel ausserhalb des Bildes werden verworfen. */
    public void set(int x, int y, int c) {
        if (x >= 0 && y >= 0 && x < w && y < h) px[y * w + x] = c;
    }

    /** PNG (oder JPG) lesen; ein senkrechter Streifen aus Quadraten gilt als Animation. */
    public static Img decode(byte[] data) throws IOException {
        BufferedImage bi = ImageIO.read(new ByteArrayInputStream(data));
        if (bi == null) throw new IOException("Kein lesbares Bild");
        Img img = new Img(bi.getWidth(), bi.getHeight());
        bi.getRGB(0, 0, img.w, img.h, img.px, 0, img.w);
        if (img.h > img.w && img.h % img.w == 0) img.frames = img.h / img.w;
        return img;
    }

    public byte[] encodePng() {
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        bi.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(bi, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    public Img crop(int x, int y, int cw, int ch) {
        Img out = new Img(cw, ch);
        for (int j = 0; j < ch; j++) for (int i = 0; i < cw; i++) out.px[j * cw + i] = get(x + i, y + j);
        return out;
    }

    /** Erstes Bild eines Streifens; ein Standbild gibt sich selbst zurueck. */
    public Img firstFrame() {
        return frames <= 1 ? this : crop(0, 0, w, h / frames);
    }

    public Img scale(int nw, int nh) {
        Img out = new Img(nw, nh);
        for (int y = 0; y < nh; y++) for (int x = 0; x < nw; x++) out.px[y * nw + x] = get(x * w / nw, y * h / nh);
        return out;
    }

    /** Zeichnet src auf dw x dh gestreckt bei (x, y) und mischt nach Alpha. */
    public void draw(Img src, int x, int y, int dw, int dh) {
        for (int j = 0; j < dh; j++) for (int i = 0; i < dw; i++) {
            int c = src.get(i * src.w / dw, j * src.h / dh);
            if ((c >>> 24) != 0) set(x + i, y + j, blend(get(x + i, y + j), c));
        }
    }

    /** Wie draw, aber seitentreu in das Feld eingepasst und darin zentriert. */
    public void drawFit(Img src, int x, int y, int bw, int bh) {
        if (src.w == 0 || src.h == 0) return;
        double s = Math.min(bw / (double) src.w, bh / (double) src.h);
        int dw = Math.max(1, (int) Math.round(src.w * s)), dh = Math.max(1, (int) Math.round(src.h * s));
        draw(src, x + (bw - dw) / 2, y + (bh - dh) / 2, dw, dh);
    }

    public class_1011 toNative() {
        class_1011 n = new class_1011(w, h, false);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) n.method_61941(x, y, px[y * w + x]);
        return n;
    }

    /** Kanaele werden auf 0..255 begrenzt. */
    public static int argb(int a, int r, int g, int b) {
        return clamp(a) << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    /** Kanalweise Mischung inklusive Alpha; t = 0 gibt a, t = 1 gibt b. */
    public static int lerp(int a, int b, float t) {
        int out = 0;
        for (int s = 0; s < 32; s += 8) {
            int ca = (a >>> s) & 255, cb = (b >>> s) & 255;
            out |= clamp(Math.round(ca + (cb - ca) * t)) << s;
        }
        return out;
    }

    /** src ueber dst (Alpha-Compositing). */
    public static int blend(int dst, int src) {
        int sa = src >>> 24, da = dst >>> 24;
        if (sa == 255 || da == 0) return src;
        if (sa == 0) return dst;
        float as = sa / 255f, ad = da / 255f * (1 - as), ao = as + ad;
        int r = Math.round((((src >> 16) & 255) * as + ((dst >> 16) & 255) * ad) / ao);
        int g = Math.round((((src >> 8) & 255) * as + ((dst >> 8) & 255) * ad) / ao);
        int b = Math.round(((src & 255) * as + (dst & 255) * ad) / ao);
        return argb(Math.round(ao * 255), r, g, b);
    }
}
