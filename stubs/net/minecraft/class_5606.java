// Stand-in for Minecraft's ModelPartBuilder (intermediary class_5606): collects boxes for one part.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_5606 {
    private final List<float[]> boxes = new ArrayList<>(); // u, v, x, y, z, w, h, d, grow
    private int u, v;

    public static class_5606 method_32108() { return new class_5606(); }

    /** Texture origin for the boxes added after this call. */
    public class_5606 method_32101(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public class_5606 method_32097(float x, float y, float z, float w, float h, float d) {
        return box(x, y, z, w, h, d, 0f);
    }

    class_5606 box(float x, float y, float z, float w, float h, float d, float grow) {
        boxes.add(new float[]{u, v, x, y, z, w, h, d, grow});
        return this;
    }

    List<class_630.Cuboid> build(int texW, int texH) {
        List<class_630.Cuboid> out = new ArrayList<>();
        for (float[] b : boxes)
            out.add(new class_630.Cuboid((int) b[0], (int) b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8], texW, texH));
        return out;
    }
}
