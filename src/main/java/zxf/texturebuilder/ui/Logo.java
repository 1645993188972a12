/*
 * Paints the logo image: a rounded rectangle with a dark, tinted field inside a border. The border
 * runs diagonally from a light accent tint through the accent to a dark one, and the field holds a
 * white Z and F and an accent-coloured lowercase x. Shape computes all geometry once from the
 * width and height and answers point queries; build averages 16 of those queries per pixel.
 */
package zxf.texturebuilder.ui;

import zxf.texturebuilder.image.Img;

/**
 * Logo: "Z", "x", "F" in Weiß auf abgerundetem Rechteck mit Akzent-Verlaufsrand,
 * geglättet per 4x4-Supersampling.
 */
public final class Logo {
    private Logo() {}

    public static Img build(int accent, int w, int h) {
        Img out = new Img(w, h);
        Shape s = new Shape(w, h, accent | 0xFF000000);
        final int ss = 4; // 4x4-Supersampling -> weiche Kanten
        for (int py = 0; py < h; py++) for (int px = 0; px < w; px++) {
            long a = 0, r = 0, g = 0, b = 0;
            for (int sy = 0; sy < ss; sy++) for (int sx = 0; sx < ss; sx++) {
                // Sub-sample positions fall at 1/8, 3/8, 5/8 and 7/8 across the pixel on each
                // axis.
                int c = s.sample(px + (sx + .5) / ss, py + (sy + .5) / ss);
                int ca = c >>> 24; a += ca;
                // vormultipliziert mitteln (Kanten fransen nicht)
                r += (long) ((c >> 16) & 255) * ca;
                g += (long) ((c >> 8) & 255) * ca;
                b += (long) (c & 255) * ca;
            }
            // Pixels that no sample touched are not written.
            if (a > 0) out.set(px, py, Img.argb((int) (a / (ss * ss)),
                    (int) (r / a), (int) (g / a), (int) (b / a)));
        }
        return out;
    }

    /** Form & Buchstaben in Pixelkoordinaten. */
    private static final class Shape {
        final double w, h, rad, ring;
        final int accent, light, deep;
        final double top, bot, t; // Schriftband-Grenzen + Strichdicke
        final double zx, zw, xx, xw, fx, fw; // Buchstaben-Geometrie

        Shape(int w, int h, int accent) {
            this.w = w; this.h = h; this.accent = accent;
            light = Img.lerp(accent, 0xFFFFFFFF, 0.5f);
            deep = Img.lerp(accent, 0xFF000000, 0.4f);
            // Corner radius is 24% and border width 7% of the shorter side.
            rad = Math.min(w, h) * 0.24;
            ring = Math.min(w, h) * 0.07;
            // u is the letter band height; stroke t is a fifth of it.
            double u = Math.min(h * 0.62, w / 2.0);
            t = u * 0.20;
            double zW = u * 0.62, xW = u * 0.42, fW = u * 0.52, gap = u * 0.1;
            // Letters and gaps take 1.76u in total and are centred. For a 100x100 image, u is 50
            // and t is 10; Z starts at 6, x at 42, and F at 68, ending at 94; the band spans y 25
            // to 75.
            double total = zW + gap + xW + gap + fW;
            zx = (w - total) / 2.0; zw = zW;
            xx = zx + zW + gap; xw = xW;
            fx = xx + xW + gap; fw = fW;
            top = (h - u) / 2.0; bot = top + u;
        }

        boolean inRound(double x, double y, double inset) {
            double x0 = inset, y0 = inset, x1 = w - inset, y1 = h - inset;
            // Insetting shrinks the corner radius too, so the inner shape stays concentric with
            // the outer one.
            double r = Math.max(0, rad - inset);
            if (x < x0 || y < y0 || x > x1 || y > y1) return false;
            // Clamping the point into the rectangle shrunk by r finds the nearest corner-circle
            // centre; in the straight parts the clamp returns the point itself and the distance is
            // 0.
            double cx = Math.max(x0 + r, Math.min(x1 - r, x));
            double cy = Math.max(y0 + r, Math.min(y1 - r, y));
            return (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r;
        }

        /** Abstand zur Geraden durch (x1,y1) und (x2,y2). */
        static double lineDist(double px, double py, double x1, double y1, double x2, double y2) {
            double dx = x2 - x1, dy = y2 - y1;
            // The cross product of the direction with the offset, divided by the direction length,
            // gives the perpendicular distance to the infinite line.
            return Math.abs(dy * (px - x1) - dx * (py - y1)) / Math.sqrt(dx * dx + dy * dy);
        }

        /** ARGB-Farbe bei (x,y), 0 ausserhalb der Form. */
        int sample(double x, double y) {
            if (!inRound(x, y, 0)) return 0;
            // Farbverlauf diagonal (oben-links hell -> unten-rechts satt)
            float g = (float) Math.max(0, Math.min(1, (x / w + y / h) / 2));
            int edge = g < .5f ? Img.lerp(light, accent, g * 2)
                    : Img.lerp(accent, deep, (g - .5f) * 2);
            // Innenflaeche innerhalb des Rahmens
            if (inRound(x, y, ring)) {
                int inner = Img.lerp(0xFF0B0B14, accent, 0.16f + 0.1f * (1 - g));
                // weiße Schrift, nach unten leicht zur hellen Akzentfarbe verlaufend
                boolean z = (x >= zx && x <= zx + zw && (y >= top && y <= top + t || y >= bot - t && y <= bot))
                        || (lineDist(x, y, zx + zw, top + t, zx, bot - t) <= t * 0.62
                            && y >= top + t * .5 && y <= bot - t * .5 && x >= zx && x <= zx + zw);
                double mid = top + (bot - top) * 0.47;
                // F is a stem t wide, a full-width top bar, and a middle bar 82% wide centred at
                // 47% of the band height.
                boolean f = (x >= fx && x <= fx + t && y >= top && y <= bot)
                        || (x >= fx && x <= fx + fw && y >= top && y <= top + t)
                        || (x >= fx && x <= fx + fw * 0.82 && y >= mid - t / 2 && y <= mid + t / 2);
                // Letter colour moves from white at the band top to 45% toward light at its
                // bottom.
                if (z || f) return Img.lerp(0xFFFFFFFF, light, (float) ((y - top) / (bot - top)) * .45f);
                // x: zwei überkreuzte Balken
                double xTop = bot - (bot - top) * 0.62; // kleines x: untere 62 % des Schriftbands
                if (x >= xx && x <= xx + xw && y >= xTop && y <= bot) {
                    double st = t * .42;
                    // Two diagonals of half-width 0.42t cross the box of the lowercase x, drawn in
                    // the accent brightened by 15%.
                    if (lineDist(x, y, xx, xTop, xx + xw, bot) <= st
                        || lineDist(x, y, xx + xw, xTop, xx, bot) <= st)
                        return Img.lerp(accent, 0xFFFFFFFF, 0.15f);
                }
                return inner;
            }
            return edge;
        }
    }
}
