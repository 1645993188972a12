/*
 * Procedural cape artwork: each design builds an `Img` by handing `Designs.cape` a colour function
 * plus a seed and a base colour. Most designs go through `cape`, which scales the face coordinates
 * u and v by 10 and 16, so each shape is placed in that design space. Shared helpers supply
 * deterministic lattice hashing, value noise, fractal noise, smoothstep, clamped colour mixing,
 * segment distance and cellular distances. Inside a design, later assignments to `c` overwrite
 * earlier ones, so statement order sets which shape sits on top. `magma` instead builds a 15-frame
 * strip and calls `Designs.cape` directly on pixel-quantised coordinates.
 */
package zxf.texturebuilder.cosmetics;

import zxf.texturebuilder.image.Img;

final class ArtCapes {
    private ArtCapes() {}

    /**
     * Returns a packed colour written like the 0xAARRGGBB literals below, for a point in the 10 by
     * 16 design space.
     */
    interface Art { int at(float x, float y); }

    /**
     * Passed as the final argument to both `Designs.cape` calls here, so changing it affects every
     * design alike.
     */
    private static final int S = 8;

    // Maps the cape face to a 10 x 16 design space.
    static Img cape(Art art, long seed, int base) {
        // The third lambda argument is ignored, and the `null` and 0 arguments are forwarded the
        // same way for every design that goes through here.
        return Designs.cape(
                (u, v, r) -> art.at(u * 10f, v * 16f),
                seed, base, null, 0, S);
    }


    /**
     * Products wrap under Java int overflow, and the xor-shifts mix high bits into low ones. The
     * low 24 bits are divided by 0xFFFFFF, so the result lies in [0, 1] and is fully determined by
     * (x, y, s); for example hash(0, 0, 0) is 0.
     */
    static float hash(int x, int y, int s) {
        int n = x * 374761393 + y * 668265263 + s * 1442695041;
        n = (n ^ (n >>> 13)) * 1274126177;
        n = n ^ (n >>> 16);
        return (n & 0xFFFFFF) / (float) 0xFFFFFF;
    }

    /**
     * Value noise: bilinear interpolation of the hashed corners of the unit cell containing (x,
     * y), so the result stays in [0, 1] and equals v00 exactly at integer points.
     */
    static float noise(float x, float y, int s) {
        int ix = (int) Math.floor(x), iy = (int) Math.floor(y);
        float fx = x - ix, fy = y - iy;
        // Smoothstep easing gives zero slope at cell borders, which avoids visible creases; for
        // example 0.25 becomes 0.0625 * 2.5 = 0.15625.
        fx = fx * fx * (3 - 2 * fx); fy = fy * fy * (3 - 2 * fy);
        float v00 = hash(ix, iy, s), v10 = hash(ix + 1, iy, s);
        float v01 = hash(ix, iy + 1, s), v11 = hash(ix + 1, iy + 1, s);
        return v00 + (v10 - v00) * fx + (v01 - v00) * fy
                + (v00 - v10 - v01 + v11) * fx * fy;
    }

    static float fbm(float x, float y, int s) {
        float sum = 0, a = 0.5f;
        // Four octaves with amplitudes 0.5, 0.25, 0.125 and 0.0625 sum to 0.9375, so the division
        // rescales the result back to [0, 1]. Each octave shifts the seed by 17 so octaves do not
        // repeat one another.
        for (int i = 0; i < 4; i++) { sum += noise(x, y, s + i * 17) * a; x *= 2.03f; y *= 2.03f; a *= 0.5f; }
        return sum / 0.9375f;
    }

    /**
     * Clamped smoothstep: 0 below e0, 1 above e1. For example smooth(2.6, 2.75, 2.675) gives t =
     * 0.5 and returns 0.5.
     */
    static float smooth(float e0, float e1, float x) {
        float t = Math.max(0, Math.min(1, (x - e0) / (e1 - e0)));
        return t * t * (3 - 2 * t);
    }

    /**
     * Clamping lets callers pass unbounded ratios such as y / 9 or negative fades without
     * overshooting either colour.
     */
    static int mix(int c1, int c2, float t) { return Img.lerp(c1, c2, Math.max(0, Math.min(1, t))); }

    /**
     * Distance from P to segment AB: P is projected onto the line and the parameter clamped to [0,
     * 1], so past either end the distance is to that endpoint. For P(0,1), A(0,0), B(2,0): t = 0,
     * distance 1.
     */
    static float seg(float px, float py, float ax, float ay, float bx, float by) {
        float dx = bx - ax, dy = by - ay;
        float t = Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / (dx * dx + dy * dy)));
        return (float) Math.hypot(px - ax - t * dx, py - ay - t * dy);
    }

    /**
     * Same clamped projection as `seg`, but returns the position along the segment (0 at A, 1 at
     * B); this is used to stripe a segment along its length.
     */
    static float along(float px, float py, float ax, float ay, float bx, float by) {
        float dx = bx - ax, dy = by - ay;
        float t = ((px - ax) * dx + (py - ay) * dy) / (dx * dx + dy * dy);
        return Math.max(0, Math.min(1, t));
    }

    /**
     * Uses floor rather than a cast, so negatives wrap into [0, 1): frac(-0.25) is 0.75.
     */
    static float frac(float x) { return x - (float) Math.floor(x); }

    /**
     * Lights whole 0.25-unit cells, so stars are small squares. Because the hash is in [0, 1],
     * density 0.02 sets a threshold of 0.98 and lights about 2% of cells.
     */
    static boolean star(float x, float y, int s, float density) {
        int ix = (int) Math.floor(x * 4), iy = (int) Math.floor(y * 4);
        return hash(ix, iy, s) > 1 - density;
    }

    // Returns {nearest distance, second nearest distance, id of the nearest cell}.
    static float[] voronoi(float x, float y, int s) {
        int ix = (int) Math.floor(x), iy = (int) Math.floor(y);
        float d1 = 9, d2 = 9, id = 0;
        for (int j = -1; j <= 1; j++) for (int i = -1; i <= 1; i++) {
            int cx = ix + i, cy = iy + j;
            float px = cx + 0.05f + 0.9f * hash(cx, cy, s);
            float py = cy + 0.05f + 0.9f * hash(cx, cy, s + 5);
            float d = (float) Math.hypot(x - px, y - py);
            // A new nearest point demotes the old nearest to second place; the id uses its own
            // seed offset, so it is independent of the jitter.
            if (d < d1) { d2 = d1; d1 = d; id = hash(cx, cy, s + 9); }
            else if (d < d2) { d2 = d; }
        }
        return new float[]{d1, d2, id};
    }

    /**
     * Layers, bottom to top: grey gradient and cloud noise, a dark noise mass on the right, a
     * tiered tower centred at x = 7.4, a dark silhouette bounded on the right, a striped
     * cone-and-brim shape, several segments and discs, and finally a vignette.
     */
    static Img samurai() {
        return cape((x, y) -> {
            int c = mix(0xFFDCDCD7, 0xFF9A9A96, y / 16f);
            c = mix(c, 0xFFF2F2EF, 0.4f * fbm(x * 0.45f, y * 0.35f, 3));
            // The (y - 11) term makes the mass grow toward the bottom; at y = 11 it adds nothing,
            // and at y = 16 it adds 0.7.
            float tree = fbm(x * 1.1f, y * 1.1f, 7) + (y - 11) / 5.0f * 0.7f;
            if (x > 4 && tree > 0.6f) c = mix(0xFF4A4A47, 0xFF6E6E6A, fbm(x * 3, y * 3, 8));
            float cx = 7.4f;
            float dx = Math.abs(x - cx);
            if (dx < 0.10f && y > 1.4f && y < 4.6f) c = 0xFF454543;
            if (dx < 0.36f && Math.abs(y - 2.3f) < 0.09f) c = 0xFF454543;
            if (dx < 0.36f && Math.abs(y - 2.9f) < 0.09f) c = 0xFF454543;
            if (dx < 0.36f && Math.abs(y - 3.5f) < 0.09f) c = 0xFF454543;
            for (int k = 0; k < 4; k++) {
                // Tiers sit at roofY 4.8, 6.65, 8.5 and 10.35 with half-widths 1.25, 1.67, 2.09
                // and 2.51, so each lower tier is wider.
                float roofY = 4.8f + k * 1.85f, w = 1.25f + k * 0.42f;
                float q = dx / w;
                // q is the distance from the axis relative to the half-width. The top rises toward
                // the middle and the q^4 term lifts the bottom at the edges: for k = 0 the band
                // spans 4.18 to 4.94 at the centre.
                float top = roofY - 0.62f + 0.42f * q, bottom = roofY + 0.14f - 0.40f * q * q * q * q;
                // The lowest 0.12 of the band is drawn lighter, and elsewhere frac(dx * 5)
                // alternates two dark tones in stripes.
                if (q <= 1.05f && y >= top && y <= bottom)
                    c = y > bottom - 0.12f ? 0xFF8A8A86 : mix(0xFF2C2C2B, 0xFF3E3E3C, frac(dx * 5f) < 0.3f ? 1f : 0f);
                // The wall ends at roofY + 1.3, just below where the next tier's roof begins at
                // roofY + 1.23. The next loop pass paints that roof over the overlap.
                float wallTop = roofY + 0.14f, wallBot = roofY + 1.85f - 0.55f;
                if (k < 3 && y > wallTop && y < wallBot && dx < w * 0.6f)
                    c = (y > wallTop + 0.25f && y < wallBot - 0.15f && frac((x - cx) * 2.6f) < 0.45f) ? 0xFFBDBDB8 : 0xFF6F6F6C;
                if (k == 3 && y > wallTop && y < 13f && dx < w * 0.62f)
                    c = (y < 12.2f && frac((x - cx) * 2.6f) < 0.45f) ? 0xFFB0B0AB : 0xFF676764;
            }
            // The right edge is piecewise linear and continuous: at y = 5 both branches give 5.1,
            // steep above and nearly vertical below.
            float right = y < 5.0f ? 3.9f + (y - 3.4f) * 0.75f : 5.1f + (y - 5.0f) * 0.11f;
            if (y > 3.35f && x < right) {
                // A noise-warped sine; only values of |sin| above 0.94 become thin lighter fold
                // lines.
                float fold = (float) Math.abs(Math.sin(x * 2.3f + y * 0.32f + 3f * fbm(x, y * 0.5f, 11)));
                c = fold > 0.94f ? 0xFF3B3B39 : mix(0xFF141414, 0xFF222221, fbm(x * 2, y * 2, 12));
                if (right - x < 0.16f) c = 0xFF5E5E5B;
            }
            // The brim is an ellipse centred at (3.25, 3.35) with radii 3.45 and 0.55. The cone
            // runs from y = 0.7 (t = 0) to y = 3.35 (t = 1), where its half-width 3.45 * t^1.12
            // reaches the brim's full width.
            float hx = x - 3.25f, ey = (y - 3.35f) / 0.55f, ex = hx / 3.45f;
            boolean brim = ex * ex + ey * ey < 1f;
            float t = (y - 0.7f) / 2.65f;
            boolean cone = t > 0f && t <= 1f && Math.abs(hx) < 3.45f * (float) Math.pow(t, 1.12f);
            if (brim || cone) {
                double ang = Math.atan2(hx, y - 0.7f);
                // The angle measured from the cone's apex makes the stripes radiate from that
                // point; 20% of each angular period is the lighter tone.
                c = frac((float) ang * 15f) < 0.20f ? 0xFF4C4C48 : 0xFF292927;
                // Only the outer ring of the brim below its centre line is lightened.
                if (brim && ex * ex + ey * ey > 0.8f && y > 3.35f) c = 0xFF6A6A66;
            }
            // Drawn with two widths: a light core within 0.09 and a dark outline out to 0.17.
            if (seg(x, y, 2.7f, 9.3f, 9.7f, 15.7f) < 0.17f)
                c = seg(x, y, 2.7f, 9.3f, 9.7f, 15.7f) < 0.09f ? 0xFFDADAD6 : 0xFF2A2A28;
            // frac(along * 5) < 0.5 alternates dark and light five times along the short segment.
            if (seg(x, y, 1.5f, 8.3f, 2.6f, 9.2f) < 0.26f)
                c = frac(along(x, y, 1.5f, 8.3f, 2.6f, 9.2f) * 5f) < 0.5f ? 0xFF1C1C1B : 0xFF55554F;
            if (Math.hypot(x - 2.65f, y - 9.25f) < 0.33f) c = 0xFF777773;
            if (seg(x, y, 2.6f, 7.7f, 6.1f, 7.0f) < 0.20f) c = 0xFF0E0E0E;
            if (Math.hypot(x - 6.1f, y - 7.0f) < 0.20f) c = 0xFF8C8C88;
            // The Chebyshev distance from the centre, scaled to reach 1 at the borders, is raised
            // to the 4th power. At x = 0 the mix is 0.3, while at x = 7.5 (0.5^4 = 0.0625) it is
            // about 0.019.
            float vig = (float) Math.pow(Math.max(Math.abs(x / 10f - 0.5f), Math.abs(y / 16f - 0.5f)) * 2f, 4);
            return mix(c, 0xFF2A2A28, vig * 0.30f);
        }, 40L, 0xFF2A2A28);
    }

    static Img redSun() {
        return cape((x, y) -> {
            int c = mix(0xFFF9F9F7, 0xFFE2E2E0, y / 16f);
            final int ink = 0xFF333336;
            float sd = (float) Math.hypot(x - 5.0f, y - 6.4f);
            // Radial gradient inside radius 2.75, then the last 0.15 of the radius blends back to
            // the paper colour for a soft rim.
            if (sd < 2.75f) { c = mix(0xFFF56A60, 0xFFE4443D, sd / 2.75f);
                              c = mix(c, 0xFFF9F9F7, smooth(2.6f, 2.75f, sd)); }
            float rd = (float) Math.hypot((x - 5.0f) / 1.9f, (y - 11.4f) / 0.75f);
            // A faint ellipse below y = 9.3; sin(y * 28) > -0.2 removes thin horizontal bands so
            // it reads as striped.
            if (y > 9.3f && rd < 1.0f && Math.sin(y * 28f) > -0.2f)
                c = mix(c, 0xFFF0807A, 0.45f * (1 - rd));
            if (y > 9.25f && y < 9.33f && x > 0.9f && x < 9.1f) c = mix(c, 0xFFB8B8BA, 0.5f);
            float q = Math.abs(x - 5.0f) / 3.7f;
            // Over |x - 5| < 3.7 a band is drawn whose top drops and bottom rises at the ends (q^4
            // and q^3), so it tapers to a point at both ends.
            float top = 8.75f - 0.55f * q * q * q * q, bot = 9.2f - 0.40f * q * q * q;
            if (q < 1.0f && y > top && y < bot) c = ink;
            if (x > 1.9f && x < 3.3f && y > 7.95f && y < 8.8f) c = 0xFF3C3C3F;
            if (x > 1.72f && x < 3.48f
                && y > 7.72f - 0.10f * (1 - Math.abs(x - 2.6f) / 0.88f) && y < 7.98f) c = ink;
            // The width grows with y, from 0.22 at y = 6.2 to 0.31 at y = 7.7.
            float bx = 5.40f, bw = 0.22f + (y - 6.2f) * 0.06f;
            if (y > 6.2f && y < 7.7f && Math.abs(x - bx) < bw) c = ink;
            if (seg(x, y, 5.27f, 7.6f, 5.1f, 8.8f) < 0.12f
             || seg(x, y, 5.53f, 7.6f, 5.72f, 8.8f) < 0.12f) c = ink;
            if (Math.hypot(x - bx, y - 5.95f) < 0.22f) c = ink;
            float ht = (y - 5.4f) / 0.45f;
            if (ht > 0f && ht < 1f && Math.abs(x - bx) < 0.62f * ht) c = ink;
            if (seg(x, y, 5.45f, 6.45f, 6.2f, 6.05f) < 0.10f) c = ink;
            if (seg(x, y, 5.4f, 6.85f, 5.95f, 7.2f) < 0.10f) c = ink;
            if (seg(x, y, 6.65f, 4.2f, 3.85f, 10.3f) < 0.065f) c = ink;
            if (Math.hypot((x - 7.75f) / 0.32f, (y - 8.5f) / 0.18f) < 1f) c = ink;
            if (Math.hypot(x - 7.95f, y - 8.2f) < 0.13f) c = ink;
            return c;
        }, 41L, 0xFFD6D6D4);
    }

    static Img magma() {
        // Frame index f becomes phase f / 15.
        return Designs.strip(15, f -> magmaFrame(f / 15f));
    }
    private static Img magmaFrame(float phase) {
        // Cosine pulse: glow is 1 at phase 0.78 and 0 half a cycle away, at 0.28.
        float glow = 0.5f + 0.5f * (float) Math.cos((phase - 0.78f) * Math.PI * 2);
        return Designs.cape((u,v,rr)->{
            // Pixelates into half-unit blocks; 19.99 rather than 20 makes u = 1 land on 9.5
            // instead of starting an extra block at 10.
            float x = (float) Math.floor(u*19.99f)/2f, y = (float) Math.floor(v*31.99f)/2f;
            // The x input is warped by noise, so cell borders wander instead of forming straight
            // polygons.
            float[] vo = voronoi(x*0.42f+0.3f*fbm(x*0.4f,y*0.4f,78), y*0.42f, 77);
            float edge = vo[1] - vo[0];
            // The crack width breathes with glow, and each cell adds its own sine whose phase
            // advances 2π over the animation, so cracks pulse out of step with one another.
            float width = 0.13f + 0.09f * glow + 0.05f * (float) Math.sin(vo[2] * 30f + phase * 6.28f);
            if (edge < width) {
                // hot is 1 exactly on a border and falls to 0 at the crack's edge, driving a
                // yellow core and an extra pale highlight when glow is high.
                float hot = 1f - edge / width;
                int hotCol = mix(0xFFFF6A12, 0xFFFFDA4A, hot * (0.5f + 0.6f * glow));
                return mix(hotCol, 0xFFFFF4A0, glow * hot * hot * 0.5f);
            }
            if (edge < width + 0.07f) return mix(0xFFB82A12, 0xFFE0501A, glow);
            // Each cell gets one of three rock tones by its id. Distance from the feature point
            // darkens in steps of 0, 0.2 and 0.4, scaled down as glow rises.
            int rock = vo[2] < 0.33f ? 0xFF8A1E1C : vo[2] < 0.66f ? 0xFF9E2A22 : 0xFFB0342A;
            return mix(rock, 0xFF3A080C, (vo[0] < 0.35f ? 0f : vo[0] < 0.6f ? 0.2f : 0.4f) * (1.2f - glow*0.5f));
        }, 42L, 0xFFFFB627, null, 0, S);
    }

    static Img moonNight() {
        return cape((x, y) -> {
            int c = mix(0xFF0B1030, 0xFF1C1033, y / 16f);
            // Stars are limited to y < 10, so none land on the ground layers.
            if (y < 10f && star(x, y, 1, 0.025f)) c = 0xFFFFFFFF;
            float md = (float) Math.hypot(x - 6.6f, y - 3.2f);
            float cut = (float) Math.hypot(x - 7.3f, y - 2.7f);
            if (md < 3.2f) c = mix(c, 0xFF2D3A78, 0.5f * (1 - md / 3.2f));
            // A crescent: the disc of radius 1.6 minus an offset disc of radius 1.35 centred up
            // and to the right.
            if (md < 1.6f && cut > 1.35f) c = mix(0xFFFFF6D6, 0xFFE8DDB0, md / 1.6f);
            float r1 = 10.2f + 1.6f * fbm(x * 0.5f, 1f, 21) - 1.2f * (1 - Math.abs(x - 3.5f) / 5f);
            if (y > r1) {
                c = mix(0xFF1D2550, 0xFF141A38, (y - r1) / 3f);
                // Only the first 0.6 below the ridge line and left of a slanting bound is
                // brightened, and the brightening fades with depth.
                if (y - r1 < 0.6f && x < 3.5f + (y - r1) * 2f)
                    c = mix(c, 0xFFD8E0F2, 0.6f * (1 - (y - r1) / 0.6f));
            }
            float r2 = 12.6f + 0.9f * (float) Math.sin(x * 0.7f + 1f);
            if (y > r2) c = 0xFF0A0E1E;
            for (int i = 0; i < 9; i++) {
                float tx = 0.6f + i * 1.15f + hash(i, 0, 3) * 0.4f;
                float th = 1.4f + hash(i, 1, 3) * 1.4f;
                // Repeats the r2 formula at the tree's own x, plus 0.3, so each tree base sits
                // just under the foreground hill line.
                float base = 12.6f + 0.9f * (float) Math.sin(tx * 0.7f + 1f) + 0.3f;
                float t = (y - (base - th)) / th;
                if (t > 0f && t < 1f
                        && Math.abs(x - tx) < 0.45f * t * (0.8f + 0.2f * (float) Math.abs(Math.sin(t * 14f))))
                    c = 0xFF04060E;
            }
            return c;
        }, 50L, 0xFF0A0E1E);
    }

    static Img blackHole() {
        return cape((x, y) -> {
            int c = 0xFF030308;
            if (star(x, y, 2, 0.02f)) c = 0xFFDCE6FF;
            float dx = x - 5f, dy = y - 7f;
            float r = (float) Math.hypot(dx, dy);
            // Scaling dy by 3.2 squashes circles into flat ellipses, so the disk looks seen from
            // near its edge.
            float er = (float) Math.hypot(dx, dy * 3.2f);
            float swirl = fbm((float) Math.atan2(dy * 3.2f, dx) * 2f + er, er * 0.8f, 33);
            // The disk ramps from hot white at radius 1.7 to orange at 2.6, then to dark red; mix
            // clamps values past 4.4.
            int disk = er < 2.6f ? mix(0xFFFFF4D0, 0xFFFF9A2A, (er - 1.7f) / 0.9f) : mix(0xFFFF9A2A, 0xFF5A0E06, (er - 2.6f) / 1.8f);
            disk = mix(disk, 0xFF000000, 0.45f * swirl);
            boolean inDisk = er > 1.7f && er < 4.4f;
            // A bright ring between radii 1.45 and 2.4 is drawn first so the hole and the disk can
            // cover parts of it.
            if (r < 2.4f && r > 1.45f) c = mix(0xFFFFE08A, 0xFF7A2A0A, Math.abs(r - 1.6f) / 0.8f);
            // the far side of the disk is drawn behind the hole, the near side in front
            if (inDisk && dy < 0f) c = mix(c, disk, 0.85f);
            if (r < 1.45f) c = 0xFF000000;
            if (inDisk && dy >= 0f) c = disk;
            // A faint orange glow is added last, over everything within radius 5.5.
            if (r < 5.5f) c = mix(c, 0xFFFF7A2A, 0.08f * (1 - r / 5.5f));
            return c;
        }, 51L, 0xFF0A0A12);
    }

    static Img obsidianRift() {
        return cape((x, y) -> {
            float[] vo = voronoi(x * 0.7f, y * 0.7f, 61);
            float edge = vo[1] - vo[0];
            int c = mix(0xFF0D0915, 0xFF221838, vo[2] * 0.7f + 0.3f * fbm(x, y, 62));
            // Areas near each cell's feature point are lifted slightly, giving facets a lighter
            // centre.
            if (vo[0] < 0.18f) c = mix(c, 0xFF3A2A5A, 0.4f);
            if (edge < 0.32f) c = mix(c, 0xFF7A2AD6, 0.7f * (1 - edge / 0.32f));
            // Within 0.08 of a border the colour is replaced outright, producing a bright core
            // inside the wider purple glow.
            if (edge < 0.08f) c = mix(0xFFE6C8FF, 0xFFB45CFF, edge / 0.08f);
            return c;
        }, 52L, 0xFF120A20);
    }

    static Img synthwave() {
        return cape((x, y) -> {
            float hor = 9.2f;
            if (y < hor) {
                int c = mix(0xFF12052A, 0xFF6A145E, y / hor);
                if (y < 6f && star(x, y, 4, 0.02f)) c = 0xFFFFE0F6;
                float sd = (float) Math.hypot(x - 5f, y - 7.6f);
                if (sd < 2.7f) {
                    // g runs from 0 at the sun's top (7.6 - 2.7 = 4.9) to 1 at y = 7.6; mix clamps
                    // it below that.
                    float g = (y - 4.9f) / 2.7f;
                    // Below y = 7 the gaps widen downward, since the threshold grows by 0.12 per
                    // unit of depth.
                    boolean gap = y > 7f && frac((y - 7f) * 2.4f) < 0.12f + (y - 7f) * 0.12f;
                    if (!gap) c = mix(0xFFFFE65A, 0xFFFF2E8A, g);
                } else if (sd < 3.6f) {
                    c = mix(c, 0xFFFF3B8A, 0.25f * (1 - (sd - 2.7f) / 0.9f));
                }
                float m = hor - 1.1f * Math.abs((float) Math.sin(x * 0.9f)) - 0.6f * fbm(x, 0f, 5);
                // Mountains are drawn only at the sides, leaving the sun uncovered.
                if (y > m && (x < 2.3f || x > 7.7f)) c = mix(0xFF2A0A4A, 0xFF120424, (y - m) / 1.5f);
                return c;
            }
            // perspective grid below the horizon
            float d = y - hor + 0.2f;
            int c = mix(0xFF1A0630, 0xFF07020F, d / 7f);
            float z = 1f / d;
            // Equal steps in 1/d crowd the horizontal lines toward the horizon, and their
            // thickness grows with d.
            boolean hLine = frac(z * 2.2f) < 0.05f * d + 0.04f;
            // Dividing by d makes vertical lines converge on x = 5 near the horizon.
            boolean vLine = frac((x - 5f) * 0.55f / d + 0.5f) < 0.06f;
            if (hLine || vLine) c = mix(0xFFFF2BD6, 0xFF6A1AFF, d / 7f);
            return c;
        }, 53L, 0xFF2A0A4A);
    }

    static Img aurora() {
        return cape((x, y) -> {
            int c = mix(0xFF030C16, 0xFF0B1C2C, y / 16f);
            if (star(x, y, 5, 0.022f)) c = 0xFFFFFFFF;
            float y0 = 4.4f + 1.3f * (float) Math.sin(x * 0.65f + 1f) + 0.6f * (float) Math.sin(x * 1.8f);
            float d = y - y0;
            // Asymmetric Gaussian: a wide fade above the curve (divisor 4.5) and a sharp cutoff
            // below it (divisor 0.25).
            float band = d < 0f ? (float) Math.exp(-d * d / 4.5f) : (float) Math.exp(-d * d / 0.25f);
            float curtain = 0.55f + 0.45f * (float) Math.sin(x * 8f + fbm(x, y * 0.2f, 6) * 5f);
            // Colour shifts from green at the curve to violet by 3.5 units above it.
            int col = mix(0xFF3DFFA0, 0xFF9A5BFF, smooth(0f, 1f, -d / 3.5f));
            c = mix(c, col, band * curtain * 0.9f);
            float y1 = 7.2f + 0.8f * (float) Math.sin(x * 0.9f + 3f);
            float d1 = y - y1;
            float band1 = d1 < 0f ? (float) Math.exp(-d1 * d1 / 2f) : (float) Math.exp(-d1 * d1 / 0.15f);
            c = mix(c, 0xFF2AD6C8, band1 * 0.45f * curtain);
            float snow = 13.2f + 0.5f * (float) Math.sin(x * 0.8f);
            if (y > snow) c = mix(0xFFCFE4F0, 0xFF8FAFC8, (y - snow) / 3f);
            for (int i = 0; i < 7; i++) {
                float tx = 0.7f + i * 1.45f + hash(i, 2, 8) * 0.5f;
                float th = 1.6f + hash(i, 3, 8) * 1.8f;
                float t = (y - (snow + 0.3f - th)) / th;
                // Trees are triangles that widen downward to a base 0.3 below the snow line.
                if (t > 0f && t < 1f && Math.abs(x - tx) < 0.5f * t) c = 0xFF02060A;
            }
            return c;
        }, 54L, 0xFF06121C);
    }

    static Img iceCrystal() {
        return cape((x, y) -> {
            int c = mix(0xFFF4FBFF, 0xFFB8E2F6, y / 16f);
            if (star(x, y, 6, 0.012f)) c = 0xFFFFFFFF;
            float dx = x - 5.0f, dy = y - 6.6f, r = (float) Math.hypot(dx, dy);
            double a = Math.atan2(dy, dx);
            double sector = Math.PI / 3.0;
            // Folds the angle into [0, π/3) even for negative atan2 results; mirroring the upper
            // half then leaves [0, π/6], so drawing one arm in these local coordinates yields all
            // six.
            double fa = (a % sector + sector) % sector;
            if (fa > sector / 2.0) fa = sector - fa;
            float lx = r * (float) Math.cos(fa), ly = r * (float) Math.sin(fa);
            boolean on = lx < 3.4f && ly < 0.13f;
            for (float p : new float[]{1.2f, 2.0f, 2.7f}) {
                // Side branches at p = 1.2, 2.0 and 2.7 have lengths 0.734, 0.59 and 0.464 and
                // leave the arm at 60 degrees (0.5, 0.866).
                float len = 0.95f - p * 0.18f;
                float bx = p + len * 0.5f, by = len * 0.866f;
                if (seg(lx, ly, p, 0f, bx, by) < 0.10f) on = true;
            }
            if (r < 0.55f && lx > 0.45f - ly * 0.3f) on = true;
            if (on) c = mix(0xFF3E9ED6, 0xFFB8ECFF, r / 3.4f);
            // Points not on the crystal are brightened toward white within radius 4.5.
            if (r < 4.5f && !on) c = mix(c, 0xFFFFFFFF, 0.25f * (1 - r / 4.5f));
            return c;
        }, 64L, 0xFF8ACBEA);
    }

    static Img clouds() {
        return cape((x, y) -> {
            int c = mix(0xFF7FC8FF, 0xFFE4F5FF, y / 16f);
            float sd = (float) Math.hypot(x - 2.4f, y - 2.6f);
            if (sd < 3.5f) c = mix(c, 0xFFFFFFF0, (1 - sd / 3.5f) * (1 - sd / 3.5f));
            // The y term raises the noise toward the bottom, so clouds become denser lower on the
            // cape.
            float n = fbm(x * 0.42f, y * 0.75f, 13) + y / 16f * 0.50f;
            if (n > 0.72f) {
                // The same field 0.35 higher tells whether this point is interior or a top edge;
                // top edges stay pure white, while interiors shade with n.
                float above = fbm(x * 0.42f, (y - 0.35f) * 0.75f, 13) + (y - 0.35f) / 16f * 0.50f;
                c = above > 0.72f ? mix(0xFFFFFFFF, 0xFFD6E6F4, smooth(0.72f, 1.05f, n)) : 0xFFFFFFFF;
            }
            return c;
        }, 60L, 0xFFFFFFFF);
    }

    static Img cherryBranch() {
        // Built once per call and captured by the lambda, so the lambda does not rebuild them for
        // every pixel.
        float[][] branch = {{10.5f, 1.2f}, {7.8f, 2.6f}, {5.6f, 3.4f}, {3.6f, 5.4f}, {2.2f, 7.8f}, {-0.5f, 9.6f}};
        float[][] twigs = {{7.8f, 2.6f, 7.2f, 4.6f}, {5.6f, 3.4f, 6.4f, 5.6f}, {3.6f, 5.4f, 4.9f, 7.1f},
                {2.2f, 7.8f, 3.4f, 9.6f}};
        float[][] flowers = {{8.6f, 2.0f}, {7.0f, 3.2f}, {7.3f, 4.8f}, {5.0f, 3.0f}, {6.3f, 5.7f}, {4.3f, 4.8f},
                {3.3f, 6.2f}, {5.0f, 7.2f}, {2.6f, 7.2f}, {1.4f, 8.5f}, {3.5f, 9.6f}, {9.4f, 1.4f}};
        return cape((x, y) -> {
            int c = mix(0xFFFFF8F2, 0xFFF8E4E6, y / 16f);
            for (int i = 0; i < branch.length - 1; i++) {
                float d = seg(x, y, branch[i][0], branch[i][1], branch[i + 1][0], branch[i + 1][1]);
                // Segment i's half-width tapers from 0.32 to 0.16, and the inner 40% is drawn
                // lighter.
                float w = 0.32f - i * 0.04f;
                if (d < w) c = d < w * 0.4f ? 0xFF5A3A33 : 0xFF3A2420;
            }
            for (float[] t : twigs) {
                if (seg(x, y, t[0], t[1], t[2], t[3]) < 0.1f) c = 0xFF3A2420;
            }
            for (int i = 0; i < flowers.length; i++) {
                float fx = x - flowers[i][0], fy = y - flowers[i][1];
                float r = (float) Math.hypot(fx, fy);
                // Adding the flower index as a rotation in radians turns each flower differently.
                double a = Math.atan2(fy, fx) + i;
                // A five-lobed radius between 0.62 * 0.44 and 0.62 gives five petals.
                float petal = 0.62f * (0.72f + 0.28f * (float) Math.cos(a * 5.0));
                if (r < petal) c = r < 0.16f ? 0xFFD6336C : mix(0xFFFFE4EE, 0xFFFF8FB8, r / petal);
            }
            // falling petals in the lower half
            float px = x * 1.3f, py = y * 1.1f;
            int gx = (int) Math.floor(px), gy = (int) Math.floor(py);
            // Cells of the scaled grid below y = 6 whose hash exceeds 0.86, about 14% of them, get
            // one small ellipse at their centre.
            if (y > 6f && hash(gx, gy, 9) > 0.86f) {
                float ox = gx + 0.5f, oy = gy + 0.5f;
                if (Math.hypot((px - ox) / 0.32f, (py - oy) / 0.18f) < 1.0) c = 0xFFFFA8C8;
            }
            return c;
        }, 61L, 0xFFF0C8D4);
    }

    static Img marbleGold() {
        return cape((x, y) -> {
            int c = mix(0xFFF7F5F0, 0xFFE6E2DA, fbm(x * 0.6f, y * 0.6f, 71));
            // |sin| near zero along a noise-warped diagonal wave forms veins; the grey veins fade
            // out over a width of 0.1.
            float grey = Math.abs((float) Math.sin(x * 0.8f + y * 0.45f + fbm(x * 0.5f, y * 0.5f, 72) * 4f));
            if (grey < 0.1f) c = mix(c, 0xFF9C988F, 0.55f * (1 - grey / 0.1f));
            float gold = Math.abs((float) Math.sin(x * 0.45f - y * 0.32f + fbm(x * 0.4f, y * 0.4f, 73) * 5f));
            // Gold veins replace the colour outright, and a different warp and direction make them
            // cross the grey ones.
            if (gold < 0.09f) c = mix(0xFFFFE89A, 0xFFC8901A, gold / 0.09f);
            return c;
        }, 62L, 0xFFE0B04A);
    }

    static Img pastelMountains() {
        int[] layers = {0xFFD8C8F4, 0xFFB8A6EA, 0xFF9A88DA, 0xFF7C6CC6, 0xFF5E52AE};
        return cape((x, y) -> {
            // The sky gradient finishes at y = 9; mix clamps the rest, which is covered by
            // mountains anyway.
            int c = mix(0xFFFFE6D6, 0xFFFFC8DC, y / 9f);
            float sd = (float) Math.hypot(x - 6.6f, y - 4.6f);
            if (sd < 1.5f) c = 0xFFFFF8F0;
            else if (sd < 2.6f) c = mix(c, 0xFFFFF0E4, 0.6f * (1 - (sd - 1.5f) / 1.1f));
            for (int i = 0; i < layers.length; i++) {
                // Each layer's ridge sits 1.75 lower than the previous one, and later layers
                // overwrite earlier ones, so the nearer ranges cover the farther ones.
                float ridge = 6.6f + i * 1.75f - 1.6f * Math.abs((float) Math.sin(x * (0.45f + i * 0.13f) + i * 1.7f))
                        - 0.5f * fbm(x * 0.8f, i, 40 + i);
                // Layer 0 gets a flat 25% white. Deeper layers fade from 10% white at the ridge to
                // none 2 units below it, with negative values clamped by mix.
                if (y > ridge) c = mix(layers[i], 0xFFFFFFFF, i == 0 ? 0.25f : 0.1f * (1 - (y - ridge) / 2f));
            }
            float[][] birds = {{2.6f, 3.0f}, {3.5f, 3.7f}, {2.0f, 4.2f}};
            for (float[] b : birds) {
                float bx = x - b[0], by = y - b[1];
                // Draws a thin V with by = -0.5|bx|, so the wings rise outward from the centre
                // point.
                if (Math.abs(bx) < 0.35f && Math.abs(by + Math.abs(bx) * 0.5f) < 0.05f) c = 0xFF5E52AE;
            }
            return c;
        }, 63L, 0xFFB8A6EA);
    }
}
