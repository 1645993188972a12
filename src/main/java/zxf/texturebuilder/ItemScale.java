/*
 * Maps an item stack to a render scale factor taken from the current config. The checks run in a
 * fixed order, so the first match wins, and any stack that matches none of them uses scaleOther.
 */
package zxf.texturebuilder;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3489;

import zxf.texturebuilder.config.BuilderConfig;
import zxf.texturebuilder.config.ConfigManager;

/** Zusatz-Skalierung pro Itemtyp (Schwert, Schild, Totem, andere). */
public final class ItemScale {
    private ItemScale() {}

    public static float forStack(class_1799 stack) {
        BuilderConfig c = ConfigManager.get();
        int pct;
        if (stack.method_31574(class_1802.field_8255)) pct = c.scaleShield;
        else if (stack.method_31574(class_1802.field_8288)) pct = c.scaleTotem;
        else if (stack.method_31573(class_3489.field_42611)) pct = c.scaleSword;
        else pct = c.scaleOther;
        // Turns the integer percentage into a factor, e.g. 150 becomes 1.5f.
        return pct / 100f;
    }
}
