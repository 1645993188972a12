// Stand-in for Minecraft's LivingEntity: body yaw, gliding and the item held in the main hand.
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    public float field_6283;
    public boolean gliding;
    public class_1799 mainHand = class_1799.field_8037;

    public class_1309(UUID uuid) { super(uuid); }

    public boolean method_6128() { return gliding; }
}
