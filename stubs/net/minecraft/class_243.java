// Stand-in for Minecraft's Vec3d.
package net.minecraft;

public record class_243(double x, double y, double z) {
    /** Squared length in the horizontal plane. */
    public double method_37268() { return x * x + z * z; }
}
