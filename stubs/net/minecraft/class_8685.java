// Stand-in for Minecraft's SkinTextures (intermediary class_8685): body, cape and elytra textures,
// the arm model and the secure flag, as the record components this mod copies.
package net.minecraft;

public record class_8685(class_12079 comp_1626, class_12079 comp_1627, class_12079 comp_1628,
                         Model comp_1629, boolean comp_1630) {
    /** Arm model of the skin. */
    public enum Model { WIDE, SLIM }
}
