/*
 * Builds a fixed set of box-model cosmetics and hands them to the caller's head, face and body
 * lists. addAll calls one private factory per item. Each factory lays out boxes from pairs of
 * opposite corners through box, then wraps them in a Cosmetic. The propeller factory also stores a
 * separate blade part in the shared SPINNERS map under the cap's id, so spinner finds it only
 * after addAll has run.
 */
package zxf.texturebuilder.cosmetics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewCosmetics {
    /**
     * Pairs a rotating part with a pivot point and a speed; in the one instance built here the
     * blade boxes are centred on the origin, and the pivot carries them to the top of the cap's
     * axle.
     */
    public record Spinner(Cosmetic part, float px, float py, float pz, float speed) {}

    /**
     * Keyed by the id of the worn cap, not by the spinning part's own id. It is filled as a side
     * effect of propeller, so a second addAll run replaces the entry rather than adding one.
     */
    private static final Map<String, Spinner> SPINNERS = new HashMap<>();

    private NewCosmetics() {}

    /**
     * Returns null for any id with no registered spinner, which includes every id before addAll
     * has run.
     */
    public static Spinner spinner(String id) { return SPINNERS.get(id); }

    /**
     * Takes two opposite corners and passes the first corner plus the per-axis differences. For
     * example, (-4.6, -8.6, -4.6) to (0, -6.2, 0) becomes corner (-4.6, -8.6, -4.6) with extents
     * 4.6, 2.4, 4.6. Corners are not reordered, so a second corner below the first on any axis
     * gives a negative extent.
     */
    private static Box box(float x0, float y0, float z0, float x1, float y1, float z1, int argb) {
        return new Box(x0, y0, z0, x1 - x0, y1 - y0, z1 - z0, argb);
    }

    /**
     * Does the same corner-to-extent conversion but forwards the extra style value to Box
     * unchanged; only the fiesta straw pieces use it, all with style 1.
     */
    private static Box box(float x0, float y0, float z0, float x1, float y1, float z1, int argb, int style) {
        return new Box(x0, y0, z0, x1 - x0, y1 - y0, z1 - z0, argb, style);
    }

    /**
     * Appends five heads, one face and four bodies in a fixed order. The lists are only added to,
     * so calling this twice duplicates every entry, and the propeller call is what makes spinner
     * lookups succeed.
     */
    static void addAll(List<Cosmetic> heads, List<Cosmetic> faces, List<Cosmetic> bodies) {
        heads.add(propeller());
        heads.add(fiesta());
        heads.add(witch());
        heads.add(frogEyes());
        heads.add(pumpkinHat());
        faces.add(goggles());
        bodies.add(pumpkinBody());
        bodies.add(duckRing());
        bodies.add(barrel());
        bodies.add(snowman());
    }

    private static Cosmetic propeller() {
        int red = 0xFFE5302F, cyan = 0xFF3CC4F0, blue = 0xFF2457D6, yellow = 0xFFF4C52A, green = 0xFF2FA83A;
        // The propeller cap: four stacked tiers, each split into four coloured quarters
        List<Box> boxes = new ArrayList<>();
        // Each row is {half-width, y0, y1}. The half-width shrinks from 4.6 to 1.7 as the y range
        // moves more negative, so the tiers narrow toward the axle; four quarter boxes per tier,
        // meeting at x = 0 and z = 0, give sixteen boxes.
        float[][] tiers = {{4.6f, -8.6f, -6.2f}, {4.1f, -9.8f, -8.6f}, {3.1f, -10.7f, -9.8f}, {1.7f, -11.2f, -10.7f}};
        for (float[] tier : tiers) {
            float r = tier[0], y0 = tier[1], y1 = tier[2];
            boxes.add(box(-r, y0, -r, 0, y1, 0, red));
            boxes.add(box(0, y0, -r, r, y1, 0, cyan));
            boxes.add(box(-r, y0, 0, 0, y1, r, yellow));
            boxes.add(box(0, y0, 0, r, y1, r, blue));
        }
        boxes.add(box(-4.6f, -6.9f, -8.6f, 4.6f, -6.1f, -4.5f, green));         // brim
        boxes.add(box(-4.6f, -6.95f, -8.7f, 4.6f, -6.3f, -8.2f, 0xFF1E7A28));    // brim front piping
        // The axle ends at y -14.0 and the knob starts at -14.3, leaving a gap that holds the
        // blade pivot at -14.1.
        boxes.add(box(-0.35f, -14.0f, -0.35f, 0.35f, -11.1f, 0.35f, 0xFFB8BCC4)); // axle
        boxes.add(box(-0.75f, -15.4f, -0.75f, 0.75f, -14.3f, 0.75f, red));      // top knob
        Cosmetic head = new Cosmetic("head_propeller", "Propellerm\u00fctze", Cosmetic.Kind.HEAD, boxes, false,
            null, null, 0);

        // The blades: a separate part, registered as a spinner around its pivot
        List<Box> blades = new ArrayList<>();
        // Blade boxes are centred on the origin (y -0.2 to 0.2) because the spinner pivot supplies
        // their position; the hub box fills the gap between the blades at x ±0.6.
        blades.add(box(0.6f, -0.2f, -1.1f, 5.6f, 0.2f, 1.1f, 0xFF9FD8FF));
        blades.add(box(-5.6f, -0.2f, -1.1f, -0.6f, 0.2f, 1.1f, yellow));
        blades.add(box(-0.6f, -0.3f, -0.6f, 0.6f, 0.3f, 0.6f, 0xFFB8BCC4));
        // The blade part is never added to any list, so it can be reached only through spinner.
        Cosmetic part = new Cosmetic("head_propeller_blades", "Propeller", Cosmetic.Kind.HEAD, blades,
            false, null, null, 0);
        SPINNERS.put(head.id(), new Spinner(part, 0, -14.1f, 0, 25f));
        return head;
    }

    private static Cosmetic fiesta() {
        int straw = 0xFFE2C08A, red = 0xFFD8302C, teal = 0xFF2AB78C;
        List<Box> boxes = new ArrayList<>();
        // The brim with fringe trim: blocks alternate red/teal along every edge
        boxes.add(box(-10, -9.2f, -10, 10, -8.2f, 10, straw, Box.WEAVE));
        int i = 0;
        // x takes -10, -7.5 … 7.5, eight blocks of 2.5 that exactly span the 20-unit edge; 2.5 is
        // exact in float, so no block is lost or added. Each back block takes the opposite colour
        // of the front block at the same x.
        for (float x = -10; x < 10; x += 2.5f, i++) {
            int c = i % 2 == 0 ? red : teal;
            boxes.add(box(x, -9.9f, -10.3f, x + 2.5f, -8.9f, -9.2f, c));   // front
            boxes.add(box(x, -9.9f, 9.2f, x + 2.5f, -8.9f, 10.3f, c == red ? teal : red)); // back
        }
        i = 0;
        // The side rows fill only z -9.2 to 9.2, between the front and back rows that already
        // cover the corners, and they start with teal where the front row starts with red.
        for (float z = -9.2f; z < 9.2f; z += 2.3f, i++) {
            int c = i % 2 == 0 ? teal : red;
            boxes.add(box(-10.3f, -9.9f, z, -9.2f, -8.9f, z + 2.3f, c));
            boxes.add(box(9.2f, -9.9f, z, 10.3f, -8.9f, z + 2.3f, c == red ? teal : red));
        }
        // Pompoms hanging along each side
        i = 0;
        // x takes -8.5, -4.25, 0, 4.25 and 8.5, all exact in float, so each side gets five
        // pompoms, twenty in all. Front and right use the same colour at each step, back and left
        // the opposite.
        for (float x = -8.5f; x <= 8.5f; x += 4.25f, i++) {
            int c = i % 2 == 0 ? red : teal;
            boxes.add(box(x - 0.5f, -8.2f, -10.1f, x + 0.5f, -6.4f, -9.1f, c));
            boxes.add(box(x - 0.5f, -8.2f, 9.1f, x + 0.5f, -6.4f, 10.1f, c == red ? teal : red));
            boxes.add(box(-10.1f, -8.2f, x - 0.5f, -9.1f, -6.4f, x + 0.5f, c == red ? teal : red));
            boxes.add(box(9.1f, -8.2f, x - 0.5f, 10.1f, -6.4f, x + 0.5f, c));
        }
        // The crown and its hat band
        boxes.add(box(-4.6f, -14.2f, -4.6f, 4.6f, -9.2f, 4.6f, straw, Box.WEAVE));
        boxes.add(box(-3.6f, -15.2f, -3.6f, 3.6f, -14.2f, 3.6f, straw, Box.WEAVE));
        // The red band (half-width 4.8) and the teal stripe (4.85) are slightly wider than the
        // crown's 4.6, so each wraps the layer beneath instead of sharing its faces.
        boxes.add(box(-4.8f, -10.8f, -4.8f, 4.8f, -9.6f, 4.8f, red));
        boxes.add(box(-4.85f, -10.4f, -4.85f, 4.85f, -10.0f, 4.85f, teal));
        return new Cosmetic("head_fiesta", "Fiesta-Sombrero", Cosmetic.Kind.HEAD, boxes, false, null, null, 0);
    }

    private static Cosmetic witch() {
        int hat = 0xFF221A2E, hat2 = 0xFF2E2240, band = 0xFF39C24B, gold = 0xFFF2C94C;
        // A towering two-tone pointed hat: broad brim, tapering tiers, drooping tip and a gold buckle.
        // Each tier is narrower than the one below, and layers alternate colour.
        List<Box> boxes = new ArrayList<>();
        boxes.add(box(-7.5f, -9.2f, -7.5f, 7.5f, -8.2f, 7.5f, hat));            // brim
        boxes.add(box(-4.6f, -13.2f, -4.6f, 4.6f, -9.2f, 4.6f, hat));           // crown
        // Each tier narrows in x and shifts its z range toward +z, from -3.2..4.0 up to 1.8..5.2
        // at the tip. The last box reaches z 6.8, past the crown's 4.6, so the tip bends away from
        // the buckle side.
        boxes.add(box(-3.6f, -16.2f, -3.2f, 3.6f, -13.2f, 4.0f, hat2));
        boxes.add(box(-2.6f, -18.4f, -1.8f, 2.6f, -16.2f, 3.4f, hat));
        boxes.add(box(-1.8f, -19.6f, -0.2f, 1.8f, -18.4f, 3.2f, hat2));
        boxes.add(box(-1.2f, -20.2f, 1.8f, 1.2f, -19.4f, 5.2f, hat));           // drooping tip
        boxes.add(box(-0.7f, -20.0f, 5.2f, 0.7f, -19.4f, 6.8f, hat2));
        boxes.add(box(-4.85f, -10.8f, -4.85f, 4.85f, -9.3f, 4.85f, band));
        // The buckle spans z -5.2 to -4.85, ending on the band's front face, and its inner piece
        // sits 0.1 further out.
        boxes.add(box(-1.6f, -11.2f, -5.2f, 1.6f, -8.9f, -4.85f, gold));        // buckle, front
        boxes.add(box(-0.8f, -10.6f, -5.3f, 0.8f, -9.5f, -5.15f, 0xFF120C18));
        return new Cosmetic("head_witch_deluxe", "Hexenhut Deluxe", Cosmetic.Kind.HEAD, boxes, false,
            null, null, 0);
    }

    private static Cosmetic frogEyes() {
        int green = 0xFF3FB43A, dark = 0xFF237A22;
        // Stalked bulging eyes: a band on the head with two eye-stalks rising above it
        List<Box> boxes = new ArrayList<>();
        boxes.add(box(-4.4f, -8.4f, -1.0f, 4.4f, -7.8f, 1.0f, dark)); // band across the top of the head
        // s takes only -1 and 1, mirroring the eyes to x -2.4 and 2.4.
        for (int s = -1; s <= 1; s += 2) {
            float cx = s * 2.4f;
            boxes.add(box(cx - 0.7f, -11.2f, -0.7f, cx + 0.7f, -8.2f, 0.7f, green)); // stalk
            boxes.add(box(cx - 1.9f, -14.6f, -1.9f, cx + 1.9f, -11.0f, 1.9f, green)); // eyeball
            boxes.add(box(cx - 2.0f, -14.7f, -1.2f, cx + 2.0f, -14.2f, 1.2f, dark));  // lid
            // Cornea, pupil and glint each start further toward -z (-2.05, -2.2, -2.25) than the
            // layer behind them, so every layer stands out from the one beneath instead of sharing
            // its face.
            boxes.add(box(cx - 1.5f, -14.2f, -2.05f, cx + 1.5f, -11.4f, -1.85f, 0xFFF4F4F4)); // cornea
            boxes.add(box(cx - 0.7f, -13.4f, -2.2f, cx + 0.7f, -12.0f, -2.0f, 0xFF101010));   // pupil
            boxes.add(box(cx - 0.6f, -13.4f, -2.25f, cx - 0.1f, -12.9f, -2.15f, -1)); // glint
        }
        return new Cosmetic("head_frog_eyes", "Froschaugen", Cosmetic.Kind.HEAD, boxes, false, null, null, 0);
    }

    private static Cosmetic pumpkinHat() {
        int orange = 0xFFE5801E, rib = 0xFFC2620F;
        // A squat ribbed pumpkin worn like a cap, with stem and leaf on top
        List<Box> boxes = new ArrayList<>();
        boxes.add(box(-5.0f, -12.5f, -5.0f, 5.0f, -7.6f, 5.0f, orange));
        // v takes -3.5, 0 and 3.5, and the 3.6 bound keeps rounding from dropping the last rib.
        // Each pass adds one rib along x and one along z, 0.2 wider than the pumpkin so they stand
        // out.
        for (float v = -3.5f; v <= 3.6f; v += 3.5f) {
            boxes.add(box(v - 0.5f, -12.6f, -5.2f, v + 0.5f, -7.6f, 5.2f, rib)); // rib X
            boxes.add(box(-5.2f, -12.6f, v - 0.5f, 5.2f, -7.6f, v + 0.5f, rib)); // rib Z
        }
        boxes.add(box(-4.0f, -13.2f, -4.0f, 4.0f, -12.4f, 4.0f, orange));       // dome top
        boxes.add(box(-0.8f, -15.2f, -0.8f, 0.8f, -13.1f, 0.8f, 0xFF4E7A2A));    // stem
        boxes.add(box(0.6f, -14.6f, -0.4f, 3.4f, -14.1f, 1.6f, 0xFF3F9B2E));     // leaf
        return new Cosmetic("head_pumpkin_hat", "K\u00fcrbis-Hut", Cosmetic.Kind.HEAD, boxes, false, null, null, 0);
    }

    private static Cosmetic goggles() {
        int gold = 0xFFD9A62E, goldDark = 0xFF9C6E14, lens = 0xFF5BE3EE, strap = 0xFF5A3A22;
        List<Box> boxes = new ArrayList<>();
        boxes.add(box(-4.45f, -7.4f, -4.45f, 4.45f, -6.2f, 4.45f, strap)); // leather band around the head
        // s is -1 then 1, putting the lenses at x -2.1 and 2.1. The glint offset is not multiplied
        // by s, so both glints sit on the -x side of their lens.
        for (int s = -1; s <= 1; s += 2) {
            float cx = s * 2.1f;
            boxes.add(box(cx - 1.9f, -8.6f, -6.2f, cx + 1.9f, -4.9f, -4.4f, gold));  // brass rim
            boxes.add(box(cx - 2.0f, -8.7f, -5.0f, cx + 2.0f, -4.8f, -4.45f, goldDark));
            // The lens front at z -6.35 stands 0.15 ahead of the rim's front at -6.2.
            boxes.add(box(cx - 1.3f, -8.0f, -6.35f, cx + 1.3f, -5.5f, -6.15f, lens)); // lens
            boxes.add(box(cx - 1.1f, -7.9f, -6.4f, cx - 0.4f, -7.2f, -6.3f, 0xFFE8FFFF)); // glint
        }
        boxes.add(box(-0.4f, -7.3f, -5.6f, 0.4f, -6.5f, -4.6f, goldDark)); // bridge strip
        return new Cosmetic("face_goggles", "Steampunk-Brille", Cosmetic.Kind.FACE, boxes, false, null, null, 0);
    }

    private static Cosmetic pumpkinBody() {
        int orange = 0xFFE5801E, rib = 0xFFC2620F, carve = 0xFF3A1C08, leaf = 0xFF3F9B2E;
        // The pumpkin costume: a plump torso with ribbed seams, a carved face and a leaf collar
        List<Box> boxes = new ArrayList<>();
        boxes.add(box(-5.5f, 0.6f, -3.6f, 5.5f, 12.6f, 3.6f, orange));
        // s runs -3.6, -1.2, 1.2, 3.6; the 3.7 bound leaves slack so accumulated float error
        // cannot skip the fourth rib.
        for (float s = -3.6f; s <= 3.7f; s += 2.4f) {
            boxes.add(box(s - 0.45f, 0.5f, -3.8f, s + 0.45f, 12.7f, 3.8f, rib)); // vertical ribs
        }
        boxes.add(box(-5.7f, 0.5f, -1.2f, 5.7f, 12.7f, 1.2f, rib));             // side rib
        // carved face (front-outer face at z=-3.8)
        float zf = -3.85f, zb = -3.75f;
        // Carved pieces span z -3.95 to -3.75, straddling the rib fronts at -3.8, so they show
        // over both ribs and torso. The teeth, at -4.05 to -3.9, sit in front of the smile they
        // overlap.
        boxes.add(box(-4.0f, 2.6f, zf - 0.1f, -1.4f, 5.0f, zb, carve));
        boxes.add(box(1.4f, 2.6f, zf - 0.1f, 4.0f, 5.0f, zb, carve));
        boxes.add(box(-0.7f, 5.6f, zf - 0.1f, 0.7f, 6.8f, zb, carve));
        boxes.add(box(-4.0f, 8.0f, zf - 0.1f, 4.0f, 10.2f, zb, carve));          // the smile
        boxes.add(box(-2.4f, 8.0f, zf - 0.2f, -1.2f, 9.0f, zf - 0.05f, orange)); // teeth
        boxes.add(box(1.2f, 9.2f, zf - 0.2f, 2.4f, 10.2f, zf - 0.05f, orange));
        // leaf collar
        boxes.add(box(-4.6f, -0.3f, -3.4f, -2.4f, 0.8f, 3.4f, leaf));
        boxes.add(box(2.4f, -0.3f, -3.4f, 4.6f, 0.8f, 3.4f, leaf));
        return Cosmetic.body("body_pumpkin", "K\u00fcrbis-Kost\u00fcm", boxes.toArray(new Box[0]));
    }

    private static Cosmetic duckRing() {
        int ringColor = -10166, stripeColor = 0xFFF0B828, beak = -30177;
        // A floaty inner tube around the body, with a duck's head at the front
        List<Box> boxes = new ArrayList<>();
        // The four ring boxes leave an open middle, x -4.2 to 4.2 and z -2.2 to 2.2, where the
        // torso sits.
        boxes.add(box(-6.5f, 8.6f, -5.0f, 6.5f, 11.8f, -2.2f, ringColor)); // front of the ring
        boxes.add(box(-6.5f, 8.6f, 2.2f, 6.5f, 11.8f, 5.0f, ringColor));   // back of the ring
        boxes.add(box(-6.5f, 8.6f, -2.2f, -4.2f, 11.8f, 2.2f, stripeColor));
        boxes.add(box(4.2f, 8.6f, -2.2f, 6.5f, 11.8f, 2.2f, stripeColor));
        // duck head at the front of the ring
        boxes.add(box(-1.8f, 4.6f, -6.6f, 1.8f, 8.8f, -3.4f, ringColor)); // head
        boxes.add(box(-1.1f, 6.6f, -8.2f, 1.1f, 7.6f, -6.5f, beak));      // beak
        // The eyes reach 0.1 past the head's sides at x ±1.8, so they show.
        boxes.add(box(-1.9f, 5.4f, -6.0f, -1.7f, 6.3f, -5.1f, 0xFF151515)); // eye L
        boxes.add(box(1.7f, 5.4f, -6.0f, 1.9f, 6.3f, -5.1f, 0xFF151515));   // eye R
        // tail at the back
        boxes.add(box(-1.2f, 7.4f, 5.0f, 1.2f, 9.0f, 6.6f, stripeColor));
        return Cosmetic.body("body_duck_ring", "Enten-Schwimmring", boxes.toArray(new Box[0]));
    }

    private static Cosmetic barrel() {
        int wood = 0xFF8A5A2E, wood2 = 0xFF6E4420, iron = 0xFF6C6C74;
        // A barrel worn over the body: staves with darker seams and two iron hoops
        List<Box> boxes = new ArrayList<>();
        boxes.add(box(-5.2f, -0.2f, -3.4f, 5.2f, 13.2f, 3.4f, wood));
        // s runs -4.2, -2.1, 0, 2.1, 4.2, giving five seams; the 4.3 bound leaves slack for float
        // rounding.
        for (float s = -4.2f; s <= 4.3f; s += 2.1f) {
            boxes.add(box(s - 0.15f, -0.3f, -3.5f, s + 0.15f, 13.3f, 3.5f, wood2)); // stave seams
        }
        // Hoops start at y 1.2 and 10.8, each 1.1 thick and 0.2 wider than the barrel on x and z.
        for (float h : new float[]{1.2f, 10.8f}) {
            boxes.add(box(-5.4f, h, -3.6f, 5.4f, h + 1.1f, 3.6f, iron));       // iron hoops
        }
        boxes.add(box(-3.6f, -0.6f, -3.6f, -2.6f, 2.5f, 3.6f, 0xFF4A3018));    // dark bands at the top
        boxes.add(box(2.6f, -0.6f, -3.6f, 3.6f, 2.5f, 3.6f, 0xFF4A3018));
        return Cosmetic.body("body_barrel", "Fass", boxes.toArray(new Box[0]));
    }

    private static Cosmetic snowman() {
        int snow = 0xFFF2F6FA, snow2 = 0xFFDDE6EE, coal = 0xFF1A1A1E, scarf = 0xFFD8302C;
        // A snowy torso with coal buttons and a scarf with a hanging tail
        List<Box> boxes = new ArrayList<>();
        // Three overlapping boxes round off the torso's outline: the first has full height, the
        // second is wider in x, the third deeper in z.
        boxes.add(box(-5.0f, 1.0f, -3.4f, 5.0f, 12.4f, 3.4f, snow));
        boxes.add(box(-5.6f, 3.0f, -2.6f, 5.6f, 10.4f, 2.6f, snow2));
        boxes.add(box(-4.2f, 2.2f, -4.0f, 4.2f, 11.2f, 4.0f, snow2));
        // Buttons are 1.2 tall with 1.4-unit gaps, and stand 0.25 in front of the deepest snow box
        // at z -4.0.
        for (float b : new float[]{4.0f, 6.6f, 9.2f}) {
            boxes.add(box(-0.6f, b, -4.25f, 0.6f, b + 1.2f, -3.95f, coal)); // coal buttons
        }
        // scarf around the neck, with a hanging tail
        boxes.add(box(-4.6f, -0.4f, -2.8f, 4.6f, 1.6f, 2.8f, scarf));
        boxes.add(box(1.6f, 1.2f, -3.4f, 3.2f, 7.0f, -2.6f, scarf));
        // The stripe covers the tail's last 0.6 units in y (6.4 to 7.0) and reaches 0.1 further
        // toward -z, so it shows over the tail.
        boxes.add(box(1.6f, 6.4f, -3.5f, 3.2f, 7.0f, -2.6f, 0xFFF4F4F4));   // scarf tail stripe
        return Cosmetic.body("body_snowman", "Schneemann", boxes.toArray(new Box[0]));
    }
}
