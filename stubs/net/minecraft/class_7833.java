// Stand-in for Minecraft's RotationAxis (intermediary class_7833): only the members this mod calls.
package net.minecraft;

import org.joml.Quaternionf;

/** Builds rotations about one fixed axis. */
@FunctionalInterface
public interface class_7833 {
    /** Positive X axis. */
    class_7833 field_40714 = rad -> new Quaternionf().rotationX(rad);
    /** Positive Y axis. */
    class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad);
    /** Positive Z axis. */
    class_7833 field_40718 = rad -> new Quaternionf().rotationZ(rad);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
