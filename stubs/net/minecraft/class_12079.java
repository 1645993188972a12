// Stand-in for Minecraft's asset info (intermediary class_12079): only the nested texture asset
// record this mod constructs.
package net.minecraft;

public interface class_12079 {
    /** A texture asset: its id and the path of the texture it points at. */
    record class_10726(class_2960 id, class_2960 texturePath) implements class_12079 {}
}
