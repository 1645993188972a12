/*
 * Turns a string into text colored one code point at a time along a preset gradient, and decides
 * which preset applies to a player. The local player's choice is read from the config, while other
 * players' synced choices are used only when showOthers is set. A preset with speed zero spreads
 * its colors once from the first letter to the last. Any other speed scrolls cyclically through
 * the colors over time. colorAt gives the same color for a single position, so NameTags can paint
 * matching pixels.
 */
package zxf.texturebuilder.cosmetics;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;

import zxf.texturebuilder.config.ConfigManager;

// Gemeinsame Funktionen rund um Namens-Farbverlaeufe: die Presets, die Wahl
// des Presets pro Spieler und das buchstabenweise Faerben.
public final class NameColors {
    public static final String PIN = "000000";

    /**
     * speed is in gradient cycles per second, and zero means a fixed gradient. Colors are 0xRRGGBB
     * values without alpha.
     */
    public record Preset(String id, String name, int[] colors, float speed) {
    }

    /**
     * Every preset needs at least two colors, because at reads c[a+1] with a as high as length-2.
     */
    public static final List<Preset> PRESETS = List.of(
            new Preset("gold", "Gold", new int[] { 0xFFB300, 0xFFF3A0, 0xE69500 }, 0.35f),
            new Preset("rainbow", "Regenbogen",
                    new int[] { 0xFF4D4D, 0xFFA64D, 0xFFF04D, 0x4DFF88, 0x4DC3FF, 0x9B6BFF, 0xFF6BE1 }, 0.45f),
            new Preset("fire", "Feuer", new int[] { 0xFF2A00, 0xFF8A00, 0xFFD500 }, 0.5f),
            new Preset("ice", "Eis", new int[] { 0x7FE8FF, 0xFFFFFF, 0x3FA9FF }, 0.25f),
            new Preset("amethyst", "Amethyst", new int[] { 0x9B5BFF, 0xFF8BF0 }, 0f),
            new Preset("emerald", "Smaragd", new int[] { 0x00D26A, 0xB9FF8A }, 0f),
            new Preset("sunset", "Sonnenuntergang", new int[] { 0xFF5E62, 0xFF9966, 0xFFC371 }, 0f),
            new Preset("ocean", "Ozean", new int[] { 0x00C6FF, 0x0072FF }, 0f),
            new Preset("sakura", "Sakura", new int[] { 0xFFB7D5, 0xFF6FAE }, 0f),
            new Preset("neon", "Neon", new int[] { 0x00FFC8, 0xFF00E6 }, 0.4f),
            new Preset("blood", "Blut", new int[] { 0x8B0000, 0xFF2A2A }, 0f),
            new Preset("silver", "Silber", new int[] { 0x9A9A9A, 0xFFFFFF, 0xB8B8B8 }, 0.3f),
            new Preset("toxic", "Toxisch", new int[] { 0xADFF2F, 0x1FAF3A }, 0f),
            new Preset("galaxy", "Galaxie", new int[] { 0x6E48AA, 0x9D50BB, 0x4776E6 }, 0.25f),
            new Preset("lava", "Lava", new int[] { 0x3A0000, 0xFF4500, 0xFFB000 }, 0.3f),
            new Preset("candy", "Zuckerwatte", new int[] { 0x8EE6FF, 0xFFB3E6 }, 0f));

    private NameColors() {
    }

    /**
     * Linear search by id. Null, empty and unknown ids all give null, and NameTags.mark then
     * returns the text unchanged.
     */
    public static Preset find(String id) {
        if (id == null || id.isEmpty())
            return null;
        for (Preset p : PRESETS)
            if (p.id().equals(id))
                return p;
        return null;
    }

    // Farbeinstellung eines Spielers. Die eigene kommt aus der Konfiguration;
    // andere Spieler benutzen den synchronisierten Status, sofern deren
    // Anzeige erlaubt ist.
    public static Preset forPlayer(UUID uuid) {
        if (uuid == null)
            return null;
        class_310 mc = class_310.method_1551();
        // A match with either uuid read from the client counts as the local player. The second
        // check runs only while field_1724 is set.
        if (uuid.equals(mc.method_1548().method_44717())
                || (mc.field_1724 != null && uuid.equals(mc.field_1724.method_5667())))
            return find(ConfigManager.get().nameColor);
        if (!ConfigManager.get().showOthers)
            return null;
        return find(CosmeticSync.nameColor(uuid));
    }

    public static class_5250 apply(String s, Preset p) {
        return apply(s, p, class_2583.field_24360);
    }

    // Faerbt jeden Buchstaben (Codepoint) einzeln auf Basis des uebergebenen
    // Stils. Animierte Presets verschieben den Verlauf mit der Zeit.
    public static class_5250 apply(String s, Preset p, class_2583 base) {
        class_5250 out = class_2561.method_43473();
        int n = s.codePointCount(0, s.length());
        // The time shift is measured in cycles: the seconds within a 100-second window times
        // speed. For example, at 12.5 s with speed 0.4 the gradient has moved by 5 cycles.
        double shift = p.speed() == 0f ? 0 : System.currentTimeMillis() % 100000L / 1000.0 * p.speed();
        int i = 0;
        int off = 0;
        while (off < s.length()) {
            int cp = s.codePointAt(off);
            // Position runs from 0 to 1 across the code points, and a single character sits at 0.
            double pos = n <= 1 ? 0 : (double) i / (n - 1);
            // Animated gradients use only 0.85 of a cycle across the name, so the first and last
            // letters never land on the same color.
            int color = p.speed() == 0f ? at(p.colors(), pos) : cyclic(p.colors(), pos * 0.85 - shift);
            // Each code point becomes its own literal, with the base style recolored.
            out.method_10852(class_2561.method_43470(new String(Character.toChars(cp)))
                    .method_10862(base.method_36139(color)));
            off += Character.charCount(cp);
            i++;
        }
        return out;
    }

    public static int colorAt(Preset p, double pos) {
        double shift = p.speed() == 0f ? 0 : System.currentTimeMillis() % 100000L / 1000.0 * p.speed();
        return p.speed() == 0f ? at(p.colors(), pos) : cyclic(p.colors(), pos * 0.85 - shift);
    }

    // ---------- gemeinsame Verlaufsrechnung ----------

    private static int at(int[] c, double pos) {
        // Clamps pos to 0..1 and interpolates between neighbouring colors. For example, three
        // colors at pos 0.75 give f=1.5 and a=1, which is halfway between c[1] and c[2]. The min
        // keeps pos 1 on the last pair with t=1.
        pos = Math.max(0, Math.min(1, pos));
        double f = pos * (c.length - 1);
        int a = Math.min(c.length - 2, (int) f);
        return lerp(c[a], c[a + 1], f - a);
    }

    private static int cyclic(int[] c, double pos) {
        // Wraps pos into 0..1, negative values included, so -0.3 becomes 0.7. The last color then
        // blends toward the first: with two colors at pos 0.7, f=1.4 and a=1, giving lerp(c[1],
        // c[0], 0.4).
        pos -= Math.floor(pos);
        double f = pos * c.length;
        int a = (int) f % c.length;
        return lerp(c[a], c[(a + 1) % c.length], f - Math.floor(f));
    }

    /**
     * Blends each channel of 0xRRGGBB linearly. Any alpha bits in the inputs are dropped.
     */
    private static int lerp(int a, int b, double t) {
        int r = (int) Math.round(((a >> 16) & 0xff) * (1 - t) + ((b >> 16) & 0xff) * t);
        int g = (int) Math.round(((a >> 8) & 0xff) * (1 - t) + ((b >> 8) & 0xff) * t);
        int bl = (int) Math.round((a & 0xff) * (1 - t) + (b & 0xff) * t);
        return (r << 16) | (g << 8) | bl;
    }
}
