/*
 * Draws a colored player name as its own texture instead of as styled text. mark replaces the name
 * in a text with spacer characters of the same pixel width, whose style insertion carries the
 * preset id and the name. find later walks a text to that insertion and sums the widths before it
 * to get an x offset, and drawGui, overlayGui and drawWorld draw the texture there. texture builds
 * and caches one image per name and preset at three times the font's resolution, repaints animated
 * presets at most every 40 ms, and has cleanup free entries unused for 15 s.
 */
package zxf.texturebuilder.cosmetics;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_11719;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5250;

import org.joml.Matrix3x2fStack;
import org.joml.Matrix4f;

import zxf.texturebuilder.ZxfTextureBuilder;

// Namens-Tag: ein gefaerbter Name wird als eigene Textur mit echtem Verlauf
// und dunklem Rand gezeichnet; im Text steht dafuer ein gleich breiter Platzhalter.
public final class NameTags {
    /**
     * Each font pixel becomes S by S texture pixels, and P pixels of margin on every side leave
     * room for the dark outline. The 1/3 scale and 1/3 shift in drawGui and drawWorld match these
     * values.
     */
    private static final int S = 3, P = 1;
    /**
     * Prefix of the insertion. The full insertion is MARK, the preset id, a bar, then the name,
     * and find splits it back apart.
     */
    private static final String MARK = "zxfname|";
    /**
     * Text in this style uses the spacer font resource, which supplies the placeholder characters.
     */
    private static final class_2583 SPACER = class_2583.field_24360
            .method_27704(new class_11719.class_11721(class_2960.method_60655("zxf-texturepack-builder", "spacer")));

    public record Tex(class_2960 id, int texW, int texH) {
    }

    /**
     * Cached texture for one name and preset. built holds the time of the last repaint, or -1 to
     * force one, and used holds the time of the last request, which cleanup checks.
     */
    private static final class Entry {
        class_2960 id;
        class_1043 tex;
        int texW, texH;
        long built = -1, used;
    }

    private static final Map<String, Entry> CACHE = new HashMap<>();
    private static class_1011 font;
    private static boolean fontFailed;
    /**
     * Gives every new texture a fresh id, so the id of a released texture is not reused.
     */
    private static int counter;
    private static long lastCleanup;

    private NameTags() {
    }

    // ---------- Erzeugen (Chat) ----------

    // Ersetzt den Namen im Text durch einen Platzhalter, dessen Einfuegung
    // Preset und Namen traegt. Ohne lesbare Schrift wird der ganze Text
    // buchstabenweise gefaerbt.
    public static class_2561 mark(class_2561 original, String name, NameColors.Preset p) {
        return mark(original, name, p, 0);
    }

    // Wie oben, sucht den Namen aber erst ab dem Index from.
    private static class_2561 mark(class_2561 original, String name, NameColors.Preset p, int from) {
        if (original == null || name == null || name.isEmpty() || p == null)
            return original;
        if (font() == null)
            return NameColors.apply(original.getString(), p);
        String full = original.getString();
        // Tries an exact match first and then a case-insensitive one. target keeps the casing
        // found in the text.
        int start = full.indexOf(name, from);
        if (start < 0)
            start = full.toLowerCase(Locale.ROOT).indexOf(name.toLowerCase(Locale.ROOT), from);
        if (start < 0)
            return original;
        String target = full.substring(start, start + name.length());
        int s0 = start;
        int s1 = start + target.length();
        class_5250 out = class_2561.method_43473();
        // One-element arrays act as mutable state for the lambda below.
        int[] pos = { 0 };
        boolean[] placed = { false };
        // Visits the styled segments in order. a and b are the offsets of a segment in the full
        // string, and s0 and s1 mark the span of the name.
        original.method_27658((style, str) -> {
            int a = pos[0];
            int b = a + str.length();
            pos[0] = b;
            // Segments that overlap the name are split, and the placeholder is added only at the
            // first overlap. For example, a name at 4..9 across segments 0..6 and 6..12 yields
            // text 0..4, the placeholder, and then text 9..12.
            if (b > s0 && a < s1) {
                // Teile vor und nach dem Namen behalten ihren Stil.
                if (a < s0)
                    out.method_10852(class_2561.method_43470(str.substring(0, s0 - a)).method_10862(style));
                if (!placed[0]) {
                    placed[0] = true;
                    out.method_10852(placeholder(target, p));
                }
                if (b > s1)
                    out.method_10852(class_2561.method_43470(str.substring(s1 - a)).method_10862(style));
                // An empty result keeps the visit going through every segment.
                return Optional.empty();
            }
            out.method_10852(class_2561.method_43470(str).method_10862(style));
            return Optional.empty();
        }, class_2583.field_24360);
        return out;
    }

    // Platzhalter so breit wie der Name: die Breite wird in Zweierpotenzen
    // zerlegt, je Anteil ein Zeichen ab U+E000 aus der Spacer-Schrift.
    private static class_2561 placeholder(String name, NameColors.Preset p) {
        int w = class_310.method_1551().field_1772.method_1727(name);
        StringBuilder sb = new StringBuilder();
        // Greedy binary split of the width. For example, 37 gives U+E020, U+E004 and U+E001. The
        // inner loop repeats, so widths above 255 get extra U+E080 characters.
        for (int bit = 128; bit >= 1; bit >>= 1) {
            for (; w >= bit; w -= bit)
                sb.append((char) (0xE000 + bit));
        }
        return class_2561.method_43470(sb.toString())
                .method_10862(SPACER.method_10975(MARK + p.id() + "|" + name));
    }

    public record Found(float offset, String name, NameColors.Preset preset) {
    }

    // Sucht den ersten Platzhalter im Text und liefert seine horizontale
    // Position, den Namen und das Preset.
    public static Found find(class_327 tr, class_2561 text) {
        if (text == null)
            return null;
        float[] off = { 0 };
        Found[] res = { null };
        text.method_27658((style, str) -> {
            String ins = style.method_10955();
            if (ins != null && ins.startsWith(MARK)) {
                // The limit of 3 keeps any bar inside the name within parts[2].
                String[] parts = ins.split("\\|", 3);
                NameColors.Preset p = parts.length == 3 ? NameColors.find(parts[1]) : null;
                if (p != null) {
                    res[0] = new Found(off[0], parts[2], p);
                    // A non-empty result stops the visit at the first valid mark.
                    return Optional.of(true);
                }
            }
            // Only segments before the mark reach this line, so their summed widths give the
            // mark's x offset. Marks with an unknown preset are counted as ordinary text.
            off[0] += tr.method_27525(class_2561.method_43470(str).method_10862(style));
            return Optional.empty();
        }, class_2583.field_24360);
        return res[0];
    }

    // Zeichnet die Namens-Textur in der GUI (dreifache Aufloesung).
    public static void drawGui(class_332 ctx, String name, NameColors.Preset p, float x, float y) {
        Tex t = texture(name, p);
        if (t == null)
            return;
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        // The shift by a third moves the P margin outside the name's box, and the scale by a third
        // maps three texture pixels onto one GUI pixel.
        m.translate(x - 1f / 3f, y - 1f / 3f);
        m.scale(1f / 3f, 1f / 3f);
        ctx.method_25290(class_10799.field_56883, t.id(), 0, 0, 0, 0,
                t.texW(), t.texH(), t.texW(), t.texH());
        m.popMatrix();
    }

    // Markiert den ersten bekannten gefaerbten Spielernamen, der als ganzes
    // Wort im Text vorkommt.
    public static class_2561 autoMark(class_2561 text) {
        if (text == null || hasMark(text))
            return text;

        Map<String, NameColors.Preset> names = CosmeticSync.coloredByName();
        if (names.isEmpty())
            return text;

        String full = text.getString();
        // Empty texts and texts over 256 characters are left alone, which caps the cost of the
        // search loop below.
        if (full.isEmpty() || full.length() > 256)
            return text;

        String low = full.toLowerCase(Locale.ROOT);
        for (Map.Entry<String, NameColors.Preset> e : names.entrySet()) {
            String n = e.getKey();
            // Every occurrence is tried, not only the first. In "bobby bob", the name bob is
            // rejected at 0 and matched at 6.
            for (int i = low.indexOf(n); i >= 0; i = low.indexOf(n, i + 1)) {
                int j = i + n.length();
                // The name must have a character outside a-z, 0-9 and underscore, or the end of
                // the text, on both sides.
                boolean before = i == 0 || !isNameChar(low.charAt(i - 1));
                boolean after = j >= low.length() || !isNameChar(low.charAt(j));
                if (before && after)
                    return mark(text, full.substring(i, j), e.getValue(), i);
            }
        }
        return text;
    }

    private static boolean isNameChar(char c) {
        return c == '_' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9');
    }

    public static boolean hasMark(class_2561 text) {
        return text != null && hasMark(text, 0);
    }

    /**
     * Checks the text's own style and its siblings down to four levels deep, and goes no deeper.
     */
    private static boolean hasMark(class_2561 text, int depth) {
        if (isMark(text.method_10866()))
            return true;
        if (depth < 4)
            for (class_2561 t : text.method_10855())
                if (hasMark(t, depth + 1))
                    return true;
        return false;
    }

    private static boolean isMark(class_2583 st) {
        String ins = st.method_10955();
        return ins != null && ins.startsWith(MARK);
    }

    // Zeichnet die Namens-Textur ueber den Platzhalter eines GUI-Texts.
    public static void overlayGui(class_332 ctx, class_327 tr, class_2561 text, int x, int y) {
        Found f = find(tr, text);
        if (f != null)
            drawGui(ctx, f.name(), f.preset(), x + f.offset(), y);
    }

    // ---------- 3D-Welt ----------

    // Zeichnet die Namens-Textur ueber den Platzhalter eines Texts in der Welt,
    // passend zur Textebene und mit der Deckkraft der Textfarbe.
    public static void drawWorld(class_327 tr, class_2561 text, float x, float y, int color,
            Matrix4f matrix, class_4597 consumers,
            class_327.class_6415 layer, int light) {
        Found f = find(tr, text);
        if (f == null)
            return;
        Tex t = texture(f.name(), f.preset());
        if (t == null)
            return;
        class_1921 type;
        switch (layer) {
            // The text layer picks the render type for the texture: two layers get their own type
            // and every other layer gets the default.
            case field_33994 -> type = class_12249.method_76028(t.id());
            case field_33995 -> type = class_12249.method_76026(t.id());
            default -> type = class_12249.method_76022(t.id());
        }
        class_4588 vc = consumers.method_73477(type);
        // Only the alpha of the text color is kept, with RGB set to white so the texture shows its
        // own colors. For example, 0x80FF0000 becomes 0x80FFFFFF.
        int a = color >>> 24;
        int c = (a << 24) | 0xffffff;
        // The quad mirrors drawGui: it is shifted by a third, sized at the texture size over
        // three, and its UVs run from 0 to 1 over the whole image.
        float x0 = x + f.offset() - 1f / 3f, y0 = y - 1f / 3f;
        float x1 = x0 + t.texW() / 3f, y1 = y0 + t.texH() / 3f;
        vc.method_22918(matrix, x0, y0, 0).method_39415(c).method_22913(0, 0).method_60803(light);
        vc.method_22918(matrix, x0, y1, 0).method_39415(c).method_22913(0, 1).method_60803(light);
        vc.method_22918(matrix, x1, y1, 0).method_39415(c).method_22913(1, 1).method_60803(light);
        vc.method_22918(matrix, x1, y0, 0).method_39415(c).method_22913(1, 0).method_60803(light);
    }

    // ---------- die Textur selbst ----------

    private static class_1011 font() {
        // The font is loaded once. After a failure, fontFailed stops further attempts until
        // reloadFont is called.
        if (font == null && !fontFailed) {
            try {
                Optional<class_3298> res = class_310.method_1551().method_1478()
                        .method_14486(class_2960.method_60656("textures/font/ascii.png"));
                if (res.isEmpty()) {
                    fontFailed = true;
                    return null;
                }
                try (InputStream in = res.get().method_14482()) {
                    font = class_1011.method_4309(in);
                }
            } catch (Exception e) {
                ZxfTextureBuilder.LOG.warn("Schrift fuer Namensfarben nicht lesbar", e);
                fontFailed = true;
            }
        }
        return font;
    }

    /**
     * Closes the old font image and marks every cached texture for a repaint on next use. Texture
     * ids and images stay registered.
     */
    public static void reloadFont() {
        if (font != null)
            font.close();
        font = null;
        fontFailed = false;
        for (Entry e : CACHE.values())
            e.built = -1; // beim naechsten Zugriff mit der neuen Schrift neu zeichnen
    }

    // Liefert die Textur fuer Name + Farbverlauf und erzeugt sie bei Bedarf.
    // Animierte Verlaeufe werden hoechstens alle 40 ms neu gezeichnet.
    public static Tex texture(String name, NameColors.Preset p) {
        class_1011 f = font();
        if (f == null)
            return null;
        class_310 mc = class_310.method_1551();
        long now = System.currentTimeMillis();
        String key = name + "|" + p.id();
        Entry e = CACHE.get(key);
        int w = mc.field_1772.method_1727(name);
        // For example, a name 20 pixels wide gives a texture of 62 by 26 pixels.
        int texW = w * S + 2 * P, texH = 8 * S + 2 * P;
        // A new key or a changed width creates a new entry. Any old texture is released and the
        // new one is registered under a fresh id.
        if (e == null || e.texW != texW) {
            if (e != null)
                mc.method_1531().method_4615(e.id);
            e = new Entry();
            e.id = class_2960.method_60655("zxf-texturepack-builder", "nametag/" + (counter++));
            e.texW = texW;
            e.texH = texH;
            e.tex = new class_1043(() -> "ZxF Name " + key, new class_1011(texW, texH, true));
            mc.method_1531().method_4616(e.id, e.tex);
            CACHE.put(key, e);
        }
        e.used = now;
        boolean animated = p.speed() != 0;
        // Static presets are painted once. Animated presets are painted again once at least 40 ms
        // have passed.
        if (e.built < 0 || (animated && now - e.built >= 40)) {
            paint(e.tex.method_4525(), f, name, p, w);
            e.tex.method_4524();
            e.built = now;
        }
        // Called on every texture request, but cleanup returns early unless 5 s have passed since
        // its last scan.
        cleanup(now);
        return new Tex(e.id, e.texW, e.texH);
    }

    // Gibt Texturen frei, die laenger als 15 s nicht benutzt wurden.
    private static void cleanup(long now) {
        if (now - lastCleanup < 5000)
            return;
        lastCleanup = now;
        Iterator<Map.Entry<String, Entry>> it = CACHE.entrySet().iterator();
        while (it.hasNext()) {
            Entry e = it.next().getValue();
            // Entries not requested for more than 15 s are released and removed through the
            // iterator, which is safe during the loop.
            if (now - e.used > 15000) {
                class_310.method_1551().method_1531().method_4615(e.id);
                it.remove();
            }
        }
    }

    private static void paint(class_1011 img, class_1011 font, String name, NameColors.Preset p, int width) {
        class_327 tr = class_310.method_1551().field_1772;
        int W = img.method_4307(), H = img.method_4323();
        boolean[] mask = new boolean[W * H];
        // The font sheet is a 16 by 16 grid of cells, and k maps 8-pixel glyph coordinates onto
        // the cell size. A 128-wide sheet gives a cell of 8 and k of 1, while a 256-wide sheet
        // gives 16 and 2.
        int cell = font.method_4307() / 16;
        float k = cell / 8f;
        int pen = 0;
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            int adv = tr.method_1727(String.valueOf(ch));
            // Only characters below 0x100 have a cell. Other characters only advance the pen and
            // leave a gap.
            if (ch < 0x100) {
                int cx = (ch % 16) * cell, cy = (ch / 16) * cell;
                for (int ty = 0; ty < 8 * S; ty++) {
                    // Each texture pixel samples the font pixel it covers, S texture pixels per
                    // font pixel. The clamp keeps the sample inside the cell vertically.
                    int sy = cy + Math.min(cell - 1, (int) ((ty / (float) S) * k));
                    for (int tx = 0; tx < adv * S; tx++) {
                        int sx = cx + (int) ((tx / (float) S) * k);
                        // Stops at the cell edge when the advance is wider than the glyph cell.
                        if (sx >= cx + cell)
                            break;
                        // A pixel counts as ink when its alpha is above 100. The mask is offset by
                        // P to leave the outline margin.
                        if ((font.method_61940(sx, sy) >>> 24 & 0xff) > 100)
                            mask[(ty + P) * W + pen * S + tx + P] = true;
                    }
                }
            }
            pen += adv;
        }
        // The gradient spans from the first ink column to the last. With width 20, span is 57, so
        // columns 1 to 58 run pos 0 to 1 and the margin columns are clamped.
        int span = Math.max(1, width * S - S);
        // Farbe je Spalte entlang des Verlaufs
        int[] col = new int[W];
        for (int x = 0; x < W; x++)
            col[x] = NameColors.colorAt(p, Math.max(0, Math.min(1, (x - P) / (double) span)));
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int argb = 0; // ueberall transparent...
                if (mask[y * W + x]) {
                    // Rows darken downward, reaching 12 percent less at the bottom margin row and
                    // slightly less than that on the lowest ink row.
                    float shade = 1 - 0.12f * ((y - P) / (float) (8 * S));
                    int c = col[x];
                    int r = (int) (((c >> 16) & 0xff) * shade);
                    int g = (int) (((c >> 8) & 0xff) * shade);
                    int b = (int) ((c & 0xff) * shade);
                    argb = 0xff000000 | (r << 16) | (g << 8) | b;
                } else if (near(mask, W, H, x, y))
                    argb = 0xff000000; // ...ausser dem Rand, der sorgt fuer Lesbarkeit
                img.method_61941(x, y, argb);
            }
        }
    }

    /**
     * True if any pixel in the 3 by 3 neighbourhood is ink. It is only called for pixels without
     * ink, so it selects the one-pixel outline around the glyphs.
     */
    private static boolean near(boolean[] m, int W, int H, int x, int y) {
        for (int dy = -1; dy <= 1; dy++)
            for (int dx = -1; dx <= 1; dx++) {
                int nx = x + dx, ny = y + dy;
                if (nx < 0 || ny < 0 || nx >= W || ny >= H)
                    continue;
                if (m[ny * W + nx])
                    return true;
            }
        return false;
    }
}
