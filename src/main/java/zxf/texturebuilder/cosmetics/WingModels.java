/*
 * Turns per-pixel wing designs into 3D box models and matching texture atlases. addAll registers
 * each id with a Supplier<Design>. design(id) runs that supplier once, and build samples its
 * Painter over the 56×56 grid into depth, offset and per-frame colour arrays. layout(Design)
 * merges equal-depth pixel runs into cuboids and shelf-packs their box-UV rectangles, and atlas,
 * part and preview all read that cached data. DESIGNS, LAYOUTS and PARTS are lazy per-id caches,
 * so an id must be registered before any of them is asked for it, or SOURCES.get yields null and
 * design throws a NullPointerException.
 */
package zxf.texturebuilder.cosmetics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_630;

import zxf.texturebuilder.image.Img;

/**
 * Flügel als echte 3D-Modelle: ein Entwurf mit Relief-Tiefe je Pixel wird in Quader
 * zerlegt, daraus entsteht automatisch ein UV-Atlas. Animierte Flügel legen ihre
 * Frames untereinander in den Atlas.
 */
public final class WingModels {

    /**
     * Every per-cell array is indexed y * W + x, so valid indices run from 0 to 3135.
     */
    public static final int W = 56, H = 56;          // Design-Raster (Pixel)
    /**
     * part subtracts ROOT_Y from each cube's y, so design row 15 lands at model height 0 and rows
     * above it get negative y.
     */
    public static final int ROOT_Y = 15;             // Y des Wurzelpunkts im Modell
    public static final float SCALE = 0.4f;

    /** Ein Voxel: Farbe, Relief-Tiefe und Versatz in der Tiefe. */
    record Vox(int color, int depth, int off) {
        /**
         * Shorthand for a voxel with depth offset 0.
         */
        Vox(int color, int depth) { this(color, depth, 0); }
    }
    /**
     * Returning null, or a colour whose alpha byte is 0, marks an empty cell; build only checks
     * this for frame 0.
     */
    interface Painter { Vox at(int x, int y, int frame); }
    /** Design eines Flügels: Maske mit Tiefe + pro Frame Farben. */
    record Design(int frames, int[] depth, int[] off, int[][] color, boolean glow) {}
    /**
     * Cuboid in design cells: origin (x, y), size w × h, depth d, depth offset, and the top-left
     * corner (u, v) of its box-UV rectangle within one frame of the atlas.
     */
    private record Cub(int x, int y, int w, int h, int d, int off, int u, int v) {}
    /**
     * texW and texH describe a single frame; texH is a multiple of 16 and at least 16.
     */
    private record Layout(List<Cub> cubes, int texW, int texH) {}

    /**
     * Only add writes SOURCES; the three maps below are filled lazily on first use of an id.
     */
    private static final Map<String, Supplier<Design>> SOURCES = new HashMap<>();
    /**
     * DESIGNS and LAYOUTS are only touched inside static synchronized methods, so they share the
     * class lock; PARTS is guarded by its own monitor in part.
     */
    private static final Map<String, Design> DESIGNS = new HashMap<>();
    private static final Map<String, Layout> LAYOUTS = new HashMap<>();
    private static final Map<String, class_630> PARTS = new HashMap<>();

    private WingModels() {}

    /**
     * Nothing is built here: the supplier is stored, and the Cosmetic gets a lambda that calls
     * atlas(id) only when it is evaluated.
     */
    private static void add(List<Cosmetic> wings, String id, String name, boolean glow,
                             Supplier<Design> design) {
        // Registering the same id twice replaces the earlier supplier, yet wings still receives a
        // second entry.
        SOURCES.put(id, design);
        wings.add(new Cosmetic(id, name, Cosmetic.Kind.WINGS, List.of(), glow,
                () -> atlas(id), null, 0));
    }

    /**
     * Registers eighteen wings in order; a frame count of 1 gives a static design and 8 gives
     * eight stacked animation frames.
     */
    static void addAll(List<Cosmetic> wings) {
        // 1 Statisch — Frostskelett: bleiche Knochen mit Eiszapfen.
        add(wings, "wings3d_frost_bone", "Frostskelett", false, () -> build(1,
                (x, y, f) -> {
                    // Static designs ignore the frame argument f, so every frame would return the
                    // same voxel.
                    int bone = 0xFFD6E6EE, shade = 0xFF7E9CB2, ice = 0xFF9FE6FF;
                    return boneWing(x, y, bone, shade, ice);
                }));
        // 2 Animiert — Flammen flackern über Kante und Federn.
        add(wings, "wings3d_flame", "Flammenflügel", true, () -> build(8,
                (x, y, f) -> {
                    // f is passed on so flameWing can shift its noise per frame; the mask still
                    // comes from frame 0 alone.
                    int gold = 0xFFFF8A1F, deep = 0xFFC8220A, core = 0xFFFFF0A0;
                    return flameWing(x, y, f, gold, deep, core);
                }));
        // 3 Animiert — blaue Flammen.
        add(wings, "wings3d_flame_blue", "Blaue Flammen", true, () -> build(8,
                (x, y, f) -> {
                    int gold = 0xFF2E8BFF, deep = 0xFF3A2AC8, core = 0xFFB8F4FF;
                    return flameWing(x, y, f, gold, deep, core);
                }));
        // 4 Animiert — Gewitter: Blitze zucken, Wolken schieben.
        add(wings, "wings3d_storm", "Gewitter", false, () -> build(8,
                (x, y, f) -> stormWing(x, y, f)));
        // 5 Statisch — silberne Lederflügel.
        add(wings, "wings3d_silver", "Silberflügel", false, () -> build(1,
                (x, y, f) -> batWing(x, y, 0xFFE8E8EA, 0xFF8A8A90, 0xFF4E4E54, false)));
        // 6 Statisch — Federgrund mit Goldkante.
        add(wings, "wings3d_gold_edge", "Goldrand", false, () -> build(1,
                (x, y, f) -> goldEdgeWing(x, y)));
        // 7 Statisch — Engelsflügel, weiß.
        add(wings, "wings3d_angel", "Engel", false, () -> build(1,
                (x, y, f) -> featherWing(x, y, 0xFFFFFFFF, 0xFFC9D0DC, 0xFFFFF6D8)));
        // 8 Statisch — Rabenfedern, schwarz.
        add(wings, "wings3d_raven", "Rabe", false, () -> build(1,
                (x, y, f) -> featherWing(x, y, 0xFF2A2A34, 0xFF0C0C12, 0xFF4E4E62)));
        // 9 Statisch — goldene Federn.
        add(wings, "wings3d_gold", "Goldfedern", false, () -> build(1,
                (x, y, f) -> featherWing(x, y, 0xFFFFD866, 0xFFB07A10, 0xFFFFF4C8)));
        // 10 Statisch — lederne Drachenflügel.
        add(wings, "wings3d_dragon", "Drache", false, () -> build(1,
                (x, y, f) -> batWing(x, y, 0xFF7B4DFF, 0xFF2A1260, 0xFF1A0A40, true)));
        // 11 Statisch — Feuerdrache.
        add(wings, "wings3d_fire_dragon", "Feuerdrache", false, () -> build(1,
                (x, y, f) -> batWing(x, y, 0xFFFF7A1F, 0xFF6A0C02, 0xFF2A0500, true)));
        // 12 Statisch — Monarchfalter (orange/schwarz).
        add(wings, "wings3d_monarch", "Monarch", false, () -> build(1,
                (x, y, f) -> monarchWing(x, y)));
        // 13 Statisch — Morpho (blau).
        add(wings, "wings3d_morpho", "Morpho", false, () -> build(1,
                (x, y, f) -> butterflyWing(x, y, 0xFF3AC8FF, 0xFF1A4AE0)));
        // 14 Statisch — Fledermausflügel braun.
        add(wings, "wings3d_bat_brown", "Fledermaus", false, () -> build(1,
                (x, y, f) -> batWing(x, y, 0xFF7A5034, 0xFF3A2416, 0xFF2A180E, false)));
        // 15 Statisch — Blutdrache.
        add(wings, "wings3d_blood_dragon", "Blutdrache", false, () -> build(1,
                (x, y, f) -> bloodWing(x, y)));
        // 16 Statisch — Feenflügel, rosa/violett.
        add(wings, "wings3d_fairy", "Feenflügel", true, () -> build(1,
                (x, y, f) -> fairyWing(x, y)));
        // 17 Statisch — Zitronenfalter.
        add(wings, "wings3d_lemon", "Zitronenfalter", false, () -> build(1,
                (x, y, f) -> lemonWing(x, y)));
        // 18 Statisch — Neonflügel (dunkel mit grellen Neonkanten).
        add(wings, "wings3d_neon", "Neon", true, () -> build(1,
                (x, y, f) -> neonWing(x, y)));
    }

    /**
     * Only checks registration; it never builds a design.
     */
    public static boolean has(String id) { return SOURCES.containsKey(id); }

    /**
     * The first call for an id runs its supplier under the class lock, so concurrent callers
     * cannot build the same design twice.
     */
    static synchronized Design design(String id) {
        return DESIGNS.computeIfAbsent(id, k -> SOURCES.get(k).get());
    }

    /** Baut das {@link Design} aus einem Entwurfs-Painter: Tiefe und Versatz aus Frame 0,
     *  Farben je Frame mit leichtem Körnen. */
    static Design build(int frames, Painter p) {
        // depth doubles as the mask: layout, atlas and preview all treat depth 0 as an empty cell.
        int[] depth = new int[W * H];
        int[] off = new int[W * H];
        // One colour array per frame; empty cells stay 0 in every frame.
        int[][] color = new int[frames][W * H];
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++) {
                Vox v0 = p.at(x, y, 0);
                // Only frame 0 decides the shape: a cell empty in frame 0 is empty in all frames,
                // and a filled cell stays filled even if a later frame returns null.
                if (v0 == null || v0.color >>> 24 == 0) continue;
                // Tiefe = doppelte Voxel-Tiefe (2..8); nach außen wächst der Versatz
                // quadratisch, der Flügel biegt sich so leicht nach hinten.
                depth[y * W + x] = Math.max(2, Math.min(8, v0.depth() * 2));
                float xn = x / (float) W;
                // Worked numbers: at x = 0 nothing is added, at x = 28 it adds round(0.25 · 5) =
                // 1, and at x = 55 it adds round(0.965 · 5) = 5.
                off[y * W + x] = v0.off() + Math.round(xn * xn * 5);
                // leichtes Körnen
                float grain = 0.95f + 0.08f * ArtCapes.hash(x, y, 99);
                for (int f = 0; f < frames; f++) {
                    // Frame 0 reuses v0; a later frame that returns null falls back to the frame-0
                    // colour.
                    Vox v = f == 0 ? v0 : p.at(x, y, f);
                    int c = v == null ? v0.color() : v.color();
                    // shade writes alpha 255, so every stored colour is opaque whatever alpha the
                    // painter used.
                    color[f][y * W + x] = shade(c, grain);
                }
            }
        // build always sets glow to false; the glow flag given to add goes to the Cosmetic
        // instead.
        return new Design(frames, depth, off, color, false);
    }

    /**
     * Scales each RGB channel by f and forces full alpha; for example, 0xFF804020 at 0.8 gives
     * channels 102, 51 and 26.
     */
    private static int shade(int c, float f) {
        return Img.argb(255, Math.round(((c >> 16) & 0xFF) * f),
                Math.round(((c >> 8) & 0xFF) * f), Math.round((c & 0xFF) * f));
    }

    /* ===================== Geometrie ===================== */

    private static synchronized Layout layout(String id) {
        // Runs under the same class lock as design, which it calls; Java monitors are reentrant,
        // so this cannot deadlock on itself.
        return LAYOUTS.computeIfAbsent(id, k -> layout(design(k)));
    }

    /** Zerlegt die Maske in Quader gleicher Tiefe und packt sie in den Atlas
     *  (Box-UV: Breite 2·(Tiefe+Breite), Höhe Tiefe+Höhe). */
    private static Layout layout(Design d) {
        // waagerechte Läufe gleicher Tiefe zeilenweise zu Quadern zusammenfassen
        List<int[]> open = new ArrayList<>();       // {x, y, w, h, depth, off}
        // Finished rectangles; entries in open may still grow by one row while the next row is
        // scanned.
        List<int[]> done = new ArrayList<>();
        for (int y = 0; y < H; y++) {
            // Runs of equal depth and offset found in the current row only.
            List<int[]> runs = new ArrayList<>();
            for (int x = 0; x < W;) {
                int dep = d.depth[y * W + x];
                // Empty cells never start a run.
                if (dep == 0) { x++; continue; }
                int of = d.off[y * W + x], x0 = x;
                // A run ends when depth or offset changes or after 24 cells, so a row of 56 equal
                // cells becomes runs of 24, 24 and 8.
                while (x < W && d.depth[y * W + x] == dep && d.off[y * W + x] == of
                        && x - x0 < 24) x++;
                // Each run starts as a one-row rectangle {x, y, w, h = 1, depth, off}.
                runs.add(new int[]{x0, y, x - x0, 1, dep, of});
            }
            List<int[]> next = new ArrayList<>();
            // A run extends an open rectangle only if x, width, depth and offset match exactly,
            // the rectangle ends directly above this row, and it is still under 12 rows; a 24-wide
            // block 30 rows tall becomes heights 12, 12 and 6.
            for (int[] r : runs) {
                int[] match = null;
                for (int[] o : open)
                    if (o[0] == r[0] && o[2] == r[2] && o[4] == r[4] && o[5] == r[5]
                            && o[1] + o[3] == y && o[3] < 12) { match = o; break; }
                // Removing the match from open stops a second run from claiming it and keeps it
                // out of done below.
                if (match != null) { match[3]++; open.remove(match); next.add(match); }
                else next.add(r);
            }
            // Anything still left in open found no continuation in this row and is closed.
            done.addAll(open);
            open = next;
        }
        // Rectangles still open after the last row are closed here.
        done.addAll(open);
        // The sort key depth + height is the rectangle's atlas height, so the tallest rectangles
        // are placed first and each shelf's height is set by its first entry.
        done.sort((a, b) -> Integer.compare(b[4] + b[3], a[4] + a[3]));

        // The atlas width is fixed; the widest possible rectangle is 2·8 + 2·24 = 64, so every
        // rectangle fits on an empty shelf.
        int texW = 256, u = 0, v = 0, shelf = 0;
        List<Cub> cubes = new ArrayList<>();
        for (int[] c : done) {
            // Box-UV footprint: for example w = 24, d = 8 and h = 12 needs a 64 × 20 rectangle.
            int rw = 2 * c[4] + 2 * c[2], rh = c[4] + c[3];
            // On overflow, a new shelf starts below the tallest rectangle of the current shelf.
            if (u + rw > texW) { u = 0; v += shelf; shelf = 0; }
            cubes.add(new Cub(c[0], c[1], c[2], c[3], c[4], c[5], u, v));
            u += rw;
            shelf = Math.max(shelf, rh);
        }
        // Rounds up to a multiple of 16: a used height of 37 becomes 48; with no cubes it becomes
        // 0, and the 16 minimum applies.
        int texH = (v + shelf + 15) / 16 * 16;
        return new Layout(cubes, texW, Math.max(16, texH));
    }

    /* ===================== Textur & Mesh ===================== */

    /** Malt für jeden Quader und Frame die Box-UV-Flächen in den Atlas; die Frames
     *  liegen untereinander. */
    static Img atlas(String id) {
        // The cube UVs are per frame; frame f is painted texH · f rows lower, so every frame
        // reuses the same UV layout.
        Design d = design(id);
        Layout l = layout(id);
        // One frame's size stacked once per frame.
        Img out = new Img(l.texW, l.texH * d.frames);
        for (int f = 0; f < d.frames; f++) {
            int[] col = d.color[f];
            int oy = f * l.texH;
            for (Cub c : l.cubes) {
                int u0 = c.u, v0 = c.v + oy, w = c.w, h = c.h, dep = c.d;
                // base is the colour of the cube's top-left cell and only tints the background
                // fill.
                int base = col[c.y * W + c.x];
                // ganze UV-Fläche zuerst in Schattenfarbe füllen
                for (int y = 0; y < dep + h; y++)
                    for (int x = 0; x < 2 * dep + 2 * w; x++)
                        out.set(u0 + x, v0 + y, shade(base, 0.8f));
                // The face at (dep, dep) gets the cell colours shaded 0.9; the face at (2·dep + w,
                // dep) gets the same row mirrored left to right and unshaded.
                for (int j = 0; j < h; j++) {
                    for (int i = 0; i < w; i++) {
                        out.set(u0 + dep + i, v0 + dep + j,
                                shade(col[(c.y + j) * W + c.x + i], 0.9f));
                        out.set(u0 + 2 * dep + w + i, v0 + dep + j, col[(c.y + j) * W + c.x + w - 1 - i]);
                    }
                    // The two side strips repeat the cube's leftmost and rightmost column colours
                    // at 0.78, one strip per row.
                    for (int k = 0; k < dep; k++) {
                        out.set(u0 + k, v0 + dep + j,
                                shade(col[(c.y + j) * W + c.x], 0.78f));
                        out.set(u0 + dep + w + k, v0 + dep + j,
                                shade(col[(c.y + j) * W + c.x + w - 1], 0.78f));
                    }
                }
                // The cap strips use only the cube's first and last row colours, so on a 12-row
                // cube the middle rows never reach a cap.
                for (int i = 0; i < w; i++)
                    for (int k = 0; k < dep; k++) {
                        // Oberseite heller (Licht von oben), Unterseite tiefer schattiert
                        out.set(u0 + dep + i, v0 + k,
                                Img.lerp(col[c.y * W + c.x + i], 0xFFFFFFFF, 0.12f));
                        out.set(u0 + dep + w + i, v0 + k,
                                shade(col[(c.y + h - 1) * W + c.x + i], 0.62f));
                    }
            }
        }
        // Tells consumers of the image how many stacked frames it holds.
        out.frames = d.frames;
        return out;
    }

    /** Das 3D-Modellteil des Flügels aus den Quadern des Layouts (zwischengespeichert). */
    public static class_630 part(String id) {
        // Holds the PARTS monitor while layout(id) takes the class lock, so the model for an id is
        // built only once.
        synchronized (PARTS) {
            class_630 p = PARTS.get(id);
            if (p == null) {
                Layout l = layout(id);
                class_5606 b = class_5606.method_32108();
                for (Cub c : l.cubes)
                    // in der Tiefe um den Versatz zentriert, Y relativ zum Wurzelpunkt
                    b.method_32101(c.u, c.v).method_32097(c.x, c.y - ROOT_Y, c.off - c.d / 2f,
                            c.w, c.h, c.d);
                class_5609 data = new class_5609();
                data.method_32111().method_32117("wing", b, class_5603.field_27701);
                // The size passed is l.texW × l.texH of one frame, not the height of the stacked
                // atlas.
                p = class_5607.method_32110(data, l.texW, l.texH).method_32109();
                PARTS.put(id, p);
            }
            return p;
        }
    }

    /* ===================== Vorschau ===================== */

    /** Flächige Vorschau beider Flügel (Frames untereinander). */
    public static Img preview(String id) {
        Design d = design(id);
        // pw = 118: the mirrored left wing fills x 0..55, a 6-column gap follows, and the right
        // wing fills x 62..117.
        int pw = W + 62;
        Img out = new Img(pw, H);
        for (int f = 0; f < d.frames; f++) {
            // Each frame is painted into its own image before being copied into the strip.
            Img fr = new Img(pw, H);
            for (int y = 0; y < H; y++)
                for (int x = 0; x < W; x++) {
                    int dep = d.depth[y * W + x];
                    if (dep == 0) continue;
                    int c = d.color[f][y * W + x];
                    // Relief: tiefe Voxel heller, Ränder der Maske dunkler
                    boolean edge = x == 0 || y == 0 || x == W - 1 || y == H - 1
                            || d.depth[y * W + x - 1] == 0 || d.depth[y * W + x + 1] == 0
                            || d.depth[(y - 1) * W + x] == 0 || d.depth[(y + 1) * W + x] == 0;
                    // Deeper cells are brighter: depth 2 gives 0.86 and depth 8 gives 1.04.
                    c = shade(c, 0.80f + 0.03f * dep);
                    if (edge) c = shade(c, 0.7f);
                    fr.set(W + 6 + x, y, c);
                    // The same colour is written mirrored, so both wings show identical frames.
                    fr.set(W - 1 - x, y, c);
                }
            // out is replaced on the first frame by the full-height image; with zero frames the
            // blank 118 × 56 image is returned.
            if (f == 0) out = new Img(pw, H * d.frames);
            out.draw(fr, 0, f * H, pw, H);
        }
        out.frames = d.frames;
        return out;
    }

    /* ===================== Federflügel ===================== */

    /** Vorderkante des Federflügels als Polylinie. */
    private static final float[][] EDGE = {
            {1, 18}, {9, 9}, {20, 3}, {33, 1}};

    /**
     * Distance to the nearest of the three edge segments; 99 is only the starting maximum.
     */
    private static float edgeDist(float x, float y) {
        float m = 99;
        for (int i = 0; i < EDGE.length - 1; i++)
            m = Math.min(m, ArtCapes.seg(x, y, EDGE[i][0], EDGE[i][1],
                    EDGE[i + 1][0], EDGE[i + 1][1]));
        return m;
    }

    private static float[] edgeAt(float t) {   // t 0..1 entlang der Kante
        float s = t * (EDGE.length - 1);
        int i = Math.min(EDGE.length - 2, (int) s);
        float k = s - i;
        return new float[]{EDGE[i][0] + (EDGE[i + 1][0] - EDGE[i][0]) * k,
                EDGE[i][1] + (EDGE[i + 1][1] - EDGE[i][1]) * k};
    }

    /** Feder mit Wurzel (bx, by), Richtung (Grad), Länge und halber Breite.
     *  Liefert {Abstand quer relativ zur Breite (0=Kiel), Position entlang (0=Wurzel,1=Spitze)}
     *  oder null. Spitze Federn verjüngen sich, runde enden in einem Halbkreis. */
    private static float[] feather(float x, float y, float bx, float by, float angleDeg,
                                    float len, float width, boolean pointed) {
        // Angle 0 points along +y and 90 along +x; s is the distance along the feather and q the
        // distance across its spine.
        double a = Math.toRadians(angleDeg);
        float dx = (float) Math.sin(a), dy = (float) Math.cos(a);
        float px = x - bx, py = y - by;
        float s = px * dx + py * dy;
        float q = Math.abs(px * dy - py * dx);
        // Cells up to 1 unit behind the root still count, with t clamped to 0.
        if (s < -1 || s > len) return null;
        float t = Math.max(0, s / len);
        if (pointed) {
            // spitz: Breite nimmt zur Spitze kubisch ab
            float hw = width * (1f - t * t * t);
            return q < hw ? new float[]{q / hw, t} : null;
        }
        // abgerundete Feder
        float hw = width * (1f - 0.25f * t);
        // The last hw of the length is a semicircle centred at len - hw, where begin and cx hold
        // the same value.
        float r, begin = len - hw;
        if (s > begin) {
            float cx = len - hw;
            // r / hw gives 0 at the cap centre and approaches 1 at its rim.
            r = (float) Math.hypot(s - cx, q);
            return r < hw ? new float[]{r / hw, t} : null;
        }
        return q < hw ? new float[]{q / hw, t} : null;
    }

    /** Federn je {Wurzel x, Wurzel y, Richtung Grad, Länge, halbe Breite}. */
    private static final float[][] FEATHERS = buildFeathers();

    /**
     * Each row spreads its roots evenly along one edge segment while angle and length change
     * linearly.
     */
    private static float[][] buildFeathers() {
        List<float[]> l = new ArrayList<>();
        // Federn am äußeren Kantenstück
        for (int i = 0; i < 8; i++) {
            float t = i / 7f;
            // Indices 0–7: roots from (20, 3) to (33, 1), angles 22° to 50°, lengths 30 down to
            // 26.
            l.add(new float[]{20 + 13 * t, 3 - 2 * t, 22 + 28 * t, 30 - 4 * t, 2.4f});
        }
        // Federn am mittleren Kantenstück
        for (int i = 0; i < 7; i++) {
            float t = i / 6f;
            // Indices 8–14: roots from (9, 9) to (20, 3), angles 6° to 20°.
            l.add(new float[]{9 + 11 * t, 9 - 6 * t, 6 + 14 * t, 31 - 1 * t, 2.5f});
        }
        // Federn am Ansatz
        for (int i = 0; i < 4; i++) {
            float t = i / 3f;
            // Indices 15–18: roots from (1, 18) to (9, 9), angles -2° to 5°, lengths 23 to 30;
            // featherWing's i < 8 and i < 15 checks rely on this ordering.
            l.add(new float[]{1 + 8 * t, 18 - 9 * t, -2 + 7 * t, 23 + 7 * t, 2.5f});
        }
        return l.toArray(new float[0][]);
    }

    /** Federflügel: Kante, Flaum darunter und einzelne Federn. */
    private static Vox featherWing(int x, int y, int light, int mid, int dark) {
        // Samples at the cell centre.
        float px = x + 0.5f, py = y + 0.5f;
        // ── Vorderkante ──
        float ed = edgeDist(px, py);
        // Cells within 1.6 of the edge form a solid rim, which build turns into depth 6 with
        // offset 3 plus the curve offset.
        if (ed < 1.6f)
            return new Vox(Img.lerp(light, dark, 0.5f), 3, 3);
        // A band from 1.6 to 5 units below the edge, skipping the top two rows.
        if (ed < 5f && py > 2) {                         // Flaumstreifen an der Kante
            // row counts 1.6-wide bands outward from the edge; fr and fa are the positions within
            // a band and along it, and fluff fills the outer part of each band plus the gaps
            // between tufts.
            float row = ed / 1.6f;
            float along = px * 0.55f + (int) row * 0.5f;
            float fr = row - (int) row;
            float fa = along - (float) Math.floor(along);
            boolean fluff = fr > 0.78f || (fr > 0.35f && Math.abs(fa - 0.5f) > 0.42f);
            int hell = Img.lerp(light, dark, 0.25f * (1f - ed / 5f));
            return new Vox(fluff ? Img.lerp(light, mid, 0.55f) : hell, 2, 3);
        }

        // ── Federn: die mit dem höchsten Index liegt oben ──
        Vox best = null;
        // The search stops at the first hit from the highest index, so root-row feathers cover
        // middle ones, which cover outer ones.
        for (int i = FEATHERS.length - 1; i >= 0 && best == null; i--) {
            float[] f = FEATHERS[i];
            float[] s = feather(px, py, f[0], f[1], f[2], f[3], f[4], false);
            if (s != null) {
                // Farbe verläuft zur Spitze hin
                int c = Img.lerp(light, mid, 0.15f + 0.35f * s[1]);
                float along = s[1], str = s[0];
                if (str < 0.18f) c = Img.lerp(c, dark, 0.6f);          // Schaft
                else if (str > 0.78f) c = Img.lerp(c, mid, 0.6f);      // Saum
                if (i < 8) c = Img.lerp(c, mid, 0.35f * along * along);// äußere Reihe zur Spitze dunkler
                // Light stripes fall on every third of 14 bands along the feather, away from the
                // spine.
                if (str > 0.3f && (int) (along * 14 + (px > 0 ? 0 : 1)) % 3 == 0)
                    c = Img.lerp(c, mid, 0.12f);
                // Outer row gets offset 0 or 1, middle 1 or 2, root 2 or 3, with odd indices one
                // step further back; for example i = 9 gives 2.
                int layer = (i < 8 ? 0 : i < 15 ? 1 : 2) + (i % 2);  // Versatz je Reihe, abwechselnd gestaffelt
                // The spine stands out: depth 2 (4 after build) against 1 (2 after build).
                best = new Vox(c, str < 0.2f ? 2 : 1, layer);
            }
        }
        // null when no feather covers the cell, which leaves a gap in the wing.
        return best;
    }

    /** Wie featherWing in dunklem Grau, aber mit goldener Kante am Rand der Form. */
    private static Vox goldEdgeWing(int x, int y) {
        Vox base = featherWing(x, y, 0xFF55555C, 0xFF2C2C32, 0xFF6C6C74);
        if (base == null) return null;
        // Abstand zur nächsten freien Zelle im 5×5-Umfeld
        int near = 9;
        for (int dy = -2; dy <= 2; dy++) for (int dx = -2; dx <= 2; dx++) {
            // Cells left of column 0 are not tested, so the root side never counts as a boundary;
            // column 0 itself is reset to 9 below.
            if (x + dx < 0) continue;
            // The colours passed are irrelevant because only the null check matters; each painted
            // cell makes up to 25 extra featherWing calls.
            if (featherWing(x + dx, y + dy, 1, 1, 1) == null)
                near = Math.min(near, Math.max(Math.abs(dx), Math.abs(dy)));
        }
        if (x < 1) near = 9;
        // Distance 1 gives bright gold and distance 2 darker gold, both at least depth 2 so the
        // rim stands out.
        if (near <= 1) return new Vox(0xFFF0CC62, Math.max(2, base.depth()), base.off());   // echte Kante
        if (near == 2) return new Vox(0xFFB8902C, Math.max(2, base.depth()), base.off());   // Schattengelb
        // Interior cells are mottled toward a darker grey by fbm noise.
        float n = ArtCapes.fbm(x * 0.30f, y * 0.30f, 91);
        return new Vox(Img.lerp(base.color(), 0xFF3A3A40, n * 0.5f), base.depth(), base.off());
    }

    /** Flammenflügel: die Kante glüht, jede Feder wird zur Flamme; das Rauschen
     *  verschiebt sich je Frame. */
    private static Vox flameWing(int x, int y, int f, int gold, int deep, int core) {
        float px = x + 0.5f, py = y + 0.5f;
        float ed = edgeDist(px, py);
        // Both octaves sample further down as f grows, so the pattern moves up about 4.1 and 3.4
        // cells per frame.
        float n = ArtCapes.noise(px * 0.28f, py * 0.22f + f * 0.9f, 31) * 0.5f
                + ArtCapes.noise(px * 0.60f, py * 0.50f + f * 1.7f, 32) * 0.5f;

        // Glut entlang der Kante
        if (ed < 4.5f && py > 1.5f) {
            // Example with n = 0: ed = 0 gives heat 1, which is the core colour; ed = 2.25 gives
            // heat 0.5, gold mixed toward core by 0.4.
            float heat = 1f - ed / 4.5f + n * 0.35f;
            int c = heat > 0.75f ? core : Img.lerp(gold, core, heat * 0.8f);
            return new Vox(c, ed < 2f ? 3 : 2, 3);
        }

        // Federfeuer: jede Feder eine eigene Flamme, flackert je Frame
        for (int i = FEATHERS.length - 1; i >= 0; i--) {
            float[] fe = FEATHERS[i];
            // The wobble depends on py and the feather index but not on f, so flame outlines stay
            // fixed and only colours flicker.
            float wob = (float) Math.sin(py * 0.45f + i * 1.3f) * 1.2f;   // seitliches Wabern
            // Flames are 2 units longer and 0.5 wider than the feathers, and pointed.
            float[] s = feather(px + wob, py, fe[0], fe[1], fe[2], fe[3] + 2f, fe[4] + 0.5f, true);
            if (s != null) {
                // Example with n = 0 at the spine: root heat 0.85 falls in the gold-to-core band
                // with weight 1, and heat falls toward the tip.
                float heat = (1f - s[1]) * 0.85f + n * 0.45f - s[0] * 0.25f;
                int c = heat > 0.85f ? core : heat > 0.55f
                        ? Img.lerp(gold, core, (heat - 0.55f) / 0.3f)
                        : heat > 0.25f ? Img.lerp(deep, gold, (heat - 0.25f) / 0.3f)
                        : Img.lerp(shade(deep, 0.55f), deep, heat / 0.25f);
                // Same row layering as featherWing, so flames share the feather depth staggering.
                int layer = (i < 8 ? 0 : i < 15 ? 1 : 2) + (i % 2);
                return new Vox(c, s[0] < 0.4f ? 2 : 1, layer);
            }
        }
        return null;   // zwischen den Flammen bleibt es leer
    }

    /* ---------------- Blitze ---------------- */

    /** Vier Blitzformen; jede steht zwei Frames lang. */
    private static final float[][][] BOLTS = {
            {{8, 10}, {14, 18}, {11, 22}, {18, 31}, {15, 35}, {21, 44}},
            {{30, 6}, {27, 14}, {33, 19}, {29, 27}, {35, 33}},
            {{20, 6}, {24, 13}, {20, 17}, {26, 26}, {23, 30}, {28, 38}},
            {{38, 8}, {41, 15}, {37, 20}, {42, 27}}};

    /**
     * Reuses the feather shape; clouds and lightning only recolour it.
     */
    private static Vox stormWing(int x, int y, int f) {
        // Wolken ziehen über den Federgrund
        Vox base = featherWing(x, y, 0xFF4A4A52, 0xFF1C1C22, 0xFF6E6E7A);
        if (base == null) return null;
        float px = x + 0.5f, py = y + 0.5f;
        // Clouds drift along x by 0.12 / 0.18 ≈ 0.67 cells per frame.
        float cloud = ArtCapes.fbm(px * 0.18f + f * 0.12f, py * 0.18f, 41);
        // Only where cloud exceeds 0.45 is the colour pulled toward light grey, with weight (cloud
        // - 0.45) · 0.9.
        int c = Img.lerp(base.color(), 0xFF8A8A96, Math.max(0, cloud - 0.45f) * 0.9f);
        // Blitz: im ersten Frame grell, im zweiten blasser
        int bolt = f / 2;
        if (bolt < BOLTS.length) {
            float[][] b = BOLTS[bolt];
            float m = 99;
            for (int i = 0; i < b.length - 1; i++)
                m = Math.min(m, ArtCapes.seg(px, py, b[i][0], b[i][1],
                        b[i + 1][0], b[i + 1][1]));
            // Glow fades linearly from the core: m = 0.75 gives weight 0.7 on even frames, and m =
            // 2.2 gives 0.
            if (m < 0.75f) c = (f % 2 == 0) ? 0xFFFFFFFF : 0xFFCFE8FF;
            else if (m < 2.2f) c = Img.lerp(c, 0xFF8AB8FF, (1f - (m - 0.75f) / 1.45f)
                    * ((f % 2 == 0) ? 0.7f : 0.4f));
        }
        // Depth and offset come from the feather base, so lightning never changes geometry.
        return new Vox(c, base.depth(), base.off());
    }

    /* ---------------- Lederflügel ---------------- */

    /** Knochengerüst der Lederflügel: Schulter, Handgelenk, Fingerspitzen und
     *  hinterer Ansatz am Körper. */
    private static final float[] ROOT = {1, 16};    // Schulter (links)
    private static final float[] WRIST = {19, 5};   // Handgelenk
    private static final float[][] FINGERS = {      // Fingerspitzen
            {46, 2}, {45, 21}, {37, 37}, {23, 47}};
    private static final float[] BACK = {2, 36};    // hinterer Ansatz
    /**
     * The arm counts as 0.6 closer, so it reads thicker; each finger distance grows by 0.7 ·
     * ArtCapes.along for that segment, which narrows the band under batWing's 1.1 threshold where
     * that value is larger.
     */
    private static float boneDist(float x, float y) {      // Distanz zum Knochengerüst
        float m = ArtCapes.seg(x, y, ROOT[0], ROOT[1], WRIST[0], WRIST[1]) - 0.6f;  // Arm
        for (float[] f : FINGERS) m = Math.min(m, ArtCapes.seg(x, y, WRIST[0], WRIST[1], f[0], f[1])
                + 0.7f * ArtCapes.along(x, y, WRIST[0], WRIST[1], f[0], f[1]));
        return m;
    }
    private static boolean membrane(float x, float y) {    // innerhalb der Flughaut
        // Even-odd ray crossing test over shoulder, wrist, four fingertips and the back
        // attachment.
        float[][] poly = {ROOT, WRIST, FINGERS[0], FINGERS[1], FINGERS[2], FINGERS[3], BACK};
        boolean in = false;
        // An edge is only crossed when its endpoints straddle y, so the divisor below is never
        // zero.
        for (int i = 0, j = poly.length - 1; i < poly.length; j = i++)
            if ((poly[i][1] > y) != (poly[j][1] > y)
                    && x < (poly[j][0] - poly[i][0]) * (y - poly[i][1])
                    / (poly[j][1] - poly[i][1]) + poly[i][0]) in = !in;
        if (!in) return false;
        // Hinterkante zwischen den Fingern bogenförmig eingezogen (16 % der Spannweite)
        float[][] trail = {FINGERS[0], FINGERS[1], FINGERS[2], FINGERS[3], BACK};
        // Example: the segment between the first two fingertips is about 19.0 long, so its scallop
        // bites up to 3.0 units in at its midpoint.
        for (int i = 0; i < trail.length - 1; i++) {
            float ax = trail[i][0], ay = trail[i][1];
            float bx = trail[i + 1][0], by = trail[i + 1][1];
            float t = ArtCapes.along(x, y, ax, ay, bx, by);
            float len = (float) Math.hypot(bx - ax, by - ay);
            float nx = -(by - ay) / len, ny = (bx - ax) / len;   // Normale zum Gelenk hin
            // The normal is flipped to face the wrist, so dist is positive inside the membrane.
            if ((WRIST[0] - ax) * nx + (WRIST[1] - ay) * ny < 0) { nx = -nx; ny = -ny; }
            float dist = (x - ax) * nx + (y - ay) * ny;   // Abstand zur Hinterkante
            float sag = len * 0.16f * (float) Math.sin(Math.PI * t);
            if (t > 0 && t < 1 && dist < sag) return false;      // im eingezogenen Bogen
        }
        return true;
    }

    /** Lederflügel aus Knochen und Flughaut; Drachen zusätzlich mit Dornen und Krallen. */
    private static Vox batWing(int x, int y, int mem, int bone, int dark, boolean dragon) {
        float px = x + 0.5f, py = y + 0.5f;
        // wd is the distance to the wrist, reused for the knob, shading and veins.
        float bd = boneDist(px, py), wd = (float) Math.hypot(px - WRIST[0], py - WRIST[1]);
        // A thumb claw runs from the wrist up and to the left; its allowed distance shrinks by 0.2
        // per unit above the wrist, tapering it to a point.
        boolean claw = ArtCapes.seg(px, py, WRIST[0], WRIST[1], WRIST[0] - 2.5f,
                WRIST[1] - 4.5f) < (1.1f - 0.2f * Math.max(0, WRIST[1] - py));
        // Gelenk & Knochen stehen hervor
        if (wd < 2.4f || bd < 1.1f || claw) {
            int c = Img.lerp(bone, 0xFFFFFFFF, wd < 2.4f ? 0.15f : 0f);
            for (float[] fg : FINGERS) {
                // A knuckle sits 45 % of the way along each finger.
                float mx = WRIST[0] + (fg[0] - WRIST[0]) * 0.45f;
                float my = WRIST[1] + (fg[1] - WRIST[1]) * 0.45f;
                if (Math.hypot(px - mx, py - my) < 1.3f) c = Img.lerp(bone, 0xFFFFFFFF, 0.22f);
            }
            if (claw && py < WRIST[1] - 2.5f) c = dark;
            // The wrist becomes depth 8 after build and the other bones depth 6, all at offset 1.
            return new Vox(c, wd < 2.4f ? 4 : 3, 1);
        }
        if (dragon) {                      // drei Dornen entlang des Arms
            // Spikes at a quarter, half and three quarters along the arm, each pointing up and to
            // the left and tapering.
            for (int i = 1; i <= 3; i++) {
                float t = i / 4f;
                float sx = ROOT[0] + (WRIST[0] - ROOT[0]) * t, sy = ROOT[1] + (WRIST[1] - ROOT[1]) * t;
                if (ArtCapes.seg(px, py, sx, sy, sx - 1.5f, sy - 3.5f) < (0.9f - 0.15f * Math.max(0, sy - py)))
                    return new Vox(dark, 2);
            }
            // Krallen an den Fingerspitzen
            for (float[] f : FINGERS) if (Math.hypot(px - f[0], py - f[1]) < 1.6f)
                return new Vox(dark, 2);
        }
        if (!membrane(px, py)) return null;
        // Flughaut wird vom Gelenk weg dunkler
        float shade = Math.min(1f, (float) Math.hypot(px - WRIST[0], py - WRIST[1]) / 40f);
        int c = Img.lerp(mem, Img.lerp(mem, dark, 0.6f), shade);
        if (bd < 2.2f) c = Img.lerp(c, bone, 0.35f);   // nahe am Knochen in Knochenfarbe
        // Aderbahnen strahlenförmig vom Gelenk
        float vein = (float) Math.abs(Math.sin(Math.atan2(py - WRIST[1], px - WRIST[0])
                * 11 + wd * 0.05f));
        if (vein < 0.07f && wd > 6) c = Img.lerp(c, dark, 0.3f);
        // dunkler Saum an der Unterkante
        if (!membrane(px + 1.2f, py + 1.2f) || !membrane(px - 0.2f, py + 1.6f))
            c = Img.lerp(c, dark, 0.35f);
        c = Img.lerp(c, 0xFFFFFFFF, 0.06f * Math.max(0, 1 - wd / 14));
        // Drache: zusätzliche dichte Adern
        if (dragon && Math.abs((float) Math.sin(Math.atan2(py - WRIST[1], px - WRIST[0])
                * 22 + wd * 0.15f)) < 0.12f) c = Img.lerp(c, dark, 0.45f);
        // Membrane cells are depth 1 at offset 0, behind the bones at offset 1.
        return new Vox(c, 1);
    }

    /** Frostskelett: bleiche Knochen ohne Flughaut, darunter Eiszapfen und Eis an den
     *  Fingerspitzen. */
    private static Vox boneWing(int x, int y, int bone, int boneDark, int ice) {
        float px = x + 0.5f, py = y + 0.5f;
        float bd = boneDist(px, py), wd = (float) Math.hypot(px - WRIST[0], py - WRIST[1]);
        // Gelenk und Knochen stehen hervor, die Mittellinie ist heller
        if (wd < 2.6f || bd < 1.2f) {
            int c = wd < 2.6f || bd < 0.5f ? bone : boneDark;
            for (float[] f : FINGERS) {
                // A knuckle sits at each finger's midpoint.
                float mx = (WRIST[0] + f[0]) / 2, my = (WRIST[1] + f[1]) / 2;
                if (Math.hypot(px - mx, py - my) < 1.6f) c = Img.lerp(bone, 0xFFFFFFFF, 0.3f);
            }
            return new Vox(c, wd < 2.6f ? 4 : 3, 1);
        }
        // Eiszapfen hängen unter Arm und Fingern
        for (int i = 0; i < 26; i++) {
            float t;
            float[] a, b;
            if (i < 6) { a = ROOT; b = WRIST; t = (i + 0.5f) / 6; }   // Arm
            else {
                int k = (i - 6) / 5;                        // je Finger fünf Zapfen
                a = WRIST; b = FINGERS[k]; t = 0.2f + 0.16f * ((i - 6) % 5);
            }
            // Each icicle starts one unit below its point on the bone.
            float sx = a[0] + (b[0] - a[0]) * t, sy = a[1] + (b[1] - a[1]) * t + 1;
            // The hash is seeded by the icicle index, so lengths between 3 and 7 are fixed per
            // icicle.
            float len = 3f + 4f * ArtCapes.hash(i, 0, 51);
            float k = (py - sy) / len;                      // 0 Wurzel → 1 Spitze
            // The half-width narrows linearly from 1.1 at the root to 0 at the tip.
            if (k > 0 && k < 1 && Math.abs(px - sx) < (1.1f * (1 - k))) {
                return new Vox(Img.lerp(ice, 0xFFFFFFFF, 0.5f * (1 - k)), 1);
            }
        }
        // Eisklumpen an den Fingerspitzen
        for (float[] f : FINGERS) {
            float dx = Math.abs(px - f[0]), dy = Math.abs(py - f[1]);
            // The test 0.8·dx + 0.5·dy < 2.2 gives a diamond reaching 2.75 cells sideways and 4.4
            // cells vertically.
            if (dx * 0.8f + dy * 0.5f < 2.2f) return new Vox(Img.lerp(ice, 0xFFFFFFFF, 0.3f), 2);
        }
        return null;
    }

    /* ---------------- Schmetterlinge ---------------- */

    /** Schmetterlingsflügel aus zwei Ellipsen mit Verlauf von c1 nach c2. */
    private static Vox butterflyWing(int x, int y, int c1, int c2) {
        float px = x + 0.5f, py = y + 0.5f;
        // Vorderflügel (oben) + Hinterflügel (unten)
        float r1 = ellipse(px, py, 22, 12, 22, 11.5f, -24);
        float r2 = ellipse(px, py, 14, 31, 14.5f, 13, 32);
        float r = Math.min(r1, r2);
        if (r > 1) return null;
        // The body strip is only drawn where a wing already covers the cell.
        if (px < 2.2f && py > 8 && py < 40) return new Vox(0xFF1A1410, 3);  // Körper
        // The gradient runs from c1 near (0, 16) to full c2 at distance 40.
        int c = Img.lerp(c1, c2, Math.min(1f, (float) Math.hypot(px, py - 16) / 40f));
        // Adern, aufgefächert um den Körper
        double ang = Math.atan2(py - 16, px);
        // Veins fan out every π/9 around (0, 16) and widen slightly toward the rim.
        if (Math.abs(Math.sin(ang * 9)) < 0.07f + 0.02f * r) c = 0xFF16120E;
        // The outer 16 % of r forms a dark rim; spots sit in its middle band where |sin 26θ| >
        // 0.7.
        if (r > 0.84f) {                                  // dunkler Flügelsaum mit hellen Flecken
            c = 0xFF14100C;
            float ring = (r - 0.84f) / 0.16f;
            if (ring > 0.3f && ring < 0.8f && Math.abs(Math.sin(ang * 26)) > 0.7f) c = 0xFFF4F0E6;
        }
        // The inner part is depth 2 (4 after build) and the outer part 1.
        return new Vox(c, r < 0.55f ? 2 : 1);
    }

    /** Gedrehte Ellipsendistanz (1 = Rand). */
    private static float ellipse(float x, float y, float cx, float cy, float rx, float ry, float deg) {
        // Rotates the offset into the ellipse's own axes and returns its normalized radius; with
        // deg 0, the point (cx + rx, cy) gives 1.
        double a = Math.toRadians(deg), dx = x - cx, dy = y - cy;
        float u = (float) (dx * Math.cos(a) + dy * Math.sin(a));
        float v = (float) (-dx * Math.sin(a) + dy * Math.cos(a));
        return (float) Math.sqrt(u * u / (rx * rx) + v * v / (ry * ry));
    }

    /* ===================== Einzel-Designs ===================== */

    /** Neonflügel: dunkle Lederform mit leuchtendem Umriss und leuchtenden Knochen. */
    private static Vox neonWing(int x, int y) {
        float px = x + 0.5f, py = y + 0.5f;
        int neon = 0xFFFF3BEA, neon2 = 0xFFB04BFF;          // Pink und Violett
        // batWing provides the mask, depth and offset; the passed colours are overwritten below.
        Vox bat = batWing(x, y, 0xFF1A0A2A, 0xFF1A0A2A, 0xFF07020F, false);
        if (bat == null) return null;
        float bd = boneDist(px, py);
        boolean outline = false;
        // Any of the eight neighbours lying outside the bat mask makes the cell an outline; the
        // break leaves the inner loop, and !outline ends the outer one.
        for (int dy = -1; dy <= 1 && !outline; dy++) for (int dx = -1; dx <= 1; dx++)
            if ((dx != 0 || dy != 0) && batWing(x + dx, y + dy, 1, 1, 1, false) == null) { outline = true; break; }
        // Where bone and outline meet, the bone colour wins.
        if (outline || bd < 0.7f) return new Vox(bd < 0.7f ? neon2 : neon, bat.depth(), bat.off());
        // Fläche mit schrägen, dunklen Streifen
        int c = bat.depth() > 1 ? 0xFF2A0F45
                : Img.lerp(0xFF12061E, 0xFF2A0A40, (float) Math.abs(Math.sin(px * 0.3f + py * 0.2f)));
        return new Vox(c, bat.depth(), bat.off());
    }

    /** Blutdrache: rote Drachenflughaut mit dunklem Knochen. */
    private static Vox bloodWing(int x, int y) {
        // Uses the dragon variant, so spikes and claws are part of the mask.
        Vox bat = batWing(x, y, 0xFFD22A1E, 0xFF1A181C, 0xFF5A0806, true);
        if (bat == null) return null;
        float px = x + 0.5f, py = y + 0.5f;
        float bd = boneDist(px, py);
        // The bone band is wider than batWing's 1.1 and at least depth 3.
        if (bd < 1.7f) {                                 // dunkle Knochen, Kern etwas heller
            int c = bd < 0.7f ? 0xFF2E2A30 : 0xFF141216;
            return new Vox(c, Math.max(3, bat.depth()), 1);
        }
        // The wrist, claws and spikes keep batWing's result.
        if (bat.depth() > 1) return bat;
        float n = ArtCapes.fbm(px * 0.35f, py * 0.35f, 77);
        int c = Img.lerp(0xFFE0301E, 0xFF8A0E0A, Math.min(1f, n * 1.3f));
        // The hash on x/2, y/2 makes the spots 2 × 2 cell blocks.
        if (ArtCapes.hash(x / 2, y / 2, 13) > 0.82f)     // dunkle Flecken
            c = Img.lerp(c, 0xFF4A0604, 0.5f);
        // vom Gelenk weg dunkler
        float wd = (float) Math.hypot(px - WRIST[0], py - WRIST[1]);
        // Darkening grows with wrist distance and caps at 0.45 once wd reaches 40.5.
        c = Img.lerp(c, 0xFF3A0404, Math.min(0.45f, wd / 90f));
        return new Vox(c, 1, bat.off());
    }

    /** Feenflügel: fünf spitze Flügelblätter, rosa/violett. */
    private static final float[][] FAIRY = {   // {Richtung Grad, Länge, halbe Breite}
            {152, 44, 5.2f}, {128, 46, 5.4f}, {104, 40, 4.6f}, {78, 32, 4.2f}, {54, 26, 3.6f}};

    private static Vox fairyWing(int x, int y) {
        float px = x + 0.5f, py = y + 0.5f;
        // The first blade hit wins, so lower indices lie on top, the reverse of featherWing.
        for (int i = 0; i < FAIRY.length; i++) {
            float[] f = FAIRY[i];
            float[] s = feather(px, py, 1, 17, f[0], f[1], f[2], true);
            if (s != null) {
                int c = Img.lerp(0xFFFBE4F6, 0xFFE24AD2, 0.25f + 0.7f * s[1]);   // rosa Basis
                if (s[0] > 0.72f) c = Img.lerp(c, 0xFFB8209E, 0.55f);         // violetter Saum
                if (s[0] < 0.1f && s[1] < 0.9f) c = Img.lerp(c, 0xFFFFFFFF, 0.5f);   // weiße Mittellinie
                if (ArtCapes.hash(x, y, 5) > 0.93f) c = 0xFFFFF4FF;               // Schimmer
                // Blade offsets alternate between 0 and 1, so neighbouring blades separate in
                // depth.
                return new Vox(c, s[0] < 0.12f ? 2 : 1, i % 2);                 // Versatz abwechselnd
            }
        }
        return null;
    }

    /** Zitronenfalter: gelbe Flügel mit braunen Adern und Saum. */
    private static Vox lemonWing(int x, int y) {
        float px = x + 0.5f, py = y + 0.5f;
        // Same two ellipses as butterflyWing, so the outline matches the other butterflies.
        float r1 = ellipse(px, py, 22, 12, 22, 11.5f, -24);
        float r2 = ellipse(px, py, 14, 31, 14.5f, 13, 32);
        float r = Math.min(r1, r2);
        if (r > 1) return null;
        if (px < 2.2f && py > 8 && py < 40) return new Vox(0xFF2A1E0E, 3);
        // Colour deepens with r, the normalized ellipse radius, rather than with distance from the
        // body.
        int c = Img.lerp(0xFFF7CC3A, 0xFFE0A21E, Math.min(1f, r * 0.9f));      // zitronengelb, außen satter
        // hellere Flecken aus Rauschen
        float n = ArtCapes.fbm(px * 0.22f, py * 0.22f, 61);
        if (n > 0.62f && r < 0.8f) c = Img.lerp(c, 0xFFFFEE9A, 0.7f);
        double ang = Math.atan2(py - 16, px);
        // Eight-fold radial veins, kept off the wing centre where r ≤ 0.25.
        if (Math.abs(Math.sin(ang * 8)) < 0.05f + 0.02f * r && r > 0.25f)  // Hauptadern
            c = Img.lerp(c, 0xFF9A6A10, 0.55f);
        // The outer 10 % of r is a solid brown rim.
        if (r > 0.9f) c = 0xFF9A6A10;                                        // Saumader
        return new Vox(c, r < 0.5f ? 2 : 1);
    }

    /** Monarchfalter: orange Flügel mit schwarzem Saum und weißen Punkten. */
    private static Vox monarchWing(int x, int y) {
        float px = x + 0.5f, py = y + 0.5f;
        // rf and rh are kept separately so each wing half can draw its own contour vein.
        float rf = ellipse(px, py, 22, 12, 22, 11.5f, -24), rh = ellipse(px, py, 14, 31, 14.5f, 13, 32);
        float r = Math.min(rf, rh);
        if (r > 1) return null;
        // The monarch body strip is slightly wider at 2.4.
        if (px < 2.4f && py > 8 && py < 40) return new Vox(0xFF141010, 3);
        int black = 0xFF15110E;
        if (r > 0.8f) {   // breiter schwarzer Saum mit zwei Reihen weißer Punkte
            float ring = (r - 0.8f) / 0.2f;
            double ang = Math.atan2(py - 18, px - 2);
            // Two rings of dots; the second is phase-shifted by about π/2, so its dots fall
            // between those of the first.
            boolean dot = (ring > 0.15f && ring < 0.45f && Math.abs(Math.sin(ang * 20)) > 0.75)
                    || (ring > 0.6f && ring < 0.88f && Math.abs(Math.sin(ang * 20 + 1.57)) > 0.8f);
            return new Vox(dot ? 0xFFF6F2EA : black, 2, 0);   // Saum hervorstehend
        }
        // orange Fläche mit schwarzen Adern
        double ang = Math.atan2(py - 17, px - 1);
        // Veins are radial rays every π/7 plus one contour line in each wing at rf ≈ 0.5 and rh ≈
        // 0.55.
        boolean vein = Math.abs(Math.sin(ang * 7)) < .11f + .04f * r
                || Math.abs(rf - .5f) < .035f || Math.abs(rh - .55f) < .035f;
        // Veins and rim sit at offset 0 and depth 2, in front of the orange fill at offset 1.
        if (vein && r > 0.12f) return new Vox(black, 2, 0);               // Adern hervorstehend
        int c = Img.lerp(0xFFFFA42A, 0xFFE2560E, Math.min(1f, r * 1.1f));
        c = Img.lerp(c, 0xFFFFC85A, 0.25f * (1 - r));
        // The orange fill uses depth 1 at offset 1, one step behind the veins and rim.
        return new Vox(c, 1, 1);
    }
}
