// Stand-in for Minecraft's RenderPipelines (intermediary class_10799): only the member this mod
// reads. The pipeline type itself is not stubbed, so the constants are class_10799 values that
// carry the pipeline's name.
package net.minecraft;

public final class class_10799 {
    /** The pipeline for textured GUI quads. */
    public static final class_10799 field_56883 = new class_10799("gui_textured");

    public final String name;

    private class_10799(String name) { this.name = name; }
}
