// Stand-in for Minecraft's VertexConsumerProvider: hands out a vertex consumer per render layer.
// The host's frames draw into Layers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public interface class_4597 {
    class_4588 method_73477(class_1921 layer);

    /** Notes the layers asked of it, in order; the vertices are dropped. */
    final class Layers implements class_4597, class_4588 {
        public final List<class_1921> asked = new ArrayList<>();

        @Override
        public class_4588 method_73477(class_1921 layer) {
            asked.add(layer);
            return this;
        }

        @Override public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) { return this; }

        @Override public class_4588 method_39415(int argb) { return this; }

        @Override public class_4588 method_22913(float u, float v) { return this; }

        @Override public class_4588 method_60803(int light) { return this; }
    }
}
