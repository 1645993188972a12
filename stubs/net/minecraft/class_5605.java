// Stand-in for Minecraft's Dilation (intermediary class_5605): how far boxes grow on each side.
package net.minecraft;

public final class class_5605 {
    final float radius;

    public class_5605(float radius) { this.radius = radius; }
}
