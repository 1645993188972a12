/*
 * Shows a radial emote picker: a ring of equal wedges, one per Emote value, each with a small
 * posed player figure, and a larger figure in the middle. Every rendered frame recomputes the
 * hovered wedge from the mouse offset, draws the matching cached ring texture, updates the preview
 * emote and watches the bound key. Releasing that key, or clicking while a wedge is hovered,
 * closes the screen and plays that emote. Ring textures are painted pixel by pixel once and shared
 * statically until the configured accent changes.
 */
package zxf.texturebuilder.ui;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_10017;
import net.minecraft.class_10042;
import net.minecraft.class_10055;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_11719;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_897;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import zxf.texturebuilder.config.ConfigManager;
import zxf.texturebuilder.emote.Emote;
import zxf.texturebuilder.emote.Emotes;
import zxf.texturebuilder.image.Img;

/**
 * Emote-Rad: die Emotes als Keil-Segmente um die Spielerfigur in der Mitte.
 * Taste losgelassen oder Klick auf ein Segment = Auswahl.
 */
public final class EmoteWheel extends class_437 {

    private static final class_2583 FONT = class_2583.field_24360
            .method_27704(new class_11719.class_11721(class_2960.method_60655("zxf-texturepack-builder", "ui")));
    private static final int TEX = 256;

    private final class_304 key;
    private int hovered = -1;
    /**
     * Starts true, so the first frame in which the bound key is not down counts as a release and
     * selects the hovered wedge.
     */
    private boolean keyWasDown = true;

    // Ring-Texturen (Index = Auswahl+1, 0 = Ring ohne Auswahl), neu gemalt bei Akzentwechsel
    private static class_2960[] rings;
    /**
     * Accent the cached rings were painted with, alpha forced to opaque; ensureRings compares
     * against it on every call.
     */
    private static int ringAccent;

    public EmoteWheel(class_304 emoteKey) {
        super(class_2561.method_43470("Emotes"));
        this.key = emoteKey;
    }

    private class_2561 t(String s) {
        return ConfigManager.get().smoothFont
                ? class_2561.method_43470(s).method_10862(FONT) : class_2561.method_43470(s);
    }

    /** Ring-Texturen je Auswahl pro Pixel malen; nur neu bei geaendertem Akzent. */
    private static void ensureRings() {
        // Forcing the alpha byte makes the cache comparison independent of whatever alpha the
        // config stores.
        int accent = ConfigManager.get().accent | 0xFF000000;
        if (rings != null && ringAccent == accent) return;
        ringAccent = accent;
        int n = Emote.values().length;
        rings = new class_2960[n + 1];
        // sel runs from -1 (no wedge highlighted) to n-1 and is stored at index sel+1, so n emotes
        // give n+1 textures.
        for (int sel = -1; sel < n; sel++) {
            Img img = new Img(TEX, TEX);
            float c = TEX / 2f;
            for (int y = 0; y < TEX; y++) {
            for (int x = 0; x < TEX; x++) {
                float dx = x + .5f - c, dy = y + .5f - c;
                // With TEX 256 the centre c is 128, so a pixel 64 px from the centre has r 0.5,
                // the inner edge of the ring band.
                float r = (float) Math.hypot(dx, dy) / c; // 0 Mitte .. 1 Kreisrand
                if (r > 1f) continue;
                if (r < 0.485f) { // Mittelscheibe: dunkel, halbtransparent
                    // Alpha rises from 0 at the disc edge to the 0.62 cap within 1.5 px inward,
                    // softening the border.
                    float a = 0.62f * Math.min(1f, (0.485f - r) * c / 1.5f);
                    img.set(x, y, ((int) (a * 255) << 24) | 0x0C0D14);
                    continue;
                }
                if (r < 0.5f) continue; // schmale Luecke zwischen Mitte und Ring
                int seg = segment(dx, dy, n);
                // Segment-Trennlinie: Winkel relativ zur naechsten Kante
                double a = Math.atan2(dx, -dy); if (a < 0) a += Math.PI * 2;
                double segAng = Math.PI * 2 / n;
                // Wedges are centred on multiples of segAng, so borders sit at half-steps; adding
                // half a step makes off the angle past the last border. With n 8 (45°) and a at
                // 40°, off is 17.5°.
                double off = (a + segAng / 2) % segAng;
                // The smaller of the two angular distances, times r*c, turns the angle into arc
                // length in pixels at this radius.
                float line = (float) Math.min(off, segAng - off) * r * c; // Pixel zur Kante
                boolean on = seg == sel;
                int base = on ? Img.lerp(0xFF161722, accent, 0.75f) : 0xFF161722;
                int col = Img.lerp(base, 0xFFFFFFFF, on ? 0.05f : 0.035f + 0.04f * (1 - r));
                float alpha = on ? 0.96f : 0.9f;
                // weiche Daempfung am Ringrand innen/aussen (1.5 px)
                float edge = Math.min((1 - r) * c, (r - 0.5f) * c);
                alpha *= Math.min(1f, edge / 1.5f);
                // Alpha falls to 0 right on a border and approaches 0.6 of its value at 1.2 px
                // away, then returns to full past that.
                if (line < 1.2f) alpha *= (line / 1.2f) * 0.6f; // duenne Trennlinie
                // Within 3 px of either ring edge the colour is pulled 35% toward white for the
                // highlighted wedge, or toward the accent otherwise.
                if (edge < 3f) col = Img.lerp(col, on ? 0xFFFFFFFF : accent, 0.35f); // Akzent-Kante
                img.set(x, y, ((int) (alpha * 255) << 24) | (col & 0xFFFFFF));
            }
            }
            // Ids are fixed per selection index, so repainting after an accent change registers
            // the new textures under the same ids.
            class_2960 id = class_2960.method_60655("zxf-texturepack-builder", "ui/emote_wheel_" + (sel + 1));
            class_310.method_1551().method_1531()
                    .method_4616(id, new class_1043(() -> "ZxF Emote Wheel", img.toNative()));
            rings[sel + 1] = id;
        }
    }

    /** Segment unter dem Punkt (Keil 0 oben, im Uhrzeigersinn). */
    private static int segment(float dx, float dy, int n) {
        // Angle measured from straight up, growing clockwise on screen since y points down: offset
        // (0,-1) gives 0, (1,0) gives π/2.
        double a = Math.atan2(dx, -dy); // 0 oben, +90 rechts
        if (a < 0) a += Math.PI * 2;
        double segAng = Math.PI * 2 / n;
        // Shifting by half a wedge centres wedge 0 on the top. With n 8, 350° becomes 12.5° and
        // maps to 0; 30° becomes 52.5° and maps to 1. The result lies in 0..n-1.
        return (int) (((a + segAng / 2) % (Math.PI * 2)) / segAng);
    }

    /**
     * Wheel edge length in pixels: at most 240, otherwise the smaller of field_22789 and
     * field_22790 less a 40 px margin.
     */
    private int size() { return Math.min(240, Math.min(field_22789, field_22790) - 40); }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0x66000000); // leichte Abdunkelung
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        super.method_25394(ctx, mx, my, delta);
        ensureRings();
        Emote[] all = Emote.values();
        int cx = field_22789 / 2, cy = field_22790 / 2, sz = size();
        float dx = mx - cx, dy = my - cy;
        // Inside 0.20*sz from the centre nothing is hovered (-1), which also selects the plain
        // ring at index 0 below.
        hovered = Math.hypot(dx, dy) > sz * 0.20f ? segment(dx, dy, all.length) : -1;

        ctx.method_25302(class_10799.field_56883, rings[hovered + 1],
                cx - sz / 2, cy - sz / 2, 0, 0, sz, sz, TEX, TEX, TEX, TEX);

        // Mini-Figuren auf dem Ring
        for (int i = 0; i < all.length; i++) {
            double a = Math.PI * 2 / all.length * i;
            // 0.375*sz is 0.75 of the ring radius sz/2, midway through the ring band that spans
            // 0.5 to 1.0 of it.
            float rr = sz * 0.375f;
            // Angle i*2π/n, with sin for x and minus cos for y, matches segment(), so figure i
            // sits at the centre of wedge i.
            int tx = cx + (int) (Math.sin(a) * rr), ty = cy - (int) (Math.cos(a) * rr);
            boolean ride = all[i].mode == Emote.Mode.RIDE;
            // Ride emotes get a smaller scale (0.058 against 0.08 of sz), and the hovered figure
            // grows by 15%.
            float fs = sz * (ride ? 0.058f : 0.08f) * (i == hovered ? 1.15f : 1f);
            int half = (int) (sz * 0.15f);
            miniFigure(ctx, all[i], tx - half, ty - half, tx + half, ty + half, fs);
        }
        if (hovered >= 0) {
            class_2561 label = t(all[hovered].title);
            int w = field_22793.method_27525(label);
            // Centred horizontally, 0.25*sz plus 2 px below the centre, under the central figure.
            ctx.method_51439(field_22793, label, cx - w / 2, cy + (int) (sz * 0.25f) + 2, 0xFFFFFFFF, true);
        }
        // Vorschau des markierten Emotes, dann die grosse Figur in der Mitte
        Emotes.preview(
                hovered >= 0 ? all[hovered] : null);
        if (field_22787 != null && field_22787.field_1724 != null) {
            int r = (int) (sz * 0.24f);
            boolean rideC = hovered >= 0 && all[hovered].mode == Emote.Mode.RIDE;
            // The central figure passes e as null, so no wheel emote id is set on its state; it is
            // drawn smaller when the hovered emote is a ride emote.
            figure(ctx, null, cx - r, cy - r, cx + r, cy + r, sz * (rideC ? 0.135f : 0.19f), 15f);
        }

        // Taste losgelassen = Auswahl
        if (key != null && field_22787 != null) {
            boolean down = class_3675.method_15987(field_22787.method_22683(),
                    KeyBindingHelper.getBoundKeyOf(key).method_1444());
            // Only a down-to-up transition selects. hovered comes from this frame, so a release
            // picks what is under the mouse now, or nothing when the cursor is in the centre.
            if (keyWasDown && !down) choose(hovered);
            keyWasDown = down;
        }
    }

    private void miniFigure(class_332 ctx, Emote e, int x1, int y1, int x2, int y2, float size) {
        figure(ctx, e, x1, y1, x2, y2, size, 25f);
    }

    /** Spielerfigur aus dem echten Render-State, Haende geleert, zur Kamera gedreht. */
    private void figure(class_332 ctx, Emote e, int x1, int y1, int x2, int y2, float size, float yaw) {
        if (field_22787 == null || field_22787.field_1724 == null) return;
        class_746 player = field_22787.field_1724;
        class_897 r = field_22787.method_1561().method_3953(player);
        class_10017 state = r.method_55269();
        // Fills a fresh state from the player with 1 as the last argument; the lines below then
        // override parts of it for the still preview.
        r.method_62354(player, state, 1f);
        if (e != null && state instanceof class_10055 ps)
            ps.field_53528 = Emotes.wheelId(e);
        state.field_61820 = 0xF000F0; // voll ausgeleuchtet
        PreviewState.emptyHands(state);
        state.field_61823.clear();
        state.field_61821 = 0;
        state.field_53337 = null;
        if (state instanceof class_10042 living) {
            living.field_53446 = 180 + yaw; living.field_53447 = living.field_53448 = 0;
            living.field_53451 = 0;
            // Dividing both fields by field_53453 and then setting it to 1 removes that factor
            // from them before the figure is scaled by size.
            living.field_53329 /= living.field_53453; living.field_53330 /= living.field_53453; living.field_53453 = 1;
        }
        // A half-turn about Z combined with an 8° tilt about X; cam is also passed on separately.
        Quaternionf rot = new Quaternionf().rotateZ((float) Math.PI);
        Quaternionf cam = new Quaternionf().rotateX(-8f * (float) Math.PI / 180);
        rot.mul(cam);
        // The pivot height is half of field_53330 plus 0.0625.
        ctx.method_70856(state, size, new Vector3f(0, state.field_53330 / 2 + 0.0625f, 0),
                rot, cam, x1, y1, x2, y2);
    }

    @Override protected void method_25426() { // Rad wird (neu) geoeffnet: Uhr von null
        super.method_25426();
        Emotes.resetWheelClock();
    }

    private void choose(int i) {
        // The screen is replaced by null first, then the emote is played; an i of -1 just closes.
        if (field_22787 != null) field_22787.method_1507(null);
        if (i >= 0) Emotes.play(Emote.values()[i]);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // A click anywhere while a wedge is hovered selects it; with nothing hovered the click
        // goes to the base handling.
        if (hovered >= 0) { choose(hovered); return true; }
        return super.method_25402(click, doubled);
    }

    @Override public void method_25432() { // Vorschau zuruecksetzen
        Emotes.preview(null);
        super.method_25432();
    }
    @Override public boolean method_25421() { return false; } // Spiel nicht pausieren
}
