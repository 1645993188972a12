// Stand-in for Minecraft's DrawContext: no pixels are drawn; the texts drawn and the textures blitted are
// recorded, in order.
package net.minecraft;

import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    public final List<String> texts = new ArrayList<>();
    public final List<class_2960> blits = new ArrayList<>();

    public Matrix3x2fStack method_51448() { return matrices; }

    /**
     * Records nothing; Minecraft's fills the rectangle with the color.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        texts.add(text.getString());
    }

    public void method_25302(class_10799 pipeline, class_2960 id, int x, int y, float u, float v, int w, int h,
                             int regionW, int regionH, int texW, int texH) {
        blits.add(id);
    }

    public void method_25290(class_10799 pipeline, class_2960 id, int x, int y, float u, float v, int w, int h,
                             int texW, int texH) {
        blits.add(id);
    }

    /**
     * Draws and records nothing; Minecraft's renders the entity state in the rectangle.
     */
    public void method_70856(class_10017 state, float size, Vector3f pivot, Quaternionf rotation, Quaternionf camera,
                             int x1, int y1, int x2, int y2) {}
}
