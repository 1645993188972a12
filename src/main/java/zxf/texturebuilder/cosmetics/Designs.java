/*
 * Shared painters for procedural cosmetics. cape turns a colour function over the cape's front
 * (u and v run 0..1 across the 10 x 16 front panel) into a full cape texture in the 64 x 32 layout
 * scaled by an integer factor: front, mirrored back, edges in a base colour and the elytra area.
 * strip stacks frames into an animation strip. The ERROR and koi capes, the 64 x 64 glint tiles
 * and darker, a plain colour shade used by hat models, are built on top of these.
 */
package zxf.texturebuilder.cosmetics;

import java.util.function.IntFunction;

import zxf.texturebuilder.image.Img;

/** Generatoren für Capes (64x32-Layout, skaliert), Animationsstreifen und Glint-Kacheln. */
final class Designs {
    private Designs() {}

    /** Farbe am Punkt (u, v) der Vorderseite, beide 0..1; r ist ein fester Zufallswert 0..1 je Pixel. */
    interface Shader { int at(float u, float v, float r); }

    private static final float TAU = (float) (Math.PI * 2);

    /**
     * Baut ein Cape im 64x32-Layout mal scale. Die Vorderseite (1,1)-(11,17) kommt aus shader, die
     * Rückseite ist ihr Spiegelbild, die Ränder tragen base mit leichtem Korn aus seed. overlay
     * (darf null sein) wird seitentreu, inset Layout-Pixel vom Rand, über die Vorderseite gelegt.
     * Der Elytra-Bereich (22,0)-(46,22) zeigt die gestreckte Vorderseite.
     */
    static Img cape(Shader shader, long seed, int base, Img overlay, int inset, int scale) {
        int k = Math.max(1, scale), fw = 10 * k, fh = 16 * k;
        int s = (int) (seed ^ (seed >>> 32));
        Img front = new Img(fw, fh);
        for (int y = 0; y < fh; y++) for (int x = 0; x < fw; x++)
            front.set(x, y, shader.at((x + 0.5f) / fw, (y + 0.5f) / fh, ArtCapes.hash(x, y, s)));
        int m = Math.max(0, Math.min(4, inset)) * k;
        if (overlay != null) front.drawFit(overlay, m, m, fw - 2 * m, fh - 2 * m);
        Img out = new Img(64 * k, 32 * k);
        for (int y = 0; y < fh; y++) for (int x = 0; x < fw; x++) {
            int c = front.get(x, y) | 0xFF000000;
            out.set(k + x, k + y, c);
            out.set(22 * k - 1 - x, k + y, c); // Rückseite gespiegelt
        }
        // Ränder: oben/unten je 10 breit, links/rechts je 16 hoch, jeweils 1 Layout-Pixel dick
        int edge = base | 0xFF000000, shade = darker(edge, 0.75f);
        int[][] strips = {{k, 0, fw, k}, {11 * k, 0, fw, k}, {0, k, k, fh}, {11 * k, k, k, fh}};
        for (int i = 0; i < 4; i++) for (int y = 0; y < strips[i][3]; y++) for (int x = 0; x < strips[i][2]; x++)
            out.set(strips[i][0] + x, strips[i][1] + y, Img.lerp(edge, shade, 0.35f * ArtCapes.hash(x, y, s + 1 + i)));
        int ew = 24 * k, eh = 22 * k;
        for (int y = 0; y < eh; y++) for (int x = 0; x < ew; x++)
            out.set(22 * k + x, y, front.get(x * fw / ew, y * fh / eh) | 0xFF000000);
        return out;
    }

    /** Stapelt frames Bilder von frame(0) .. frame(frames-1) senkrecht; alle in der Größe des ersten. */
    static Img strip(int frames, IntFunction<Img> frame) {
        int n = Math.max(1, frames);
        Img first = frame.apply(0);
        Img out = new Img(first.w, first.h * n);
        for (int f = 0; f < n; f++) {
            Img fr = f == 0 ? first : frame.apply(f);
            out.draw(fr, 0, f * first.h, first.w, first.h);
        }
        out.frames = n;
        return out;
    }

    /** RGB mal f, Alpha bleibt; f > 1 hellt auf (Kanäle werden begrenzt). */
    static int darker(int c, float f) {
        return Img.argb(c >>> 24, Math.round(((c >> 16) & 255) * f),
                Math.round(((c >> 8) & 255) * f), Math.round((c & 255) * f));
    }

    /** Kanalweise das Hellere von a und b. */
    private static int lighter(int a, int b) {
        int out = 0;
        for (int s = 0; s < 32; s += 8) out |= Math.max((a >>> s) & 255, (b >>> s) & 255) << s;
        return out;
    }

    // ---- ERROR-Cape ---------------------------------------------------------------

    /** Fehlende-Textur-Schachbrett (schwarz/magenta bzw. weiß/grau) mit Glitch-Zeilen und "ERROR". */
    static Img errorCape(boolean white) {
        int c1 = white ? 0xFFFFFFFF : 0xFF000000, c2 = white ? 0xFFE2E2E6 : 0xFFF800F8;
        int ink = white ? 0xFFE0103A : 0xFFFFFFFF, shadow = white ? 0xFF7A0A20 : 0xFF000000;
        Shader sh = (u, v, r) -> {
            // Glitch: einzelne Zeilenbänder werden seitlich versetzt und farbstichig
            int band = (int) (v * 48);
            float g = ArtCapes.hash(band, 0, white ? 91 : 90);
            float x = u * 10 + (g > 0.82f ? (g - 0.82f) * 14f : 0), y = v * 16;
            int c = (((int) Math.floor(x) + (int) Math.floor(y)) & 1) == 0 ? c1 : c2;
            if (g > 0.93f) c = Img.lerp(c, white ? 0xFF00C8FF : 0xFF00FFFF, 0.45f);
            if (((int) (v * 128)) % 4 == 0) c = darker(c, 0.88f); // Scanlines
            return Img.lerp(c, white ? 0xFFC8C8D0 : 0xFF300030, 0.12f * r);
        };
        // Schrift im Raster 2x2 je Glyphenpixel auf 40x12: passt genau 2:1 auf die 80 breite Vorderseite
        String word = "ERROR";
        Img text = new Img(40, 12);
        for (int i = 0; i < word.length(); i++) {
            String[] g = glyph(word.charAt(i));
            for (int y = 0; y < 10; y++) for (int x = 0; x < 6; x++) if (g[y / 2].charAt(x / 2) == '#') {
                text.set(i * 8 + x + 2, y + 2, shadow);
                text.set(i * 8 + x + 1, y + 1, ink);
            }
        }
        return cape(sh, white ? 13L : 12L, white ? 0xFFD0D0D6 : 0xFF6A006A, text, 0, 8);
    }

    /** 3x5-Pixelschrift, nur die Buchstaben von "ERROR". */
    private static String[] glyph(char ch) {
        return switch (ch) {
            case 'E' -> new String[]{"###", "#..", "##.", "#..", "###"};
            case 'R' -> new String[]{"##.", "#.#", "##.", "#.#", "#.#"};
            case 'O' -> new String[]{".#.", "#.#", "#.#", "#.#", ".#."};
            default -> new String[]{"...", "...", "...", "...", "..."};
        };
    }

    // ---- Koi-Capes ----------------------------------------------------------------

    /**
     * Zwei Koi als Yin-Yang um (5, 8) im 10x16-Entwurfsraum, Radius 3.6, um rot gedreht:
     * 0 = außerhalb, 1/2 = Fisch a/b (Körper samt Schwanzflosse), 3/4 = Auge von Fisch a/b.
     */
    private static int koi(float x, float y, float rot) {
        final float cx = 5f, cy = 8f, R = 3.6f;
        float cs = (float) Math.cos(rot), sn = (float) Math.sin(rot);
        float lx = (x - cx) * cs + (y - cy) * sn, ly = -(x - cx) * sn + (y - cy) * cs;
        float dt = (float) Math.hypot(lx, ly + R / 2), db = (float) Math.hypot(lx, ly - R / 2);
        if (Math.hypot(lx, ly) > R) {
            // Schwanzflossen an den dünnen Enden: Fächer knapp außerhalb des Kreises
            if (Math.hypot((lx - R * 0.3f) / (R * 0.32f), (ly - R * 1.05f) / (R * 0.16f)) < 1) return 1;
            if (Math.hypot((lx + R * 0.3f) / (R * 0.32f), (ly + R * 1.05f) / (R * 0.16f)) < 1) return 2;
            return 0;
        }
        if (dt < R * 0.13f) return 3;
        if (db < R * 0.13f) return 4;
        if (dt < R / 2) return 1;
        if (db < R / 2) return 2;
        return lx > 0 ? 1 : 2;
    }

    /** Yin-Yang aus zwei Koi in den Farben a und b auf dunklem Teich mit Wellenringen. */
    static Img koiCape(int a, int b) {
        return ArtCapes.cape((x, y) -> {
            int c = ArtCapes.mix(0xFF0E3A52, 0xFF05182A, y / 16f);
            c = ArtCapes.mix(c, 0xFF2A6F8F, 0.35f * ArtCapes.smooth(0.55f, 0.8f, ArtCapes.fbm(x * 0.6f, y * 0.6f, 81)));
            float d = (float) Math.hypot(x - 5f, y - 8f);
            if (d > 4.2f && ArtCapes.frac(d * 0.9f) < 0.06f) c = ArtCapes.mix(c, 0xFF9FD8EE, 0.35f);
            // weicher Schatten leicht nach rechts unten versetzt
            if (koi(x - 0.3f, y - 0.4f, 0.35f) != 0) c = ArtCapes.mix(c, 0xFF020A12, 0.45f);
            int k = koi(x, y, 0.35f);
            if (k == 0) return c;
            if (k >= 3) return 0xFF101014; // Augen
            // helle Flecken und Schuppenglanz
            int body = k == 1 ? a : b;
            if (ArtCapes.fbm(x * 0.9f, y * 0.9f, 82 + k) > 0.6f) body = ArtCapes.mix(body, 0xFFFFFFFF, 0.7f);
            return ArtCapes.mix(body, 0xFFFFFFFF, 0.12f * (float) Math.abs(Math.sin(x * 9f) * Math.sin(y * 9f)));
        }, 80L, 0xFF05182A);
    }

    /** Animiert (16 Frames): drehendes Neon-Koi-Yin-Yang mit Leuchtkanten und laufenden Ringen. */
    static Img neonKoiCape() {
        return strip(16, f -> {
            float phase = f / 16f, rot = phase * TAU;
            return ArtCapes.cape((x, y) -> {
                float d = (float) Math.hypot(x - 5f, y - 8f);
                int c = ArtCapes.mix(0xFF07031A, 0xFF020108, y / 16f);
                if (ArtCapes.frac(d * 0.8f - phase) < 0.05f) c = ArtCapes.mix(c, d < 6f ? CYAN : PINK, 0.3f);
                int k = koi(x, y, rot);
                int own = neon(k);
                if (k != 0) c = darker(own, k >= 3 ? 1f : 0.22f);
                // Leuchtkante: breiter Schein, darin ein heller Kern direkt an der Grenze
                int n = neighbour(x, y, rot, k, 0.35f);
                if (n >= 0) {
                    c = ArtCapes.mix(c, k == 0 ? neon(n) : own, 0.55f);
                    int m = neighbour(x, y, rot, k, 0.12f);
                    if (m >= 0) c = ArtCapes.mix(k == 0 ? neon(m) : own, 0xFFFFFFFF, 0.45f);
                }
                return c;
            }, 70L, 0xFF0A0614);
        });
    }

    private static final int CYAN = 0xFF00F0FF, PINK = 0xFFFF2BD6;

    /** Neonfarbe einer koi-Fläche: Fisch a und Auge von b cyan, sonst pink. */
    private static int neon(int k) { return k == 1 || k == 4 ? CYAN : PINK; }

    /** Fläche eines der 8 Nachbarpunkte im Abstand e, die sich von k unterscheidet, sonst -1. */
    private static int neighbour(float x, float y, float rot, int k, float e) {
        for (int i = 0; i < 8; i++) {
            float a = i * TAU / 8;
            int n = koi(x + e * (float) Math.cos(a), y + e * (float) Math.sin(a), rot);
            if (n != k) return n;
        }
        return -1;
    }

    // ---- Glints -------------------------------------------------------------------

    /**
     * Nahtlos kachelbare 64x64-Glint-Textur; Helligkeit wird später zu Alpha. style 0 = fließende
     * Bänder im Verlauf c1 > c2 > c3, 1 = Blitze (Kern c2, Schein c1), 2 = Funkelsterne.
     */
    static Img glint(int c1, int c2, int c3, int style) {
        Img out = new Img(64, 64);
        float t = TAU / 64;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) {
            // nur ganzzahlige Frequenzen pro 64 Pixel, damit die Kachel nahtlos bleibt
            float wave = (float) Math.sin(t * (x + y) * 2 + 1.5 * Math.sin(t * (x - y)));
            float band = (float) Math.pow(0.5f + 0.5f * wave, 3);
            float p = 0.5f + 0.5f * (float) Math.sin(t * (x - 2 * y) + 0.8 * Math.cos(t * y * 2));
            int col = p < 0.5f ? Img.lerp(c1, c2, p * 2) : Img.lerp(c2, c3, p * 2 - 1);
            int c = darker(col | 0xFF000000, 0.15f + 0.85f * band);
            out.set(x, y, style == 0 ? c : darker(c, style == 1 ? 0.3f : 0.35f));
        }
        if (style == 1) for (int i = 0; i < 3; i++) {
            // Blitz als gezackte Linie durch 8 Stützpunkte, oben und unten gleich (umlaufend)
            float x0 = 6 + i * 21 + ArtCapes.hash(i, 99, 7) * 8;
            for (int y = 0; y < 64; y++) {
                int j = y / 8;
                float a = (ArtCapes.hash(i, j & 7, 7) - 0.5f) * 12, b = (ArtCapes.hash(i, (j + 1) & 7, 7) - 0.5f) * 12;
                float bx = x0 + a + (b - a) * (y % 8) / 8f;
                for (int x = 0; x < 64; x++) {
                    float dd = x + 0.5f - bx, d = Math.abs(dd - 64 * Math.round(dd / 64)); // umlaufend
                    if (d > 4) continue;
                    float g = (1 - d / 4) * (1 - d / 4);
                    int c = d < 0.8f ? c2 | 0xFF000000 : darker(c1 | 0xFF000000, g);
                    out.set(x, y, lighter(out.get(x, y), c));
                }
            }
        }
        if (style == 2) for (int cy = 0; cy < 8; cy++) for (int cx = 0; cx < 8; cx++) {
            if (ArtCapes.hash(cx, cy, 21) < 0.45f) continue;
            float sx = cx * 8 + 1 + ArtCapes.hash(cx, cy, 22) * 6, sy = cy * 8 + 1 + ArtCapes.hash(cx, cy, 23) * 6;
            float arm = 2 + ArtCapes.hash(cx, cy, 24) * 3;
            int col = Img.lerp(c1, c3, ArtCapes.hash(cx, cy, 25)) | 0xFF000000;
            for (int dy = -6; dy <= 6; dy++) for (int dx = -6; dx <= 6; dx++) {
                float ax = Math.abs(dx + (int) sx + 0.5f - sx), ay = Math.abs(dy + (int) sy + 0.5f - sy);
                // Vierzackiger Stern: Kreuzarme plus runder Kern
                float s = Math.max(ay < 0.6f ? 1 - ax / arm : 0, ax < 0.6f ? 1 - ay / arm : 0);
                s = Math.max(s, 1 - (float) Math.hypot(ax, ay) / 1.6f);
                if (s <= 0) continue;
                int px = Math.floorMod((int) sx + dx, 64), py = Math.floorMod((int) sy + dy, 64);
                int c = s > 0.8f ? Img.lerp(col, c2 | 0xFF000000, 0.7f) : darker(col, s);
                out.set(px, py, lighter(out.get(px, py), c));
            }
        }
        return out;
    }
}
