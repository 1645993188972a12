// Stand-in for Minecraft's PlayerEntityRenderState (intermediary class_10055): only the members this mod reads or sets.
package net.minecraft;

public class class_10055 extends class_10426 {
    /** Id of the entity the state was filled from. */
    public int field_53528;
    public class_8685 field_53520;
    public boolean field_53532;
}
