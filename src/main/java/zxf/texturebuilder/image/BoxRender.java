/*
 * Renders axis-aligned boxes as a square preview by casting one parallel ray per pixel along a
 * fixed oblique direction and intersecting each box with a slab test. render derives the camera
 * basis and framing from the box bounds. trace appends each box's entry face, with its distance
 * and shaded colour, to a per-pixel list, and render blends that list far to near. renderItem
 * first cuts item boxes into rotated half-unit columns, then reuses render without the head.
 */
package zxf.texturebuilder.image;

import java.util.ArrayList;
import java.util.List;

import zxf.texturebuilder.cosmetics.Box;
import zxf.texturebuilder.pack.VanillaSource;

/**
 * 把 {@link Box} 列表用固定斜视角做正交光线投射，渲染成单张方形预览图。
 * 每个像素收集所有命中面，按深度由远到近混色；可选叠加一个用原版 steve 皮肤贴图的头部作比例参照。
 */
public final class BoxRender {

    private BoxRender() {}

    /**
     * One ray-box intersection: t is the entry distance along the unit view direction, and color
     * is the shaded ARGB; render sorts by t.
     */
    private record Hit(double t, int color) {}

    /** 物品用：把各盒子在 XY 平面内转 angle 度，细分成 0.5 单位的小柱后按 z 取深度，不带头部渲染。 */
    public static Img renderItem(List<Box> boxes, int angle, int size) {
        List<Box> rot = new ArrayList<>();
        double a = Math.toRadians(angle);
        for (Box b : boxes) {
            // Each box is cut in XY into 0.5×0.5 cells so each can be rotated on its own; a 1×1
            // box gives four cells.
            float step = 0.5f;
            for (float yy = 0; yy < b.h(); yy += step) {
                for (float xx = 0; xx < b.w(); xx += step) {
                    float cx = b.x() + xx + step / 2f;
                    float cy = b.y() + yy + step / 2f;
                    // 绕 Z 转 angle：每个小块变成深度柱，深度取 -(z+d)
                    float rx = (float) (cx * Math.cos(a) - cy * Math.sin(a));
                    float ry = (float) (cx * Math.sin(a) + cy * Math.cos(a));
                    // The rotated centre is moved back half a step to the cell corner; z becomes
                    // -(z+d), so the column spans -(z+d)..-z, and depth is at least one step.
                    rot.add(new Box(rx - step / 2, ry - step / 2, -(b.z() + b.d()), step, step, Math.max(step, b.d()), b.color()));
                }
            }
        }
        return render(rot, size, false);
    }

    /** 默认带头部渲染。 */
    public static Img render(List<Box> boxes, int size) {
        return render(boxes, size, true);
    }

    /** withHead=true：额外画一个 8×8×8 的 steve 头部作比例参照；false 仅画盒子。 */
    public static Img render(List<Box> boxes, int size, boolean withHead) {
        Img skin = null;
        // If the skin can't be read, skin stays null and trace gives the head faces colour 0.
        try { skin = Img.decode(VanillaSource.INSTANCE.read("assets/minecraft/textures/entity/player/wide/steve.png")); }
        catch (Exception ignored) {}

        // 相机基：yaw=-32°、pitch=-18° 的视线方向，光线起点沿视线回退 50，正交投影
        double yaw = Math.toRadians(-32), pitch = Math.toRadians(-18);
        double[] fwd = {Math.sin(yaw) * Math.cos(pitch), Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)};
        double[] up0 = {0, 1, 0};
        // fwd×up0 has length cos(pitch), so right needs normalising; up = right×fwd is then unit
        // and perpendicular to both.
        double[] right = norm(cross(fwd, up0));
        double[] up = cross(right, fwd);
        // With the head, bounds start from its box (y -8..0, radius 6); without it they start
        // inverted so the first box sets them.
        double minY = withHead ? -8 : 1e9, maxY = withHead ? 0 : -1e9, maxR = withHead ? 6 : 1;
        for (Box b : boxes) {
            minY = Math.min(minY, b.y());
            maxY = Math.max(maxY, b.y() + b.h());
            maxR = Math.max(maxR, Math.max(Math.abs(b.x()), Math.abs(b.x() + b.w())));
            maxR = Math.max(maxR, Math.max(Math.abs(b.z()), Math.abs(b.z() + b.d())));
        }
        // The view covers the larger of height span and horizontal diameter, plus 4. With the head
        // and a box y 0..16 within ±5: 24+4=28 versus 12+4=16, so extent 28, and at size 64 a
        // pixel spans 0.4375 units.
        double extent = Math.max(maxY - minY + 4, maxR * 2 + 4);
        double scale = extent / size;
        // Boxes are traced with y negated, so the centre is negated too; minY -8, maxY 16 gives
        // -4, the middle of the traced -16..8.
        double cy = -(minY + maxY) / 2;

        Img img = new Img(size, size);
        List<Hit> hits = new ArrayList<>();
        for (int py = 0; py < size; py++) for (int px = 0; px < size; px++) {
            // Offsets from the image centre in world units; sy is negated because image rows grow
            // downward.
            double sx = (px + .5 - size / 2.0) * scale, sy = -(py + .5 - size / 2.0) * scale;
            // Origin on the view plane through the framing centre, backed off 50 units against
            // fwd.
            double[] o = {right[0] * sx + up[0] * sy - fwd[0] * 50,
                    right[1] * sx + up[1] * sy - fwd[1] * 50 + cy,
                    right[2] * sx + up[2] * sy - fwd[2] * 50};
            // The list is shared across pixels and must be cleared per ray.
            hits.clear();
            if (withHead) trace(o, fwd, -4, 0, -4, 4, 8, 4, skin, 0, hits);
            for (Box b : boxes) trace(o, fwd, b.x(), -(b.y() + b.h()), b.z(),
                    b.x() + b.w(), -b.y(), b.z() + b.d(), null, b.color(), hits);
            if (hits.isEmpty()) continue;
            // Descending t puts the farthest hit first, so nearer faces blend over farther ones.
            hits.sort((a, b) -> Double.compare(b.t(), a.t()));
            int c = 0;
            for (Hit h : hits) c = Img.blend(c, h.color());
            img.set(px, py, c);
        }
        return img;
    }

    private static void trace(double[] o, double[] d, double x0, double y0, double z0,
                              double x1, double y1, double z1, Img skin, int color, List<Hit> hits) {
        double[] lo = {x0, y0, z0}, hi = {x1, y1, z1};
        double tmin = -1e9, tmax = 1e9;
        int ax = -1;
        for (int a = 0; a < 3; a++) {
            // A near-zero component means the ray is parallel to that slab: miss unless the origin
            // lies between its planes.
            if (Math.abs(d[a]) < 1e-9) {
                if (o[a] < lo[a] || o[a] > hi[a]) return;
                continue;
            }
            double t1 = (lo[a] - o[a]) / d[a], t2 = (hi[a] - o[a]) / d[a];
            double tn = Math.min(t1, t2), tf = Math.max(t1, t2);
            // The axis whose entry is latest is the face actually hit first, and it decides
            // texture and shade.
            if (tn > tmin) { tmin = tn; ax = a; }
            tmax = Math.min(tmax, tf);
        }
        // ax stays -1 only when all three components are near zero.
        if (tmin > tmax || ax < 0) return;
        double[] p = {o[0] + d[0] * tmin, o[1] + d[1] * tmin, o[2] + d[2] * tmin};
        int c;
        if (skin != null) {
            // 按命中的面从皮肤头部贴图区取色
            double u, v;
            int fu, fv;
            // Faces across z use the 8×8 cell at column 8 or 24 of row 8, chosen by ray direction,
            // with u measured from the opposite edge for the other side.
            if (ax == 2) {
                boolean front = d[2] > 0;
                u = front ? (p[0] - x0) / (x1 - x0) : (x1 - p[0]) / (x1 - x0);
                v = (y1 - p[1]) / (y1 - y0);
                fu = front ? 8 : 24;
                fv = 8;
            } else if (ax == 0) {
                boolean fromNeg = d[0] > 0;
                u = fromNeg ? (z1 - p[2]) / (z1 - z0) : (p[2] - z0) / (z1 - z0);
                v = (y1 - p[1]) / (y1 - y0);
                fu = fromNeg ? 0 : 16;
                fv = 8;
            } else {
                u = (p[0] - x0) / (x1 - x0);
                v = (p[2] - z0) / (z1 - z0);
                fu = 8;
                fv = 0;
            }
            // k scales the 64-wide layout, e.g. 128 wide gives 2; Math.min(7, …) keeps u or v of 1
            // inside the cell.
            int k = Math.max(1, skin.w / 64);
            int tx = (fu + Math.min(7, (int) (u * 8))) * k, ty = (fv + Math.min(7, (int) (v * 8))) * k;
            c = skin.get(Math.min(skin.w - 1, tx), Math.min(skin.h - 1, ty));
        } else {
            c = color;
        }
        // x faces get 0.78 and z faces 0.9, alpha unchanged; red 200 on an x face becomes 156.
        float shade = ax == 1 ? 1.0f : ax == 0 ? 0.78f : 0.9f;
        hits.add(new Hit(tmin, Img.argb((c >>> 24), Math.round(((c >> 16) & 255) * shade),
                Math.round(((c >> 8) & 255) * shade), Math.round((c & 255) * shade))));
    }

    private static double[] cross(double[] a, double[] b) {
        return new double[]{a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    static double[] norm(double[] a) {
        double l = Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]);
        return new double[]{a[0] / l, a[1] / l, a[2] / l};
    }
}
