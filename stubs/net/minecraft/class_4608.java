// Stand-in for Minecraft's OverlayTexture (intermediary class_4608): only the members this mod calls.
package net.minecraft;

public final class class_4608 {
    private class_4608() {}

    /** The default overlay: u = 0 in the low 16 bits, v = 10 in the high 16 bits. */
    public static final int field_21444 = 0 | (10 << 16);
}
