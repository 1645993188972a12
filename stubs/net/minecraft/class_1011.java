// Stand-in for Minecraft's NativeImage: ARGB pixels held in an int array.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

public final class class_1011 implements AutoCloseable {
    private final int w, h;
    private int[] px;

    public class_1011(int w, int h, boolean clear) {
        this.w = w;
        this.h = h;
        px = new int[w * h];
    }

    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage b = javax.imageio.ImageIO.read(in);
        if (b == null) throw new IOException("Kein Bild");
        class_1011 n = new class_1011(b.getWidth(), b.getHeight(), false);
        b.getRGB(0, 0, n.w, n.h, n.px, 0, n.w);
        return n;
    }

    public int method_4307() { return w; }

    public int method_4323() { return h; }

    public int method_61940(int x, int y) { return px[y * w + x]; }

    public void method_61941(int x, int y, int argb) { px[y * w + x] = argb; }

    @Override public void close() { px = new int[w * h]; }
}
