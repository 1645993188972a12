// Stand-in for Minecraft's TextRenderer: every character advances 6 pixels, except the spacer characters U+E001..U+E080, which advance by their offset from U+E000.
package net.minecraft;

import java.util.Optional;

public class class_327 {
    public enum class_6415 { field_33993, field_33994, field_33995 }

    public int method_1727(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            w += c > 0xE000 && c <= 0xE080 ? c - 0xE000 : 6;
        }
        return w;
    }

    public int method_27525(class_2561 text) {
        int[] w = {0};
        text.method_27658((st, s) -> { w[0] += method_1727(s); return Optional.empty(); }, class_2583.field_24360);
        return w[0];
    }

    /** Mixin target: draws text in the world. */
    public void method_27522(class_2561 text, float x, float y, int color, boolean shadow, org.joml.Matrix4f matrix,
                             class_4597 consumers, class_6415 layer, int background, int light) {}
}
