/*
 * Builds a texture and a matching box model for each cosmetic from its list of boxes, and both
 * rest on one shared UV layout. layout packs the unfolded region of each box into rows that are
 * 256 pixels wide and caches the result by cosmetic id. texture and part both read that cached
 * layout, so the regions painted into the image sit exactly at the UV offsets given to the model.
 * Built models are also cached by id, and the wing model lives in a single static field.
 */
package zxf.texturebuilder.cosmetics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;

import zxf.texturebuilder.image.Img;

public final class HeadModels {
    /**
     * Fixed texture width. Row wrapping in layout, the image width in texture and the model's
     * texture width in part all use it, so they stay in step.
     */
    private static final int TEX_W = 256;
    private static final Map<String, class_630> PARTS = new HashMap<>();
    private static final Map<String, int[][]> LAYOUTS = new HashMap<>();
    private static class_630 wing;

    private HeadModels() {}

    private static int ceil(float f) {
        // Rounds a fractional box size up to whole pixels. The small tolerance lets float noise
        // such as 2.00001 still give 2. The result is never below 1, so zero or negative sizes
        // still get a one-pixel strip.
        return Math.max(1, (int) Math.ceil(f - 1e-4f));
    }

    // Berechnet das Layout (UV-Position jeder Box + Texturhoehe)
    // einmalig pro Kosmetik. Eintraege 0..n-1: {u, v, regionBreite, regionHoehe}
    // fuer jede einzelne Box. Eintrag n: {texturHoehe}. So koennen wir
    // sowohl die Textur als auch das Modell schnell aufbauen.
    private static synchronized int[][] layout(Cosmetic c) {
        return LAYOUTS.computeIfAbsent(c.id(), k -> {
            List<Box> boxes = c.boxes();
            int[][] out = new int[boxes.size() + 1][];
            int u = 0;
            int v = 0;
            int shelf = 0;
            for (int i = 0; i < boxes.size(); i++) {
                Box b = boxes.get(i);
                int w = ceil(b.w());
                int h = ceil(b.h());
                int d = ceil(b.d());
                // The region of one box follows the cube net: it is d+w+d+w plus one spare column
                // wide and d+h plus one spare row high. For example, w=4, h=6 and d=2 give a
                // region of 13 by 9.
                int rw = 2 * d + 2 * w + 1;
                int rh = d + h + 1;
                // Row packing: when a region would pass the right edge, it starts a new row below
                // the tallest region of the current row.
                if (u + rw > TEX_W) {
                    u = 0;
                    v += shelf;
                    shelf = 0;
                }
                out[i] = new int[] { u, v, rw, rh };
                u += rw;
                shelf = Math.max(shelf, rh);
            }
            // The used height is rounded up to a multiple of 32, with a minimum of 32. For
            // example, rows ending at 45 give (45+31)/32*32 = 64.
            int texH = Math.max(32, ((v + shelf + 31) / 32) * 32);
            // The height is stored as the last entry, so callers read it at index boxes.size().
            out[boxes.size()] = new int[] { texH };
            return out;
        });
    }

    // Erzeugt die Textur der Kopfschmuck-Ebene.
    public static Img texture(Cosmetic c) {
        int[][] lay = layout(c);
        List<Box> boxes = c.boxes();
        Img img = new Img(TEX_W, lay[boxes.size()][0]);
        // Seeded from the id's hash, so the noise of a cosmetic comes out the same on every
        // repaint.
        Random rnd = new Random(c.id().hashCode());
        for (int i = 0; i < boxes.size(); i++) {
            Box b = boxes.get(i);
            int u0 = lay[i][0];
            int v0 = lay[i][1];
            int w = ceil(b.w());
            int h = ceil(b.h());
            int d = ceil(b.d());
            // Zuerst die ganze Region, dann die sechs Seiten des Wuerfels im
            // gewohnten Minecraft-Netz-Layout, jeweils mit eigener Helligkeit.
            paint(img, u0, v0, lay[i][2], lay[i][3], b, 0.95f, rnd);
            paint(img, u0 + d, v0, w, d, b, 1.10f, rnd);
            paint(img, u0 + d + w, v0, w, d, b, 0.72f, rnd);
            paint(img, u0, v0 + d, d, h, b, 0.86f, rnd);
            paint(img, u0 + d, v0 + d, w, h, b, 1.00f, rnd);
            paint(img, u0 + d + w, v0 + d, d, h, b, 0.86f, rnd);
            paint(img, u0 + 2 * d + w, v0 + d, w, h, b, 0.93f, rnd);
        }
        return img;
    }

    private static void paint(Img img, int x0, int y0, int w, int h, Box b, float light, Random rnd) {
        int col = b.color();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int px = x0 + x;
                int py = y0 + y;
                // Nur innerhalb der Textur zeichnen.
                if (px >= img.w || py >= img.h) continue;
                float f = light;
                // The style picks a pattern factor. Style 1 gives a checkerboard by pixel parity,
                // 2 gives random brightening from at least 1, 3 gives alternating rows, and 4
                // fades from 1.1 on the top row to 0.75 on the bottom row. Any other value keeps
                // only the face light.
                switch (b.style()) {
                    case Box.WEAVE -> f *= (px + py) % 2 == 0 ? 1.06f : 0.88f;
                    case Box.GLOW -> f = Math.max(f, 1f) * (0.95f + 0.10f * rnd.nextFloat());
                    case Box.STRIPES -> f *= y % 2 == 0 ? 1.05f : 0.82f;
                    case Box.GRADIENT -> f *= 1.1f - 0.35f * (h <= 1 ? 0f : (float) y / (h - 1));
                    default -> {}
                }
                // Every pixel also gets a random factor between 0.93 and 1.03.
                f *= 0.93f + rnd.nextFloat() * 0.10f;
                // Alpha is copied unchanged. Each color channel is scaled and clamped, so red 240
                // at factor 1.1 gives 264 and is stored as 255.
                img.set(px, py, Img.argb((col >>> 24), Math.min(255, Math.round(((col >> 16) & 0xff) * f)),
                        Math.min(255, Math.round(((col >> 8) & 0xff) * f)), Math.min(255, Math.round((col & 0xff) * f))));
            }
        }
    }

    // Das Modell der Kopfschmuck-Ebene, einmal pro Kosmetik erzeugt.
    public static class_630 part(Cosmetic c) {
        // The whole lookup and build runs under this lock, so a model is built once per id. layout
        // takes its own class lock inside it.
        synchronized (PARTS) {
            class_630 p = PARTS.get(c.id());
            if (p == null) {
                int[][] lay = layout(c);
                class_5609 data = new class_5609();
                class_5610 root = data.method_32111();
                List<Box> boxes = c.boxes();
                for (int i = 0; i < boxes.size(); i++) {
                    Box b = boxes.get(i);
                    // Each box becomes a child named b plus its index. Its UV origin comes from
                    // the layout, so it samples exactly the region painted for it.
                    root.method_32117("b" + i, class_5606.method_32108()
                            .method_32101(lay[i][0], lay[i][1]).method_32097(b.x(), b.y(), b.z(), b.w(), b.h(), b.d()),
                            class_5603.field_27701);
                }
                // The texture size given here must equal the image made by texture, which is why
                // it uses the same width and the stored height.
                p = class_5607.method_32110(data, TEX_W, lay[boxes.size()][0]).method_32109();
                PARTS.put(c.id(), p);
            }
            return p;
        }
    }

    // Fluegel: eine flache Ebene ohne Tiefe.
    public static class_630 wing() {
        // Built lazily on first call and then reused. Its 18 by 20 box with zero depth starts at
        // UV 0,0 on a 64 by 32 texture.
        if (wing == null) {
            class_5609 data = new class_5609();
            data.method_32111().method_32117("w", class_5606.method_32108()
                    .method_32101(0, 0).method_32097(0, 0, 0, 18, 20, 0), class_5603.field_27701);
            wing = class_5607.method_32110(data, 64, 32).method_32109();
        }
        return wing;
    }
}
