/*
 * Builds a preview Img for a cosmetic according to its kind. Box-built kinds go through BoxRender
 * at 96 px, and capes show a cropped front panel for each animation frame. Glints scroll over a
 * small Steve figure, and auras scatter seeded particles. Animated results stack their frames
 * vertically and set Img.frames to the frame count.
 */
package zxf.texturebuilder.cosmetics;

import java.util.Random;
import java.util.function.Function;

import zxf.texturebuilder.image.BoxRender;
import zxf.texturebuilder.image.Img;
import zxf.texturebuilder.pack.VanillaSource;

/** Preview images for cosmetics. */
public final class CosmeticPreviews {
    private CosmeticPreviews() {}

    public static Img build(Cosmetic c) {
        return switch (c.kind()) {
            // animated textures preview every frame, stacked vertically
            case CAPE -> animated(Cosmetics.image(c), tex -> {
                // the front panel, scaled to the texture's resolution
                int k = Math.max(1, tex.w / 64);
                return tex.crop(k, k, 10 * k, 16 * k);
            });
            // Wings without a known model preview as a blank 16 by 16 image.
            case WINGS -> WingModels.has(c.id()) ? WingModels.preview(c.id()) : new Img(16, 16);
            case HEAD, FACE -> BoxRender.render(c.boxes(), 96);
            case BACK -> BoxRender.renderItem(c.boxes(), c.particleColor(), 96);
            case BODY, PET -> BoxRender.render(c.boxes(), 96, false);
            case GLINT -> glintPreview(Cosmetics.image(c));
            case AURA -> {
                Img out = new Img(48, 48);
                // Seeded from the id's hash so the same 22 particles appear on every build. Each
                // particle is a diamond of radius 1 or 2, centred 4 to 43 in, tinted up to 40%
                // toward white and forced opaque.
                Random r = new Random(c.id().hashCode());
                for (int i = 0; i < 22; i++) {
                    int x = 4 + r.nextInt(40), y = 4 + r.nextInt(40), s = 1 + r.nextInt(2);
                    int col = Img.lerp(c.particleColor() | 0xFF000000, 0xFFFFFFFF, r.nextFloat() * 0.4f);
                    for (int dy = -s; dy <= s; dy++)
                        for (int dx = -s; dx <= s; dx++)
                            if (Math.abs(dx) + Math.abs(dy) <= s
                                    && x + dx >= 0 && y + dy >= 0 && x + dx < 48 && y + dy < 48)
                                out.set(x + dx, y + dy, col);
                }
                yield out;
            }
        };
    }

    /**
     * With frames > 1, splits the texture into strips of h / frames rows, e.g. 4 frames in 128
     * rows gives 32-row strips. Each strip is passed through fn, and each result is placed at a
     * multiple of the first result's height.
     */
    private static Img animated(Img tex, Function<Img, Img> fn) {
        if (tex.frames <= 1) return fn.apply(tex);
        int fh = tex.h / tex.frames;
        Img first = fn.apply(tex.crop(0, 0, tex.w, fh));
        Img out = new Img(first.w, first.h * tex.frames);
        out.draw(first, 0, 0, first.w, first.h);
        for (int f = 1; f < tex.frames; f++) {
            Img fr = fn.apply(tex.crop(0, f * fh, tex.w, fh));
            out.draw(fr, 0, f * first.h, fr.w, fr.h);
        }
        out.frames = tex.frames;
        return out;
    }

    /** The glint texture, additively scrolling over a mini Steve figure. */
    private static Img glintPreview(Img glint) {
        Img skin;
        try {
            skin = Img.decode(VanillaSource.INSTANCE.read(
                    "assets/minecraft/textures/entity/player/wide/steve.png"));
        } catch (Exception e) { skin = new Img(64, 64); }
        int k = Math.max(1, skin.w / 64);
        // 16x32 figure, drawn at 3 px per texel into 48x96 frames
        Img fig = new Img(16, 32);
        blit(skin, k, 8, 8, 8, 8, fig, 4, 0);          // head
        blit(skin, k, 20, 20, 8, 12, fig, 4, 8);       // body
        blit(skin, k, 44, 20, 4, 12, fig, 0, 8);       // right arm
        blit(skin, k, 36, 52, 4, 12, fig, 12, 8);      // left arm
        blit(skin, k, 4, 20, 4, 12, fig, 4, 20);       // right leg
        blit(skin, k, 20, 52, 4, 12, fig, 8, 20);      // left leg
        // 16 frames shifting 4 texels each cover 64 texels; with coordinates wrapped by & 63, the
        // step after the last frame lines up with frame 0.
        int frames = 16;
        Img out = new Img(48, 96 * frames);
        for (int f = 0; f < frames; f++) {
            int shift = f * 4;
            for (int y = 0; y < 96; y++) {
                for (int x = 0; x < 48; x++) {
                    int c = fig.get(x / 3, y / 3);
                    // Zero-alpha figure pixels are skipped. Every other pixel gets three quarters
                    // of each glint channel added, clamped, e.g. red 200 plus glint 100 gives 275,
                    // clamped to 255.
                    if (c >>> 24 == 0) continue;
                    int g = glint.get((x + shift) & 63, (y + shift) & 63);
                    int r = Math.min(255, ((c >> 16) & 0xFF) + (((g >> 16) & 0xFF) * 3 / 4));
                    int gg = Math.min(255, ((c >> 8) & 0xFF) + (((g >> 8) & 0xFF) * 3 / 4));
                    int b = Math.min(255, (c & 0xFF) + ((g & 0xFF) * 3 / 4));
                    out.set(x, f * 96 + y, Img.argb(255, r, gg, b));
                }
            }
        }
        out.frames = frames;
        return out;
    }

    /**
     * Copies a w by h rectangle on the skin's 64-unit grid into dst, reading the top-left pixel of
     * each k by k block and forcing full alpha.
     */
    private static void blit(Img skin, int k, int sx, int sy, int w, int h, Img dst, int dx, int dy) {
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++)
            dst.set(dx + x, dy + y, skin.get((sx + x) * k, (sy + y) * k) | 0xFF000000);
    }
}
