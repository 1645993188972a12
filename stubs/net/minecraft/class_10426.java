// Stand-in for Minecraft's armed-entity render state (intermediary class_10426): a living state with items and poses for both arms.
package net.minecraft;

public class class_10426 extends class_10042 {
    /** What a hand shows this frame; cleared to draw nothing. */
    public static final class HandItem {
        public class_1799 stack = class_1799.field_8037;

        public void method_65605() { stack = class_1799.field_8037; }
    }

    public class_572.class_573 field_55304 = class_572.class_573.field_3409;
    public final HandItem field_55305 = new HandItem();
    public class_572.class_573 field_55306 = class_572.class_573.field_3409;
    public final HandItem field_55307 = new HandItem();
    public class_1799 field_63601 = class_1799.field_8037;
    public class_1799 field_63602 = class_1799.field_8037;
}
