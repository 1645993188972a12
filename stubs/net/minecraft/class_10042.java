// Stand-in for Minecraft's LivingEntityRenderState (intermediary class_10042): render state of a living entity.
package net.minecraft;

public class class_10042 extends class_10017 {
    /** Body yaw, head yaw relative to the body, and pitch, in degrees. */
    public float field_53446, field_53447, field_53448;
    /** Limb swing position and limb swing amplitude. */
    public float field_53450, field_53451;
    /** Size factor (1 for adults). */
    public float field_53453 = 1f;
}
