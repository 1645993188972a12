// Stand-in for Minecraft's EntityRenderState (intermediary class_10017): the per-frame values an entity renderer draws from.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_10017 {
    /** Age in ticks, including the partial tick. */
    public float field_53328;
    /** Width and height in blocks. */
    public float field_53329, field_53330;
    public boolean field_53333;
    /** Name label and where it is attached, or null for none. */
    public class_2561 field_53337;
    public class_243 field_53338;
    /** Packed light. */
    public int field_61820;
    /** Outline colour, 0 for none. */
    public int field_61821;
    /** Extra per-frame entries the renderer draws; the mod only clears them. */
    public final List<Object> field_61823 = new ArrayList<>();
}
