/*
 * Renders the end crystal preview from the slot's files: the entity texture is mapped onto the
 * vanilla model (outer glass, inner glass and core cubes standing on a corner, above the 12x4x12
 * base) and ray-cast orthographically from a slightly raised front view into a 16-frame spin
 * animation. Each ray collects the entry and exit face of every box, skips transparent texels and
 * blends far to near. Without the entity texture the item texture, or any PNG, is shown instead.
 */
package zxf.texturebuilder.image;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Endkristall-Vorschau: texturiertes Modell, gedreht als 16-Frame-Animation. */
public final class CrystalRender {
    private CrystalRender() {}

    private static final String TEX = "assets/minecraft/textures/";
    private static final int SIZE = 96, FRAMES = 16;

    /** Quader: Mitte, Drehung (Spalten = lokale Achsen), Halbmaße, UV-Ursprung und Maße in Texeln. */
    private record Part(double[] c, double[] m, double[] half, int u, int v, int w, int h, int d) {}

    private record Hit(double t, int color) {}

    public static Img render(Map<String, byte[]> files) throws IOException {
        byte[] data = files.get(TEX + "entity/end_crystal/end_crystal.png");
        if (data == null) { // ohne Modelltextur: Item-Bild, sonst irgendein PNG, sonst nichts
            byte[] alt = files.get(TEX + "item/end_crystal.png");
            for (String key : files.keySet()) if (alt == null && key.endsWith(".png")) alt = files.get(key);
            return alt == null ? null : Img.decode(alt).firstFrame();
        }
        Img tex = Img.decode(data).firstFrame();
        int k = Math.max(1, tex.w / 64);
        // Kamera: von vorn, 20° von oben, orthografisch; sichtbarer Ausschnitt 24 Einheiten hoch
        double p = Math.toRadians(20);
        double[] fwd = {0, -Math.sin(p), Math.cos(p)}, right = {1, 0, 0}, up = {0, Math.cos(p), Math.sin(p)};
        double[] light = BoxRender.norm(new double[]{-0.4, 1, -0.6});
        double scale = 24.0 / SIZE, cy = 9.5;
        // Würfel auf die Ecke stellen: Raumdiagonale (1,1,1) zeigt nach oben
        double[] tilt = rot(BoxRender.norm(new double[]{-1, 0, 1}), Math.acos(1 / Math.sqrt(3)));
        Img out = new Img(SIZE, SIZE * FRAMES);
        List<Hit> hits = new ArrayList<>();
        for (int f = 0; f < FRAMES; f++) {
            double a = f * Math.PI * 2 / FRAMES;
            double[] mid = {0, 11 + 0.8 * Math.sin(a), 0}; // schwebt auf und ab
            // Sockel 12x4x12 bei (0,16); äußeres und inneres Glas bei (0,0), Kern bei (32,0), je 8x8x8
            List<Part> parts = List.of(
                    new Part(new double[]{0, 2, 0}, spin(0), new double[]{6, 2, 6}, 0, 16, 12, 4, 12),
                    new Part(mid, mul(spin(a), tilt), new double[]{4, 4, 4}, 0, 0, 8, 8, 8),
                    new Part(mid, mul(spin(-a), tilt), new double[]{3.5, 3.5, 3.5}, 0, 0, 8, 8, 8),
                    new Part(mid, mul(spin(2 * a), tilt), new double[]{3.06, 3.06, 3.06}, 32, 0, 8, 8, 8));
            for (int py = 0; py < SIZE; py++) for (int px = 0; px < SIZE; px++) {
                double sx = (px + .5 - SIZE / 2.0) * scale, sy = -(py + .5 - SIZE / 2.0) * scale;
                double[] o = new double[3];
                for (int i = 0; i < 3; i++) o[i] = right[i] * sx + up[i] * sy - fwd[i] * 50 + (i == 1 ? cy : 0);
                hits.clear();
                for (Part q : parts) trace(q, o, fwd, tex, k, light, hits);
                if (hits.isEmpty()) continue;
                hits.sort((x, y) -> Double.compare(y.t(), x.t()));
                int c = 0;
                for (Hit h : hits) c = Img.blend(c, h.color());
                out.set(px, f * SIZE + py, c);
            }
        }
        out.frames = FRAMES;
        return out;
    }

    /** Strahl im lokalen System des Quaders schneiden; Ein- und Austrittsfläche kommen in hits. */
    private static void trace(Part q, double[] o, double[] d, Img tex, int k, double[] light, List<Hit> hits) {
        double[] lo = new double[3], ld = new double[3];
        for (int i = 0; i < 3; i++) for (int j = 0; j < 3; j++) {
            // lokal = M^T * (welt - mitte)
            lo[i] += q.m()[j * 3 + i] * (o[j] - q.c()[j]);
            ld[i] += q.m()[j * 3 + i] * d[j];
        }
        double tn = -1e9, tf = 1e9;
        int an = -1, af = -1;
        for (int a = 0; a < 3; a++) {
            if (Math.abs(ld[a]) < 1e-9) { if (Math.abs(lo[a]) > q.half()[a]) return; continue; }
            double t1 = (-q.half()[a] - lo[a]) / ld[a], t2 = (q.half()[a] - lo[a]) / ld[a];
            if (Math.min(t1, t2) > tn) { tn = Math.min(t1, t2); an = a; }
            if (Math.max(t1, t2) < tf) { tf = Math.max(t1, t2); af = a; }
        }
        if (tn > tf || an < 0) return;
        face(q, lo, ld, tn, an, -Math.signum(ld[an]), tex, k, light, hits);
        face(q, lo, ld, tf, af, Math.signum(ld[af]), tex, k, light, hits);
    }

    private static void face(Part q, double[] lo, double[] ld, double t, int ax, double sign,
                             Img tex, int k, double[] light, List<Hit> hits) {
        double[] p = new double[3];
        for (int i = 0; i < 3; i++) // Trefferpunkt als Anteil 0..1 je Achse
            p[i] = Math.min(0.9999, Math.max(0, (lo[i] + ld[i] * t + q.half()[i]) / (2 * q.half()[i])));
        int w = q.w(), h = q.h(), d = q.d(), u, v, fw, fh;
        double fu, fv = 1 - p[1];
        // Standard-Würfellayout: oben/unten in der ersten Reihe, die vier Seiten darunter
        if (ax == 1) {
            u = q.u() + d + (sign > 0 ? 0 : w); v = q.v(); fw = w; fh = d; fu = p[0]; fv = p[2];
        } else if (ax == 0) {
            u = q.u() + (sign < 0 ? 0 : d + w); v = q.v() + d; fw = d; fh = h; fu = sign < 0 ? p[2] : 1 - p[2];
        } else {
            u = q.u() + (sign < 0 ? d : 2 * d + w); v = q.v() + d; fw = w; fh = h; fu = sign < 0 ? p[0] : 1 - p[0];
        }
        int c = tex.get((u + (int) (fu * fw)) * k, (v + (int) (fv * fh)) * k);
        if ((c >>> 24) == 0) return;
        double n = 0;
        for (int i = 0; i < 3; i++) n += q.m()[i * 3 + ax] * sign * light[i];
        float s = (float) (0.55 + 0.45 * Math.max(0, n));
        hits.add(new Hit(t, Img.argb(c >>> 24, Math.round(((c >> 16) & 255) * s),
                Math.round(((c >> 8) & 255) * s), Math.round((c & 255) * s))));
    }

    private static double[] spin(double a) { return rot(new double[]{0, 1, 0}, a); }

    /** Drehmatrix (zeilenweise 3x3) um die Einheitsachse n um a (Rodrigues). */
    private static double[] rot(double[] n, double a) {
        double c = Math.cos(a), s = Math.sin(a), t = 1 - c, x = n[0], y = n[1], z = n[2];
        return new double[]{t * x * x + c, t * x * y - s * z, t * x * z + s * y,
                t * x * y + s * z, t * y * y + c, t * y * z - s * x,
                t * x * z - s * y, t * y * z + s * x, t * z * z + c};
    }

    private static double[] mul(double[] a, double[] b) {
        double[] r = new double[9];
        for (int i = 0; i < 9; i++) for (int l = 0; l < 3; l++) r[i] += a[i / 3 * 3 + l] * b[l * 3 + i % 3];
        return r;
    }
}
