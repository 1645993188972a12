/*
 * Builds the preview image for a catalog slot from its files, keyed by target path, choosing a
 * composition by the slot's preview kind. Single, sky and grid previews come from the slot's own
 * PNGs, and the celestial one frames the first image on a gradient sky. The glint preview builds
 * an armoured figure from vanilla textures and animates the glint texture over it. first is the
 * shared lookup used by several of them.
 */
package zxf.texturebuilder.image;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zxf.texturebuilder.catalog.FileSpec;
import zxf.texturebuilder.catalog.Slot;
import zxf.texturebuilder.pack.VanillaSource;

/**
 * 槽位预览图合成。单张图 = 显示图（动效取第一帧）；多张方形小图 = 固定顺序 2×2 网格；
 * 另有天空、天体、附魔光效与水晶预览。
 */
public final class Previews {

    private Previews() {
    }

    public static Img build(Slot slot, Map<String, byte[]> files) throws IOException {
        // single and sky can return null when no PNG is found.
        return switch (slot.preview) {
            case SKY -> sky(files);
            case CELESTIAL -> celestial(slot, files);
            case GLINT -> glint(slot, files);
            case CRYSTAL -> CrystalRender.render(files);
            case GRID -> grid(slot, files);
            case SINGLE -> single(slot, files);
        };
    }

    /**
     * Declared targets are tried in slot order; only if none is present does any .png key serve,
     * in map iteration order; otherwise null.
     */
    private static Img first(Slot slot, Map<String, byte[]> files) throws IOException {
        for (FileSpec f : slot.files) {
            byte[] d = files.get(f.target());
            if (d != null) return Img.decode(d);
        }
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            if (e.getKey().endsWith(".png")) return Img.decode(e.getValue());
        }
        return null;
    }

    private static Img single(Slot slot, Map<String, byte[]> files) throws IOException {
        Img img = first(slot, files);
        // Animated strips keep only their first frame, then are capped at 256 per side.
        return img == null ? null : limit(img.firstFrame());
    }

    /** 固定顺序 2×2：各方形小图各占一格等比缩放放入。 */
    private static Img grid(Slot slot, Map<String, byte[]> files) throws IOException {
        List<Img> imgs = new ArrayList<>();
        for (FileSpec f : slot.files) {
            byte[] d = files.get(f.target());
            // At most four images are decoded; non-square or wider-than-64 ones are skipped
            // without taking a cell.
            if (d != null && imgs.size() < 4) {
                Img i = Img.decode(d).firstFrame();
                if (i.w == i.h && i.w <= 64) imgs.add(i);
            }
        }
        // With zero or one qualifying image, the grid falls back to the single preview, which may
        // pick a non-square file.
        if (imgs.size() <= 1) return single(slot, files);
        Img out = new Img(64, 64);
        for (int i = 0; i < imgs.size(); i++) {
            // Index 0 lands top-left, 1 top-right, 2 bottom-left, 3 bottom-right, each fitted into
            // 32×32.
            out.drawFit(imgs.get(i), (i % 2) * 32, (i / 2) * 32, 32, 32);
        }
        return out;
    }

    private static Img sky(Map<String, byte[]> files) throws IOException {
        // 天空文件名含 "sky" 优先，否则任一 png
        String best = null;
        for (String p : files.keySet()) {
            if (!p.endsWith(".png")) continue;
            String name = p.substring(p.lastIndexOf('/') + 1).toLowerCase();
            // The first PNG is kept unless a later one's file name contains "sky" while the held
            // one's full path does not; a.png, sky1.png, sky2.png ends on sky1.png.
            if (best == null || (name.contains("sky") && !best.toLowerCase().contains("sky"))) best = p;
        }
        return best == null ? null : limit(Img.decode(files.get(best)));
    }

    private static Img celestial(Slot slot, Map<String, byte[]> files) throws IOException {
        Img src = first(slot, files);
        Img out = new Img(64, 64);
        // 深蓝渐变天色背景
        for (int y = 0; y < 64; y++) {
            // y/63 runs 0..1, so row 0 gets exactly the first colour and row 63 the second.
            int c = Img.lerp(0xFF0B1030, 0xFF2A3F7A, y / 63f);
            for (int x = 0; x < 64; x++) out.set(x, y, c);
        }
        // The 40×40 box at offset 12 leaves 12 pixels on every side; the whole image is fitted,
        // not its first frame.
        if (src != null) out.drawFit(src, 12, 12, 40, 40);
        return out;
    }

    /** 附魔光效：用原版下界合金盔甲拼出小人正面，再把光效纹理斜向流动叠加成 32 帧动画；
     *  读不到原版盔甲时直接返回光效图。 */
    private static Img glint(Slot slot, Map<String, byte[]> files) throws IOException {
        Img glint = first(slot, files);
        Img layer1, layer2;
        try {
            layer1 = Img.decode(VanillaSource.INSTANCE.read("assets/minecraft/textures/entity/equipment/humanoid/netherite.png"));
            layer2 = Img.decode(VanillaSource.INSTANCE.read("assets/minecraft/textures/entity/equipment/humanoid_leggings/netherite.png"));
        } catch (IOException e) {
            return glint;
        }
        Img fig = new Img(16, 32);
        // Each part blends over what is already drawn, so later parts cover earlier ones.
        part(fig, layer2, 20, 20, 8, 12, 4, 8, false);  // legging armor
        part(fig, layer2, 4, 20, 4, 12, 4, 20, false);   // right leg
        part(fig, layer2, 4, 20, 4, 12, 8, 20, true);    // left leg
        part(fig, layer1, 4, 20, 4, 12, 4, 20, false);   // right boot
        part(fig, layer1, 4, 20, 4, 12, 8, 20, true);    // left boot
        part(fig, layer1, 20, 20, 8, 12, 4, 8, false);   // chestplate armor
        part(fig, layer1, 44, 20, 4, 12, 0, 8, false);   // right arm
        part(fig, layer1, 44, 20, 4, 12, 12, 8, true);   // left arm
        part(fig, layer1, 8, 8, 8, 8, 4, 0, false);      // helmet armor
        int k = 4;
        // The figure is scaled 4× to 64×128 and drawn at x 16 in a 96-wide canvas, leaving 16
        // pixels per side.
        int fw = 16 * k + 32, fh = 32 * k;
        Img base = new Img(fw, fh);
        base.draw(fig, 16, 0, 16 * k, 32 * k);
        // Without a usable glint texture, the static figure is returned as one frame.
        if (glint == null || glint.w == 0) return base;
        int frames = 32;
        // Frames are stacked vertically, frame f occupying rows f*fh to f*fh+fh-1.
        Img out = new Img(fw, fh * frames);
        out.frames = frames;
        for (int f = 0; f < frames; f++) {
            // shift grows by glint.w/32 per frame and would reach a full wrap at frame 32, so the
            // loop repeats smoothly; a 64-wide glint moves 2 texels per frame. The vertical shift
            // wraps the height at frame 32 the same way.
            int shift = f * glint.w / frames;
            for (int y = 0; y < fh; y++) for (int x = 0; x < fw; x++) {
                int c = base.get(x, y);
                // Transparent figure pixels are skipped, so the glint only covers the armour.
                if ((c >>> 24) == 0) continue;
                // (x+y) makes the pattern run diagonally, and /160 spreads one texture width over
                // 160 canvas pixels; floorMod wraps negative values from y - x/2.
                int gx = Math.floorMod((x + y) * glint.w / 160 + shift, glint.w);
                int gy = Math.floorMod((y - x / 2) * glint.h / 160 + f * glint.h / frames, glint.h);
                int g = glint.get(gx, gy);
                // Additive: each glint channel is added weighted by its alpha times 0.55, with the
                // figure's alpha kept; an opaque channel of 200 adds 110.
                float ga = ((g >>> 24) / 255f) * 0.55f;
                int r = ((c >> 16) & 255) + Math.round(((g >> 16) & 255) * ga);
                int gg = ((c >> 8) & 255) + Math.round(((g >> 8) & 255) * ga);
                int b = (c & 255) + Math.round((g & 255) * ga);
                out.set(x, f * fh + y, Img.argb(c >>> 24, r, gg, b));
            }
        }
        return out;
    }

    /**
     * Copies a w×h region at (u,v), in 64-wide texture units scaled by k, onto fig at (dx,dy);
     * mirror reads columns right to left. Out-of-range or fully transparent texels are skipped,
     * and the rest are blended over fig.
     */
    private static void part(Img fig, Img tex, int u, int v, int w, int h, int dx, int dy, boolean mirror) {
        int k = Math.max(1, tex.w / 64);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int sx = (u + (mirror ? w - 1 - x : x)) * k, sy = (v + y) * k;
            if (sx >= tex.w || sy >= tex.h) continue;
            int c = tex.get(sx, sy);
            if ((c >>> 24) == 0) continue;
            fig.set(dx + x, dy + y, Img.blend(fig.get(dx + x, dy + y), c));
        }
    }

    private static Img limit(Img img) {
        final int max = 256;
        if (img.w <= max && img.h <= max) return img;
        // One factor from the tighter side keeps the aspect ratio: 512×128 gives 0.5 and 256×64;
        // 1000×1 gives 256×0, which Math.max raises to 1.
        double s = Math.min(max / (double) img.w, max / (double) img.h);
        return img.scale(Math.max(1, (int) (img.w * s)), Math.max(1, (int) (img.h * s)));
    }
}
