/*
 * Defines a fixed set of shoulder pets as boxes grouped by body role, registers them, and animates
 * each role separately while rendering. Each pet factory fills a Builder with boxes and pivots per
 * Role, and build turns every role into its own Cosmetic plus one combined Cosmetic for the whole
 * pet. addAll stores the pets in the static PETS map by id and hands the combined cosmetics to the
 * caller, so has and render see a pet only after that call. render derives a time value from age
 * and applies a pet-wide offset, hop, hover and turn. It then rotates each part around its pivot
 * with smooth pseudo-random or sinusoidal motion before submitting it.
 */
package zxf.texturebuilder.cosmetics;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

/**
 * Schulter-Begleiter: jedes Pet besteht aus Teilen je {@link Role Rolle} mit eigenem Drehpunkt;
 * {@link #render} animiert diese Teile einzeln.
 *
 * Die Animation ist bewusst weich: Schwanz und Fluegel schwingen, Blick und Kopf-Tilt wandern
 * glatt-zufaellig, und ab und an huepft das Pet ein Stueckchen.
 */
public final class Pets {
    /**
     * Roles pick the animation case a part gets in render; a pet need not use all of them, and
     * only roles that received boxes become parts.
     */
    public enum Role { BODY, HEAD, TAIL, WING_L, WING_R, ARM_L, ARM_R, EYES }

    /**
     * One animated piece: its role, a pivot in model units of 1/16 (render divides by 16), and a
     * Cosmetic holding only this role's boxes.
     */
    private record Part(Role role, float px, float py, float pz, Cosmetic model) {}
    /**
     * A built pet. The combined cosmetic is the one registered and listed, and parts drive
     * rendering. flies enables hovering and the constant wing beat, and scale is applied uniformly
     * to the whole pet.
     */
    private record Pet(Cosmetic cosmetic, List<Part> parts, boolean flies, float scale) {}

    /**
     * Registry keyed by the combined cosmetic id, filled only by addAll and read by has and
     * render; a repeated id replaces the earlier pet.
     */
    private static final Map<String, Pet> PETS = new HashMap<>();

    private Pets() {}

    /**
     * Converts two opposite corners to origin plus size, so b(-1.6, -4.4, -2.0, 1.6, -1.2, 2.2, c)
     * becomes Box(-1.6, -4.4, -2.0, 3.2, 3.2, 4.2, c); sizes are positive only when each second
     * coordinate exceeds the first.
     */
    private static Box b(float x0, float y0, float z0, float x1, float y1, float z1, int color) {
        return new Box(x0, y0, z0, x1 - x0, y1 - y0, z1 - z0, color);
    }

    /**
     * Same conversion, passing style on to Box; the strawling is the only pet using this overload,
     * always with style 1.
     */
    private static Box b(float x0, float y0, float z0, float x1, float y1, float z1, int color, int style) {
        return new Box(x0, y0, z0, x1 - x0, y1 - y0, z1 - z0, color, style);
    }

    /**
     * Collects boxes and pivots per role for one pet until build turns them into a Pet.
     */
    private static final class Builder {
        final String id;
        final String name;
        /**
         * EnumMap iterates in Role declaration order, so parts and the combined box list come out
         * BODY first, then HEAD, TAIL and so on, whatever order add was called in.
         */
        final Map<Role, List<Box>> boxes = new EnumMap<>(Role.class);
        /**
         * Pivot per role; a role with boxes but no pivot rotates and scales around the origin.
         */
        final Map<Role, float[]> pivots = new EnumMap<>(Role.class);
        boolean flies;
        /**
         * Default scale; only the gold dragon overrides it, with 1.05.
         */
        float scale = 1.15f;

        Builder(String id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * A later call for the same role replaces the earlier pivot; returns this so add can be
         * chained.
         */
        Builder pivot(Role role, float x, float y, float z) {
            pivots.put(role, new float[]{x, y, z});
            return this;
        }

        /**
         * Appends to the role's list, so repeated calls accumulate boxes; List.of rejects null
         * boxes with a NullPointerException.
         */
        Builder add(Role role, Box... bs) {
            boxes.computeIfAbsent(role, k -> new ArrayList<>()).addAll(List.of(bs));
            return this;
        }

        /**
         * Produces one per-role Cosmetic for each role that has boxes, plus a combined Cosmetic
         * with all boxes under the plain id; pivots set for roles without boxes are ignored.
         */
        Pet build() {
            List<Box> all = new ArrayList<>();
            List<Part> parts = new ArrayList<>();
            for (var entry : boxes.entrySet()) {
                all.addAll(entry.getValue());
                // A missing pivot falls back to (0, 0, 0), which for bodies whose lowest boxes end
                // at y = 0 keeps that base fixed when render stretches the body.
                float[] pivot = pivots.getOrDefault(entry.getKey(), new float[3]);
                // Part ids are the pet id plus a lowercase role suffix, e.g. pet_crow with WING_L
                // gives pet_crow__wing_l, so each part has its own cosmetic id.
                Cosmetic partCosmetic = new Cosmetic(id + "__" + entry.getKey().name().toLowerCase(Locale.ROOT),
                        name, Cosmetic.Kind.PET, entry.getValue(), false, null, null, 0);
                parts.add(new Part(entry.getKey(), pivot[0], pivot[1], pivot[2], partCosmetic));
            }
            // The combined cosmetic keeps the bare id, which is the key has and render look up.
            Cosmetic cosmetic = new Cosmetic(id, name, Cosmetic.Kind.PET, all, false, null, null, 0);
            return new Pet(cosmetic, parts, flies, scale);
        }
    }

    /**
     * Builds every pet fresh on each call, registers it by id and appends its combined cosmetic; a
     * second call adds the pets to list again and replaces the map entries.
     */
    static void addAll(List<Cosmetic> list) {
        // This order fixes the order in which the cosmetics are appended to list.
        for (Pet pet : List.of(crow(), goldDragon(), strawling(), snail(), bee(), axolotl())) {
            PETS.put(pet.cosmetic().id(), pet);
            list.add(pet.cosmetic());
        }
    }

    /** Rabe mit Schnabel, Schwanz und anliegenden Fluegeln. */
    private static Pet crow() {
        final int F    = 0xFF4A4C56;
        final int FH   = 0xFF2C2D34;
        final int FL   = 0xFF6A6C78;
        final int EYE  = -11718;
        Builder pet = new Builder("pet_crow", "Rabe");
        pet.add(Role.BODY,
                b(-1.6f, -4.4f, -2.0f, 1.6f, -1.2f, 2.2f, F),
                b(-1.2f, -3.6f, -2.2f, 1.2f, -1.4f, -1.6f, FL),
                b(-1.1f, -1.2f, -0.6f, -0.5f, 0.0f, 0.0f, 0xFF3A3020),
                b(0.5f, -1.2f, -0.6f, 1.1f, 0.0f, 0.0f, 0xFF3A3020));
        // Pivots sit at the joints: the crow's head pivots at y = -4.2, the bottom face of the
        // head box, and the tail at z = 2.0, the tail box's front face.
        pet.pivot(Role.HEAD, 0, -4.2f, -1.0f).add(Role.HEAD,
                b(-1.4f, -7.0f, -2.8f, 1.4f, -4.2f, 0.0f, F),
                b(-0.5f, -5.9f, -4.3f, 0.5f, -5.0f, -2.8f, 0xFF26221E),
                b(-1.2f, -6.5f, -2.95f, -0.4f, -5.7f, -2.8f, EYE),
                b(0.4f, -6.5f, -2.95f, 1.2f, -5.7f, -2.8f, EYE),
                b(-0.9f, -6.3f, -3.0f, -0.6f, -5.9f, -2.9f, 0xFF101010),
                b(0.6f, -6.3f, -3.0f, 0.9f, -5.9f, -2.9f, 0xFF101010));
        pet.pivot(Role.TAIL, 0, -2.6f, 2.0f).add(Role.TAIL,
                b(-1.1f, -3.0f, 2.0f, 1.1f, -2.3f, 4.8f, FH));
        // Wing pivots lie on each wing's inner edge (x = 1.6 here, -1.6 for the right wing), so
        // the wing rotations in render swing them from that edge instead of their middle.
        pet.pivot(Role.WING_L, 1.6f, -4.2f, 0.0f).add(Role.WING_L,
                b(1.6f, -4.2f, -1.4f, 2.1f, -1.4f, 2.8f, FH));
        pet.pivot(Role.WING_R, -1.6f, -4.2f, 0.0f).add(Role.WING_R,
                b(-2.1f, -4.2f, -1.4f, -1.6f, -1.4f, 2.8f, FH));
        return pet.build();
    }

    /** Golddrache mit Fledermausfluegeln und Hoernern. */
    private static Pet goldDragon() {
        final int H   = 0xFFF2C21E;
        final int HU  = 0xFFD9A10E;
        final int BLY = -8070;
        final int MEM = 0xFFF59B2E;
        final int BON = 0xFFE8892A;
        final int EYE = 0xFF4CE0D0;
        Builder pet = new Builder("pet_gold_dragon", "Golddrache");
        // Overrides the 1.15 default; render applies it uniformly to the whole pet.
        pet.scale = 1.05f;
        // Koerper mit heller Bauchscheibe, Beinen und Rueckenzacken
        pet.add(Role.BODY,
                b(-2.0f, -6.0f, -3.0f, 2.0f, -2.2f, 3.0f, H),
                b(-1.5f, -2.4f, -2.6f, 1.5f, -2.1f, 2.2f, BLY),
                b(-2.0f, -2.4f, -2.6f, -0.9f, 0.0f, -1.4f, HU),
                b(0.9f, -2.4f, -2.6f, 2.0f, 0.0f, -1.4f, HU),
                b(-2.0f, -2.4f, 1.4f, -0.9f, 0.0f, 2.6f, HU),
                b(0.9f, -2.4f, 1.4f, 2.0f, 0.0f, 2.6f, HU),
                b(-0.5f, -6.8f, -1.5f, 0.5f, -6.0f, -0.5f, BON),
                b(-0.5f, -6.8f, 0.8f, 0.5f, -6.0f, 1.8f, BON),
                b(-1.2f, -5.6f, -3.8f, 1.2f, -3.4f, -2.8f, H));
        // Kopf: Schnauze, Augen, Hoerner
        pet.pivot(Role.HEAD, 0, -5.2f, -3.0f).add(Role.HEAD,
                b(-1.8f, -9.4f, -6.0f, 1.8f, -6.2f, -2.6f, H),
                b(-1.3f, -8.0f, -7.8f, 1.3f, -6.2f, -6.0f, HU),
                b(-0.9f, -7.7f, -7.95f, -0.4f, -7.2f, -7.8f, 0xFF5A3A08),
                b(0.4f, -7.7f, -7.95f, 0.9f, -7.2f, -7.8f, 0xFF5A3A08),
                b(-1.85f, -8.8f, -5.0f, -1.75f, -7.9f, -4.0f, EYE),
                b(1.75f, -8.8f, -5.0f, 1.85f, -7.9f, -4.0f, EYE),
                b(-1.4f, -10.8f, -3.6f, -0.6f, -9.4f, -2.8f, BON),
                b(0.6f, -10.8f, -3.6f, 1.4f, -9.4f, -2.8f, BON),
                b(-1.2f, -11.4f, -3.2f, -0.8f, -10.8f, -2.4f, BON),
                b(0.8f, -11.4f, -3.2f, 1.2f, -10.8f, -2.4f, BON));
        // Schwanz
        pet.pivot(Role.TAIL, 0, -3.6f, 3.0f).add(Role.TAIL,
                b(-1.0f, -4.4f, 3.0f, 1.0f, -2.6f, 6.6f, H),
                b(-0.6f, -4.0f, 6.6f, 0.6f, -2.8f, 9.0f, HU),
                b(-0.9f, -4.6f, 8.6f, 0.9f, -2.4f, 9.6f, BON));
        // Fledermausfluegel: Knochenstreben und Membran
        pet.pivot(Role.WING_L, 2.0f, -5.6f, -0.5f).add(Role.WING_L,
                b(2.0f, -7.4f, -0.9f, 6.5f, -6.8f, -0.3f, BON),
                b(6.0f, -9.2f, -0.9f, 6.6f, -6.8f, -0.3f, BON),
                b(2.0f, -6.8f, -0.8f, 6.0f, -4.6f, -0.4f, MEM),
                b(4.0f, -8.8f, -0.8f, 6.0f, -6.8f, -0.4f, MEM),
                b(6.6f, -9.0f, -0.8f, 7.6f, -6.0f, -0.4f, MEM));
        // Mirror of the left wing in x, with the pivot on its inner edge at x = -2.0.
        pet.pivot(Role.WING_R, -2.0f, -5.6f, -0.5f).add(Role.WING_R,
                b(-6.5f, -7.4f, -0.9f, -2.0f, -6.8f, -0.3f, BON),
                b(-6.6f, -9.2f, -0.9f, -6.0f, -6.8f, -0.3f, BON),
                b(-6.0f, -6.8f, -0.8f, -2.0f, -4.6f, -0.4f, MEM),
                b(-6.0f, -8.8f, -0.8f, -4.0f, -6.8f, -0.4f, MEM),
                b(-7.6f, -9.0f, -0.8f, -6.6f, -6.0f, -0.4f, MEM));
        return pet.build();
    }

    /** Strohwichtel mit Strohbueschel auf dem Kopf und winkendem Arm. */
    private static Pet strawling() {
        final int S  = 0xFFE8C341;
        final int SD = 0xFFD2A82C;
        final int FC = 0xFFD8443A;
        final int CK = -25944;
        Builder pet = new Builder("pet_strawling", "Strohwichtel");
        // Koerper mit rotem Band und Fuessen
        pet.add(Role.BODY,
                b(-2.2f, -5.2f, -1.8f, 2.2f, -0.8f, 1.8f, S, Box.WEAVE),
                b(-2.3f, -3.2f, -1.9f, 2.3f, -2.6f, 1.9f, FC),
                b(-1.8f, -0.9f, -1.2f, -0.4f, 0.0f, 0.6f, SD, Box.WEAVE),
                b(0.4f, -0.9f, -1.2f, 1.8f, 0.0f, 0.6f, SD, Box.WEAVE));
        // Kopf: rotes Band, Augen mit Glanzpunkt, Wangen, Mund und Strohbueschel
        pet.pivot(Role.HEAD, 0, -5.2f, 0).add(Role.HEAD,
                b(-3.0f, -10.6f, -2.6f, 3.0f, -5.2f, 2.6f, S, Box.WEAVE),
                b(-3.1f, -8.6f, -2.7f, 3.1f, -8.0f, 2.7f, FC),
                b(-1.8f, -7.6f, -2.75f, -0.9f, -6.4f, -2.6f, 0xFF1A1410),
                b(0.9f, -7.6f, -2.75f, 1.8f, -6.4f, -2.6f, 0xFF1A1410),
                b(-1.7f, -7.5f, -2.8f, -1.35f, -7.15f, -2.7f, -1),
                b(1.0f, -7.5f, -2.8f, 1.35f, -7.15f, -2.7f, -1),
                b(-2.7f, -6.4f, -2.7f, -1.8f, -5.8f, -2.6f, CK),
                b(1.8f, -6.4f, -2.7f, 2.7f, -5.8f, -2.6f, CK),
                b(-0.6f, -6.0f, -2.7f, 0.6f, -5.6f, -2.6f, 0xFF5A2A10),
                b(-0.5f, -12.0f, -0.5f, 0.5f, -10.6f, 0.5f, SD, Box.WEAVE),
                b(-1.6f, -11.2f, 0.0f, -0.6f, -10.6f, 1.0f, SD, Box.WEAVE));
        // Arme
        pet.pivot(Role.ARM_L, 2.2f, -4.6f, 0).add(Role.ARM_L,
                b(2.2f, -4.8f, -0.6f, 3.4f, -2.6f, 0.6f, SD, Box.WEAVE));
        // Both arms pivot on their inner face; render waves only ARM_L and holds ARM_R at a fixed
        // angle.
        pet.pivot(Role.ARM_R, -2.2f, -4.6f, 0).add(Role.ARM_R,
                b(-3.4f, -4.8f, -0.6f, -2.2f, -2.6f, 0.6f, SD, Box.WEAVE));
        return pet.build();
    }

    /** Schnecke mit geschichtetem Haus und Fuehleraugen. */
    private static Pet snail() {
        final int BODY = 0xFFF2EEE6;
        final int BODY2 = 0xFFDCD6CA;
        final int SHELL = 0xFFC86A2E;
        final int SHELL2 = 0xFFE89A50;
        final int SHELL_DARK = 0xFF8E4418;
        Builder pet = new Builder("pet_snail", "Schnecke");
        // Fuss und Schneckenhaus
        pet.add(Role.BODY,
                b(-1.6f, -1.8f, -3.2f, 1.6f, 0.0f, 4.0f, BODY),
                b(-1.2f, -0.4f, 3.6f, 1.2f, 0.0f, 5.0f, BODY2),
                b(-1.8f, -7.0f, -1.2f, 1.8f, -1.6f, 3.6f, SHELL),
                b(-1.95f, -6.4f, -0.6f, 1.95f, -2.2f, 3.0f, SHELL2),
                b(-2.05f, -5.6f, 0.2f, 2.05f, -3.0f, 2.2f, SHELL_DARK),
                b(-2.15f, -4.8f, 0.8f, 2.15f, -3.8f, 1.6f, SHELL2));
        // Kopf mit Augen und Mund
        pet.pivot(Role.HEAD, 0, -1.8f, -2.4f).add(Role.HEAD,
                b(-1.5f, -5.2f, -3.8f, 1.5f, -1.6f, -1.4f, BODY),
                b(-1.1f, -4.4f, -3.95f, -0.3f, -3.4f, -3.8f, 0xFF16120E),
                b(0.3f, -4.4f, -3.95f, 1.1f, -3.4f, -3.8f, 0xFF16120E),
                b(-0.95f, -4.3f, -4.0f, -0.65f, -4.0f, -3.9f, -1),
                b(0.45f, -4.3f, -4.0f, 0.75f, -4.0f, -3.9f, -1),
                b(-0.6f, -2.8f, -3.95f, 0.6f, -2.5f, -3.8f, 0xFF5A3A2A));
        // EYES is a separate role so render can sway the stalks on their own; the snail is the
        // only pet using it.
        pet.pivot(Role.EYES, 0, -5.2f, -2.6f).add(Role.EYES,
                b(-1.2f, -6.8f, -2.9f, -0.6f, -5.2f, -2.3f, BODY2),
                b(0.6f, -6.8f, -2.9f, 1.2f, -5.2f, -2.3f, BODY2),
                b(-1.35f, -7.3f, -3.05f, -0.45f, -6.6f, -2.15f, BODY),
                b(0.45f, -7.3f, -3.05f, 1.35f, -6.6f, -2.15f, BODY));
        return pet.build();
    }

    /** Honigbiene: schwebt und schlaegt dauerhaft mit den Fluegeln. */
    private static Pet bee() {
        final int Y = -14040;
        final int BK = 0xFF1E1A14;
        final int WING = 0xFFDDF2FF;
        Builder pet = new Builder("pet_bee", "Biene");
        // Marks the bee as a flier: render adds the hover offset and replaces the idle and burst
        // wing motions with a continuous fast beat.
        pet.flies = true;
        pet.add(Role.BODY,
                b(-1.6f, -3.6f, -1.8f, 1.6f, -0.6f, 2.6f, Y),
                b(-1.7f, -3.7f, -0.4f, 1.7f, -0.5f, 0.3f, BK),
                b(-1.7f, -3.7f, 1.1f, 1.7f, -0.5f, 1.8f, BK),
                b(-0.3f, -2.4f, 2.6f, 0.3f, -1.8f, 3.4f, BK));
        // Augen links + rechts, Fuehler oben
        pet.pivot(Role.HEAD, 0, -2.1f, -1.8f).add(Role.HEAD,
                b(-1.4f, -3.4f, -3.6f, 1.4f, -0.8f, -1.8f, Y),
                b(-1.45f, -3.0f, -3.4f, -0.7f, -1.6f, -2.2f, BK),
                b(0.7f, -3.0f, -3.4f, 1.45f, -1.6f, -2.2f, BK),
                b(-0.9f, -4.8f, -3.2f, -0.6f, -3.4f, -2.9f, BK),
                b(0.6f, -4.8f, -3.2f, 0.9f, -3.4f, -2.9f, BK));
        // Flatternde Fluegel
        pet.pivot(Role.WING_L, 0.4f, -3.6f, 0).add(Role.WING_L,
                b(0.4f, -3.9f, -0.8f, 3.4f, -3.6f, 1.6f, WING));
        pet.pivot(Role.WING_R, -0.4f, -3.6f, 0).add(Role.WING_R,
                b(-3.4f, -3.9f, -0.8f, -0.4f, -3.6f, 1.6f, WING));
        return pet.build();
    }

    /** Axolotl mit Kiemen und Flossenschwanz. */
    private static Pet axolotl() {
        final int RS = 0xFFF7A1C4;
        final int RD = 0xFFE88AB0;
        final int GL = 0xFFE0508F;
        Builder pet = new Builder("pet_axolotl", "Axolotl");
        pet.add(Role.BODY,
                b(-1.6f, -2.2f, -2.8f, 1.6f, -0.4f, 2.6f, RS),
                b(-2.2f, -0.6f, -2.4f, -1.2f, 0.0f, -1.4f, RD),
                b(1.2f, -0.6f, -2.4f, 2.2f, 0.0f, -1.4f, RD),
                b(-2.2f, -0.6f, 1.2f, -1.2f, 0.0f, 2.2f, RD),
                b(1.2f, -0.6f, 1.2f, 2.2f, 0.0f, 2.2f, RD));
        // Kopf mit Augen, Mund und Kiemen: drei links, drei rechts, eine oben
        pet.pivot(Role.HEAD, 0, -1.4f, -2.8f).add(Role.HEAD,
                b(-2.0f, -3.2f, -5.6f, 2.0f, -0.4f, -2.6f, RS),
                b(-1.3f, -2.6f, -5.75f, -0.7f, -2.0f, -5.6f, 0xFF1A1018),
                b(0.7f, -2.6f, -5.75f, 1.3f, -2.0f, -5.6f, 0xFF1A1018),
                b(-0.8f, -1.2f, -5.7f, 0.8f, -0.9f, -5.6f, 0xFF8A3A5A),
                b(-3.0f, -4.0f, -4.0f, -2.0f, -3.0f, -3.4f, GL),
                b(-3.2f, -2.8f, -4.0f, -2.0f, -2.2f, -3.4f, GL),
                b(-3.0f, -1.9f, -4.0f, -2.0f, -1.2f, -3.4f, GL),
                b(2.0f, -4.0f, -4.0f, 3.0f, -3.0f, -3.4f, GL),
                b(2.0f, -2.8f, -4.0f, 3.2f, -2.2f, -3.4f, GL),
                b(2.0f, -1.9f, -4.0f, 3.0f, -1.2f, -3.4f, GL),
                b(-0.6f, -4.2f, -4.2f, 0.6f, -3.2f, -3.6f, GL));
        // The tail pivots at z = 2.6, its front face, which is also where the body box ends.
        pet.pivot(Role.TAIL, 0, -1.3f, 2.6f).add(Role.TAIL,
                b(-0.3f, -2.6f, 2.6f, 0.3f, -0.2f, 6.4f, RD));
        return pet.build();
    }

    /**
     * False until addAll has registered the pets; matches only combined ids, never the per-part
     * ids.
     */
    public static boolean has(String id) {
        return PETS.containsKey(id);
    }

    // ---- Animation (glatte Zufallsbewegung: kein starres Schwingen) ----

    /** Deterministischer Pseudozufallswert in [0, 1] fuer ein Zahlenpaar. */
    private static float hash(int a, int b) {
        // Mixes the pair by multiplication and xor-shifts; int overflow wraps in Java and is part
        // of the mixing, and equal inputs always give equal results.
        int h = a * 374761393 + b * 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        // The low 16 bits range from 0 to 65535, so dividing by 65535 yields 0 to 1 inclusive.
        return ((h ^ (h >>> 16)) & 0xFFFF) / 65535.0f;
    }

    /**
     * Clamped smoothstep: 0 stays 0, 1 stays 1, and 0.5 gives 0.25 * (3 - 1) = 0.5; the zero slope
     * at both ends avoids jerks when a blend starts or stops.
     */
    private static float smooth(float k) {
        k = Math.max(0.0f, Math.min(1.0f, k));
        return k * k * (3.0f - 2.0f * k);
    }

    /** Blick/Tilt: je Periode ein neuer Zufallswert, dazwischen glatt uebergeblendet. */
    private static float look(float t, int seed, float range, float period) {
        // i numbers the period containing t; each period blends from the previous period's target
        // hash(i - 1) to its own hash(i), so the value is continuous where periods meet.
        int i = (int) Math.floor(t / period);
        float k = smooth((t / period - i) * 3.0f); // schnelles Einschwingen, langes Halten
        // Maps the 0 to 1 hash onto -range to range, e.g. -35 to 35 degrees for the head look.
        // With period 3.7 and t = 4.0, the fraction is 0.081, tripled 0.243, smoothed to about
        // 0.148, and from t of about 4.93 on the result equals the new target.
        float prev = (hash(i - 1, seed) - 0.5f) * 2.0f * range;
        float next = (hash(i, seed) - 0.5f) * 2.0f * range;
        return prev + (next - prev) * k;
    }

    /** Rendert ein Pet an der Schulterposition; left = linke Schulter. */
    public static void render(class_4587 matrices, class_11659 queue, int light,
            String id, float age, int seed, boolean left) {
        // Unknown ids, and every id before addAll has run, draw nothing.
        Pet pet = PETS.get(id);
        if (pet == null) return;
        // Animation time; if age counts game ticks at 20 per second, t is in seconds, and all
        // periods below use that unit.
        float t = age / 20.0f;

        matrices.method_22903();
        // Sideways offset of 6.8 model units (0.425 after dividing by 16), positive for the left
        // shoulder, plus a small fixed offset of 0.3/16.
        matrices.method_46416((left ? 6.8f : -6.8f) / 16.0f, 0.0f, 0.01875f);
        float s = pet.scale();
        // The uniform scale comes before every later transform, so hop, hover and pivot offsets
        // are scaled with the model.
        matrices.method_22905(s, s, s);

        // Pet-weite Bewegung: gelegentliche Huepfer plus Schweben bei Fliegern
        float hop = 0.0f;
        // A hop takes the first 0.45 of every 7.3 units of t: at cycle 0.225 the sine half-wave
        // peaks at 1.4 units, and by 0.45 it is back at 0.
        float cycle = t % 7.3f;
        if (cycle < 0.45f) hop = (float) Math.sin(cycle / 0.45f * Math.PI) * 1.4f;
        // Fliers hover 2.2 units out, varying by 0.6 either way, so between 1.6 and 2.8; other
        // pets get 0.
        float bob = pet.flies() ? (2.2f + (float) Math.sin(t * 3.1f) * 0.6f) : 0.0f;
        // Shifts toward negative y, the side on which the models' boxes are built, by hop plus
        // hover in 1/16 units.
        matrices.method_46416(0.0f, -(hop + bob) / 16.0f, 0.0f);
        // Leicht zur Seite gedreht, dazu langsames zufaelliges Umherdrehen
        float yaw = (left ? -12.0f : 12.0f) + look(t + 1.7f, seed + 7, 18.0f, 5.1f);
        // Yaw is -12 degrees on the left shoulder and 12 on the right, plus a drift of up to 18
        // degrees with a new target every 5.1; the offsets t + 1.7 and seed + 7 keep it out of
        // step with the head look.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw));

        // Body height factor oscillating between 0.975 and 1.025. flapBurst below is true for 0.9
        // of every 6.2 units, shifted by seed % 5, which can be negative for negative seeds.
        float breath = 1.0f + (float) Math.sin(t * 2.4f) * 0.025f;
        // Fluegel schlagen gelegentlich hastig, sonst ruhig
        boolean flapBurst = ((t + (seed % 5)) % 6.2f) < 0.9f;

        // Parts arrive in Role order as built, each drawn with its own transform.
        for (Part part : pet.parts()) {
            // Saves the pet-wide transform so one part's pivot rotation cannot leak into the next
            // part; it is restored at the end of each iteration.
            matrices.method_22903();
            float px = part.px() / 16.0f;
            float py = part.py() / 16.0f;
            float pz = part.pz() / 16.0f;
            // Move to the pivot, rotate or scale, move back: this sandwich makes every part
            // transform act around its pivot instead of the model origin.
            matrices.method_46416(px, py, pz);
            switch (part.role()) {
                case BODY: {
                    // Stretches only the height, around the body pivot, which defaults to the
                    // origin.
                    matrices.method_22905(1.0f, breath, 1.0f);
                    break;
                }
                case HEAD: {
                    // Glatt-zufaelliges Umherschauen, dazu Kopfneigung
                    matrices.method_22907(class_7833.field_40716.rotationDegrees(look(t, seed, 35.0f, 3.7f)));
                    // Head tilt on a second axis, range 10 with period 2.9 and its own seed and
                    // phase, independent of the 35-degree look applied just before.
                    matrices.method_22907(class_7833.field_40714.rotationDegrees(look(t + 0.9f, seed + 3, 10.0f, 2.9f)));
                    break;
                }
                case TAIL: {
                    // The tail swings 14 degrees each way; sin(3.3t) completes one swing about
                    // every 1.9 units (2π / 3.3).
                    matrices.method_22907(class_7833.field_40716.rotationDegrees((float) Math.sin(t * 3.3f) * 14.0f));
                    break;
                }
                case WING_L:
                case WING_R: {
                    // side flips the sign so the left and right wings turn in opposite directions
                    // about field_40718 and move as mirror images.
                    float side = part.role() == Role.WING_L ? 1.0f : -1.0f;
                    float angle;
                    if (pet.flies()) {
                        angle = (float) Math.sin(t * 46.0f) * 38.0f;       // Flieger: Dauerschlag
                    } else if (flapBurst) {
                        angle = 10.0f + (float) Math.abs(Math.sin(t * 22.0f)) * 40.0f; // hastiger Schlag
                    } else {
                        angle = (float) Math.sin(t * 1.7f) * 4.0f;          // leichtes Wippen
                    }
                    // A flier's wings reach ±38 degrees; during a burst the absolute sine keeps
                    // the angle between 10 and 50 degrees; otherwise they rock only ±4.
                    matrices.method_22907(class_7833.field_40718.rotationDegrees(-side * angle));
                    break;
                }
                case ARM_L:
                case ARM_R: {
                    // The wave window is the first 1.2 of every 5.5 units of t with no seed
                    // offset, so every strawling waves at the same t.
                    float side = part.role() == Role.ARM_L ? 1.0f : -1.0f;
                    // Der linke Arm winkt periodisch, sonst leicht bewegt; der rechte bleibt leicht abgespreizt
                    float wave = (t % 5.5f) < 1.2f
                            ? (float) Math.sin(t * 12.0f) * 25.0f + 60.0f
                            : (float) Math.sin(t * 2.0f) * 6.0f;
                    // ARM_L turns by -wave: 35 to 85 degrees inside the window, at most 6 outside
                    // it. ARM_R, with side -1, always gets a constant +6 degrees.
                    matrices.method_22907(class_7833.field_40718.rotationDegrees(-side * (part.role() == Role.ARM_L ? wave : 6.0f)));
                    break;
                }
                case EYES: {
                    // The eye stalks rock 9 degrees each way around the EYES pivot.
                    matrices.method_22907(class_7833.field_40718.rotationDegrees((float) Math.sin(t * 2.6f) * 9.0f));
                    break;
                }
                default: break;
            }
            // Undoes the pivot offset while keeping the rotation, so the boxes, built in absolute
            // model coordinates, turn around the pivot.
            matrices.method_46416(-px, -py, -pz);
            // Submits the part's own cosmetic, not the combined one, with the given light and the
            // current transform; the texture is looked up for that part cosmetic.
            queue.method_73491(HeadModels.part(part.model()), matrices,
                    class_12249.method_75994(Cosmetics.texture(part.model())),
                    light, class_4608.field_21444, null);
            matrices.method_22909();
        }
        // Restores the transform that was current before render, balancing the save at its top.
        matrices.method_22909();
    }
}
