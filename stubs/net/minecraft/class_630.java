// Stand-in for Minecraft's ModelPart (intermediary class_630): only the members this mod calls.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

public final class class_630 {
    /** One box of the part, in model pixels, with its texture origin and the texture size. */
    public record Cuboid(int u, int v, float x, float y, float z, float w, float h, float d,
                         float grow, int texW, int texH) {}

    /** Pitch, yaw and roll in radians. */
    public float field_3654, field_3675, field_3674;
    /** Pivot x, y and z in model pixels. */
    public float field_3657, field_3656, field_3655;
    public boolean field_3665 = true;

    private final List<Cuboid> cuboids;
    private final Map<String, class_630> children;

    public class_630(List<Cuboid> cuboids, Map<String, class_630> children) {
        this.cuboids = List.copyOf(cuboids);
        this.children = Map.copyOf(children);
    }

    public List<Cuboid> cuboids() { return cuboids; }

    /** The named child; throws if there is none. */
    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Current pivot and rotation. */
    public class_5603 method_32084() {
        return new class_5603(field_3657, field_3656, field_3655, field_3654, field_3675, field_3674);
    }

    /** Sets pivot and rotation. */
    public void method_32085(class_5603 t) {
        field_3657 = t.x(); field_3656 = t.y(); field_3655 = t.z();
        field_3654 = t.pitch(); field_3675 = t.yaw(); field_3674 = t.roll();
    }

    /** Moves the stack to the pivot (pixels to blocks) and applies the rotation. */
    public void method_22703(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16f, field_3656 / 16f, field_3655 / 16f);
        if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0) {
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
    }
}
