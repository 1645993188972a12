/*
 * Provides a slightly enlarged copy of a class_591 body, built once with a 0.28 class_5605 for
 * wide and slim arms, that mirrors the source model's pose. It also provides one animated texture
 * per glint cosmetic. copyPose moves each part's transform and field_3665 flag across by name, and
 * parts returns the same parts in PARTS order. texture registers a texture on first use and
 * rewrites it every 40 ms, scrolling the glint image diagonally and turning brightness into alpha.
 */
package zxf.texturebuilder.cosmetics;

import net.minecraft.class_5605;
import net.minecraft.class_5607;
import net.minecraft.class_591;
import net.minecraft.class_630;

import zxf.texturebuilder.image.Img;

/** Schimmer-Ueberzug fuer die eigene Haut: leicht vergroessertes
 *  Spielermodell mit der Glint-Textur und der aktuellen Pose. */
public final class GlintOverlay {
    private GlintOverlay() {}

    /**
     * copyPose's src array must follow this same order.
     */
    private static final String[] PARTS = {"head", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
    private static class_630 wide;
    private static class_630 slim;

    /** Ueberzugs-Modell mit breiten oder schmalen Armen. */
    public static class_630 model(boolean slimArms) {
        // Both variants are built together on the first call, and every caller then shares and
        // poses the same instances.
        if (wide == null) {
            wide = class_5607.method_32110(class_591.method_32028(new class_5605(0.28f), false), 64, 64).method_32109();
            slim = class_5607.method_32110(class_591.method_32028(new class_5605(0.28f), true), 64, 64).method_32109();
        }
        return slimArms ? slim : wide;
    }

    /** Pose und Sichtbarkeit der sechs Teile uebertragen. */
    public static void copyPose(class_591 from, class_630 overlay) {
        class_630[] src = {from.field_3398, from.field_3391, from.field_3401,
                from.field_27433, from.field_3392, from.field_3397};
        for (int i = 0; i < PARTS.length; i++) {
            class_630 dst = overlay.method_32086(PARTS[i]);
            dst.method_32085(src[i].method_32084());
            dst.field_3665 = src[i].field_3665;
        }
    }

    /** Die sechs Teile in der Reihenfolge von PARTS. */
    public static class_630[] parts(class_630 overlay) {
        class_630[] out = new class_630[PARTS.length];
        for (int i = 0; i < PARTS.length; i++) out[i] = overlay.method_32086(PARTS[i]);
        return out;
    }

    /** Eigene Live-Textur pro Glint: alle 40 ms wird das Glint-Bild diagonal
     *  verschoben und als Alpha-Maske neu hochgeladen. */
    private static final class Live {
        net.minecraft.class_1043 texture;
        net.minecraft.class_2960 id;
        Img base;
        long lastFrame = -1;
    }

    private static final java.util.Map<String, Live> LIVE = new java.util.HashMap<>();

    public static net.minecraft.class_2960 texture(Cosmetic glint) {
        Live live = LIVE.get(glint.id());
        if (live == null) {
            live = new Live();
            live.base = Cosmetics.image(glint);
            live.id = net.minecraft.class_2960.method_60655("zxf-texturepack-builder", "cosmetic/glint_live_" + glint.id());
            live.texture = new net.minecraft.class_1043(() -> "ZxF Glint " + glint.id(), live.base.toNative());
            net.minecraft.class_310.method_1551().method_1531().method_4616(live.id, live.texture);
            LIVE.put(glint.id(), live);
        }
        long frame = System.currentTimeMillis() / 40;   // ~25 Bilder pro Sekunde
        if (frame != live.lastFrame) {
            live.lastFrame = frame;
            net.minecraft.class_1011 img = live.texture.method_4525();
            if (img != null) {
                // 64er Kachel, diagonal um shift Pixel verschoben
                int shift = (int) (frame % 64);
                for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) {
                    img.method_61941(x, y, toAlpha(live.base.get((x + shift) & 63, (y + shift) & 63)));
                }
                live.texture.method_4524();
            }
        }
        return live.id;
    }

    /** Helligkeit wird Alpha (90 % des hellsten Kanals), die Farbe wird auf
     *  volle Helligkeit normiert. */
    private static int toAlpha(int c) {
        // Example: for 0xFF804020, m is 128, alpha is round(115.2) = 115, and the colour scales to
        // 255, 127, 63. The source alpha is ignored.
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        int m = Math.max(r, Math.max(g, b));
        if (m == 0) return 0; // schwarz wird transparent
        int a = Math.min(255, Math.round(m * 0.9f));
        return (a << 24)
                | (Math.min(255, r * 255 / m) << 16)
                | (Math.min(255, g * 255 / m) << 8)
                | Math.min(255, b * 255 / m);
    }
}
