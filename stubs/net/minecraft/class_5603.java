// Stand-in for Minecraft's ModelTransform (intermediary class_5603): a part's pivot (pixels) and rotation (radians).
package net.minecraft;

public record class_5603(float x, float y, float z, float pitch, float yaw, float roll) {
    /** No offset, no rotation. */
    public static final class_5603 field_27701 = new class_5603(0, 0, 0, 0, 0, 0);
}
