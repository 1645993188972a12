/*
 * Poses a player-style model for a set of named emotes by writing rotation and offset fields on
 * six parts of a class_591 for a given elapsed time. Each constant carries a display title, a loop
 * flag and a Mode, and apply is the single entry point: it snapshots the parts, lets applyPose
 * build the emote pose, then in UPPER mode while moving restores the two parts at indices 0 and 1
 * of its part array (field_3392 and field_3397). applyPose resets a base pose and runs one switch
 * case, which combines ease curves, the keys table, EmoteProps values and the helpers lift, bend,
 * lie and bob. The static fields move and limbPos are shared by every constant and are overwritten
 * on each apply call.
 */
package zxf.texturebuilder.emote;

import java.util.Arrays;

import net.minecraft.class_591;
import net.minecraft.class_630;

/**
 * Emote-Animationen fuer das Spielermodell.
 */
public enum Emote {

    /**
     * Only mode is read in this enum, and only UPPER allows the walking-leg layering in apply;
     * RIDE and STATIC constants are always posed in full.
     */
    TAKE_THE_L("Take the L", true, Mode.UPPER),
    POPCORN("Popcorn", true, Mode.UPPER),
    TPOSE("T-Pose", false, Mode.UPPER),
    BONELESS("Boneless", true, Mode.UPPER),
    CLAPPING("Clapping", true, Mode.UPPER),
    SIT("Hinsetzen", false, Mode.STATIC),
    LIE("Hinlegen", false, Mode.STATIC),

    DAB_KICK("Dab-Kick", true, Mode.UPPER),
    BOW("Verbeugung", false, Mode.UPPER),

    MEDITATE("Schweben", true, Mode.RIDE),
    UNICYCLE("Einrad", true, Mode.RIDE),
    TOWER("Blockturm", true, Mode.RIDE),
    KANGAROO("Känguru", true, Mode.RIDE);

    /** UPPER: Oberkoerper-Animation, beim Laufen behalten die Beine ihre
     * Laufpose; RIDE: Reit-Animationen; STATIC: reine Posen. */
    public enum Mode { UPPER, RIDE, STATIC }

    public final String title;
    public final boolean loops;
    public final Mode mode;

    /** Zuletzt an {@link #apply} uebergebene Bewegungswerte. */
    public static float move;
    public static float limbPos;

    Emote(String title, boolean loops, Mode mode) {
        this.title = title;
        this.loops = loops;
        this.mode = mode;
    }

    private static float sin(float v) {
        return (float) Math.sin(v);
    }

    /** Smoothstep-Einblenden ueber die ersten 0,25 Zeiteinheiten. */
    private static float ease(float time) {
        // Only the upper end is clamped, so time 0.125 gives t = 0.5 and a result of 0.5, while
        // any time from 0.25 on gives 1.
        float t = Math.min(1.0f, time / 0.25f);
        return t * t * (3.0f - 2.0f * t);
    }

    /**
     * Used both as the modulus that wraps time into the POPCORN_KEYS range and as the angular
     * speed of the body sway in the POPCORN case.
     */
    public static final float POPCORN_CYCLE = 2.5f;
    /**
     * Equals the time of the third row in POPCORN_KEYS, where the right arm reaches its highest
     * value.
     */
    public static final float POPCORN_THROW = 0.62f;

    /*
     * Popcorn als Keyframe-Tabelle (Zeit, rechter Arm x/y, Kopf x).
     */
    private static final float[][] POPCORN_KEYS = {
            {0.00f, -2.05f, -0.55f, -0.12f},
            {0.35f, -2.05f, -0.50f, -0.18f},
            {0.62f, -3.05f, -0.10f, -0.50f},
            {1.20f, -2.80f, -0.05f, -0.55f},
            {1.55f, -1.30f, -0.30f, -0.15f},
            {1.85f, -0.85f, -0.80f, 0.25f},
            {2.10f, -0.95f, -0.75f, 0.20f},
            {2.50f, -2.05f, -0.55f, -0.12f}
    };

    /** Interpoliert zwischen Keyframes mit Smoothstep; nach dem letzten bleibt dessen Pose. */
    private static float[] keys(float time, float[][] keys) {
        // Segments are searched in order and both ends are inclusive, so a time that equals a key
        // time is matched by the earlier segment. Rows must be sorted by their first column.
        for (int i = 0; i < keys.length - 1; i++) {
            float[] a = keys[i];
            float[] b = keys[i + 1];
            if (time >= a[0] && time <= b[0]) {
                // The 0.0001 floor avoids dividing by zero when two rows share a time. Example for
                // POPCORN at time 0.5: segment 0.35 to 0.62 gives t ≈ 0.556, smoothstep ≈ 0.583,
                // so the first output is -2.05 + (-1.0 × 0.583) ≈ -2.633.
                float t = (time - a[0]) / Math.max(0.0001f, b[0] - a[0]);
                t = t * t * (3.0f - 2.0f * t);
                float[] out = new float[a.length - 1];
                for (int k = 1; k < a.length; k++) {
                    out[k - 1] = a[k] + (b[k] - a[k]) * t;
                }
                return out;
            }
        }
        // Reached for times past the last key, and also for times before the first one; the time
        // column is dropped so the result has the same length as an interpolated one.
        float[] last = keys[keys.length - 1];
        return Arrays.copyOfRange(last, 1, last.length);
    }

    /**
     * Beim Laufen (UPPER mit move > 0.08) behalten die Beine ihre Laufpose;
     * der Oberkoerper bekommt die Emote-Pose, eine reine Hoehenverschiebung
     * wird dabei wieder aufgehoben.
     */
    public void apply(class_591 model, float time, float move, float limbPos) {
        // These must be stored before applyPose, because the MEDITATE and UNICYCLE cases read
        // Emote.move rather than a parameter.
        Emote.move = move;
        Emote.limbPos = limbPos;
        // Example: BONELESS with move 0.2 is layered; SIT with the same move is not, since it is
        // STATIC.
        boolean layered = mode == Mode.UPPER && move > 0.08f;
        class_630[] parts = {model.field_3392, model.field_3397, model.field_3398,
                model.field_3391, model.field_3401, model.field_27433};
        // Each snapshot row holds field_3654, field_3675, field_3674, field_3657, field_3656,
        // field_3655 in that order, so saved[3][4] is the body's field_3656 and saved[3][5] its
        // field_3655.
        float[][] saved = new float[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            class_630 part = parts[i];
            saved[i] = new float[]{part.field_3654, part.field_3675, part.field_3674,
                    part.field_3657, part.field_3656, part.field_3655};
        }
        applyPose(model, time);
        if (layered) {
            // The shift is measured on field_3391 alone and then removed from every later part, so
            // all of them must have moved by the same amount for the cancel to be exact.
            float dy = model.field_3391.field_3656 - saved[3][4];
            float dz = model.field_3391.field_3655 - saved[3][5];
            // A pose that also moves field_3391 along field_3655 by 0.01 or more, as bend can,
            // keeps all its offsets because only a pure height shift is removed.
            boolean translationOnly = Math.abs(dz) < 0.01f;
            for (int i = 0; i < parts.length; i++) {
                class_630 part = parts[i];
                // Indices 0 and 1 get their incoming rotations and offsets back in full; the other
                // parts keep the emote rotations.
                if (i < 2) {
                    part.field_3654 = saved[i][0];
                    part.field_3675 = saved[i][1];
                    part.field_3674 = saved[i][2];
                    part.field_3657 = saved[i][3];
                    part.field_3656 = saved[i][4];
                    part.field_3655 = saved[i][5];
                } else if (translationOnly) {
                    // Reine Hoehenversetzung (Wippen): Laufbewegung behalten.
                    part.field_3656 -= dy;
                }
            }
        }
    }

    private void applyPose(class_591 model, float time) {
        // All time-driven fades below start at time 0, so time is expected to count from the start
        // of the emote.
        float ease = ease(time);

        /* Ausgangspose: Arme leicht abgespreizt, Beine und Koerper gerade;
         * die Emotes ueberschreiben darauf ihre Teile. */
        model.field_3401.field_3654 = 0.0f;
        // The base pose resets rotations of the arms, legs and field_3391, but never of field_3398
        // and never any offsets. Cases that use += on offsets or head rotations therefore build on
        // the values the model held on entry, and calling this twice on one model would shift
        // twice.
        model.field_3401.field_3675 = 0.0f;
        model.field_3401.field_3674 = 0.05f;
        model.field_27433.field_3654 = 0.0f;
        model.field_27433.field_3675 = 0.0f;
        model.field_27433.field_3674 = -0.05f;
        model.field_3392.field_3654 = 0.0f;
        model.field_3392.field_3675 = 0.0f;
        model.field_3392.field_3674 = 0.0f;
        model.field_3397.field_3654 = 0.0f;
        model.field_3397.field_3675 = 0.0f;
        model.field_3397.field_3674 = 0.0f;

        model.field_3391.field_3654 = 0.0f;
        model.field_3391.field_3675 = 0.0f;
        model.field_3391.field_3674 = 0.0f;

        // Cases that multiply by ease or a local fade blend in from the base pose; UNICYCLE, TOWER
        // and KANGAROO use none and are at full strength on the first call.
        switch (this) {
            case TAKE_THE_L: {
                // Rechter Arm hoch zum "L", linker Arm schwingt mit.
                float s = sin(time * (float) Math.PI * 2.0f / 0.9f);
                // s runs with a period of 0.9 time units, e.g. time 0.225 gives s = 1 and the arm
                // value -2.45 at full ease.
                model.field_3401.field_3654 = (-2.55f + s * 0.1f) * ease;
                model.field_3401.field_3675 = -0.55f * ease;
                model.field_3401.field_3674 = 0.2f * ease;
                model.field_27433.field_3654 = (-0.9f + s * 0.2f) * ease;
                model.field_27433.field_3675 = 0.5f * ease;
                model.field_27433.field_3674 = -0.1f;
                // Beine treten abwechselnd.
                float hitL = Math.max(0, s);
                // Only one leg is raised at a time: positive s lifts field_3397, negative s lifts
                // field_3392, and both are 0 when s crosses zero.
                float hitR = Math.max(0, -s);
                model.field_3397.field_3654 = -0.9f * hitL * ease;
                model.field_3397.field_3674 = -0.45f * hitL * ease;
                model.field_3392.field_3654 = -0.9f * hitR * ease;
                model.field_3392.field_3674 = 0.45f * hitR * ease;
                model.field_3391.field_3675 = s * 0.2f * ease; // leichtes Taumeln
                model.field_3398.field_3674 = s * 0.1f * ease;
                // The bob amount ranges from 0.3 to 0.7 and is positive, so only head, body and
                // arms drop.
                bob(model, (0.3f + 0.4f * Math.abs(s)) * ease);
                break;
            }
            case POPCORN: {
                // For non-negative time the wrapped value lies in 0 to 2.5, inside the key range,
                // so keys always interpolates here.
                float[] k = keys(time % POPCORN_CYCLE, POPCORN_KEYS);
                /* Linker Arm vorn gehalten, rechter Arm und Kopf folgen den
                 * Keyframes. */
                model.field_27433.field_3654 = -0.8f * ease;
                model.field_27433.field_3675 = 0.35f * ease;
                model.field_3401.field_3654 = k[0] * ease;
                model.field_3401.field_3675 = k[1] * ease;
                model.field_3398.field_3654 = k[2] * ease;
                // Multiplying keeps whatever head turn came in and scales it to zero as ease
                // reaches 1.
                model.field_3398.field_3675 *= 1.0f - ease; // Kopfdrehung ausblenden
                model.field_3391.field_3675 = sin(time * POPCORN_CYCLE) * 0.06f * ease;
                break;
            }
            case TPOSE: {
                // A linear ramp reaching full spread at time 0.18.
                float hold = Math.min(1.0f, time / 0.18f);
                model.field_3401.field_3674 = (float) Math.PI / 2.0f * hold;
                model.field_27433.field_3674 = -(float) Math.PI / 2.0f * hold;
                break;
            }
            case BONELESS: {
                // pulse has period 0.38 and drift 1.5; arc is the drift wave shifted by 1.2
                // radians and clipped at 0, and squaring it makes the leg kick rise softly.
                float pulse = sin(time * (float) Math.PI * 2.0f / 0.38f);
                float drift = sin(time * (float) Math.PI * 2.0f / 1.5f);
                float arc = Math.max(0, sin(time * (float) Math.PI * 2.0f / 1.5f + 1.2f));
                // Unablaessig wippen, alles schlackert mit.
                bob(model, (1.6f + 0.6f * Math.abs(pulse)) * ease);
                // Assigned after bob, which only changes offsets, so the rotation is unaffected by
                // the ordering.
                model.field_3391.field_3675 = drift * 0.38f * ease;
                model.field_3398.field_3675 += drift * 0.25f * ease;
                // Knochenlos fallen die Arme lappig nach vorn/unten.
                model.field_3401.field_3654 = (-1.15f + pulse * 0.55f) * ease;
                model.field_27433.field_3654 = (-1.15f - pulse * 0.55f) * ease;
                model.field_3401.field_3675 = (-0.35f + drift * 0.3f) * ease;
                model.field_27433.field_3675 = (0.35f + drift * 0.3f) * ease;
                // Rechtes Bein kickt hoch und faellt wieder lappig weg.
                model.field_3392.field_3654 = (-0.3f - 0.9f * arc * arc) * ease;
                model.field_3397.field_3654 = -0.3f * ease;
                model.field_3392.field_3674 = 0.22f * ease;
                model.field_3397.field_3674 = -0.22f * ease;
                model.field_3398.field_3674 = pulse * 0.12f * ease;
                break;
            }
            case CLAPPING: {
                // The absolute value repeats every 1/3.5 ≈ 0.286 time units; beat 0 leaves the
                // arms 0.12 in, beat 1 moves them to 0.6.
                float beat = Math.abs(sin(time * (float) Math.PI * 3.5f));
                // Arme nach vorn, die Haende klatschen im Takt
                // vor der Brust zusammen.
                model.field_3401.field_3654 = -1.35f * ease;
                model.field_27433.field_3654 = -1.35f * ease;
                model.field_3401.field_3675 = (-0.12f - 0.48f * beat) * ease;
                model.field_27433.field_3675 = (0.12f + 0.48f * beat) * ease;
                model.field_3398.field_3654 += 0.08f * (1.0f - beat) * ease;
                bob(model, 0.25f * (1.0f - beat) * ease);
                break;
            }
            case SIT: {
                // A local smoothstep over 0.35 time units instead of ease, so the drop finishes
                // later than the upper-body emotes blend in.
                float t = Math.min(1.0f, time / 0.35f);
                t = t * t * (3.0f - 2.0f * t);
                // Alle Koerperteile zusammen 10 Pixel nach unten.
                float drop = 10.0f * t;
                // All six parts get the same += shift, so their relative layout is kept; at time
                // 0.35 or later every part sits exactly 10 lower.
                model.field_3398.field_3656 += drop;
                model.field_3391.field_3656 += drop;
                model.field_3401.field_3656 += drop;
                model.field_27433.field_3656 += drop;
                model.field_3392.field_3656 += drop;
                model.field_3397.field_3656 += drop;
                // Beine nach vorn abknicken.
                model.field_3392.field_3654 = -1.5f * t;
                model.field_3397.field_3654 = -1.5f * t;
                model.field_3392.field_3675 = 0.12f * t;
                model.field_3397.field_3675 = -0.12f * t;
                // Arme hochnehmen.
                model.field_3401.field_3654 = -0.7f * t;
                model.field_27433.field_3654 = -0.7f * t;
                model.field_3401.field_3675 = -0.1f * t;
                model.field_27433.field_3675 = 0.1f * t;
                break;
            }
            case LIE: {
                // Head rotations are cleared here because the base pose does not reset them and
                // lie would otherwise turn an incoming head angle along with the body.
                model.field_3398.field_3654 = 0.0f;
                model.field_3398.field_3675 = 0.0f;
                model.field_3398.field_3674 = 0.0f;
                // Gestreckt am Boden – Arme und Beine etwas weiter
                // abgespreizt als in der Ausgangspose.
                model.field_3401.field_3674 = 0.18f;
                model.field_27433.field_3674 = -0.18f;
                model.field_3392.field_3674 = 0.06f;
                model.field_3397.field_3674 = -0.06f;
                // Atmen: der Drehpunkt schwankt leicht.
                float breathe = sin(time * 2.2f) * 0.15f;
                // breathe stays within ±0.15, so the pivot moves only between 20.955 and 21.045.
                lie(model, 21.0f + breathe * 0.3f, -10.0f);
                break;
            }
            case DAB_KICK: {
                // Die Seite wechselt mit jeder Periode. Ein Arm geht vors
                // Gesicht, der andere zur Seite, das Bein der Gegenseite kickt.
                float period = 1.3f;
                // Side is 1 during even periods and -1 during odd ones, e.g. time 1.5 falls in
                // period 1 and gives -1 with phase ≈ 0.154.
                int side = ((int) (time / period) % 2 == 0) ? 1 : -1;
                float phase = (time % period) / period;
                // Schnell in die Pose, im letzten Viertel der Periode wieder heraus.
                float dip = smooth01(Math.min(1.0f, phase / 0.18f))
                        * (1.0f - smooth01(Math.max(0.0f, (phase - 0.75f) / 0.25f)));
                // side chooses which arm goes to the face and which leg kicks; mirrored values are
                // produced by multiplying by side below.
                class_630 face = side > 0 ? model.field_3401 : model.field_27433;
                class_630 shoulder = side > 0 ? model.field_27433 : model.field_3401;
                class_630 kick = side > 0 ? model.field_3397 : model.field_3392;
                face.field_3654 = -1.9f * dip;                 // vors Gesicht
                face.field_3675 = side * -0.95f * dip;
                face.field_3674 = side * 0.5f * dip;
                shoulder.field_3654 = -1.25f * dip;            // zur Seite
                shoulder.field_3675 = side * -0.35f * dip;
                shoulder.field_3674 = side * -1.1f * dip;
                kick.field_3654 = -1.2f * dip;                 // Bein nach vorn
                kick.field_3674 = side * -0.35f * dip;
                // The head rotation is overwritten, so any incoming head pose is dropped while dip
                // is above zero.
                model.field_3398.field_3654 = 0.45f * dip;     // Kopf in den Arm
                model.field_3398.field_3675 = side * -0.5f * dip;
                model.field_3391.field_3675 = side * -0.25f * dip;
                // A negative bob raises every part, legs included, by up to 0.8 at full dip;
                // combined with the fade this sinks back to zero at the end of each period.
                bob(model, -0.8f * dip);
                break;
            }
            case BOW: {
                // Reaches full depth at time 0.6; at dip 1 the bend angle is 0.95 radians.
                float dip = smooth01(Math.min(1.0f, time / 0.6f));
                bend(model, 0.95f * dip);
                // Waehrend des Verneigens leicht die Arme locker herabfallen.
                model.field_3401.field_3654 += -0.15f * dip;
                model.field_27433.field_3654 += -0.15f * dip;
                model.field_3401.field_3674 = 0.12f * dip;
                model.field_27433.field_3674 = -0.12f * dip;
                // This assignment replaces the angle bend added to field_3398's field_3654, while
                // the offsets bend moved it to stay.
                model.field_3398.field_3654 = -0.4f * dip;
                model.field_3398.field_3675 = 0.35f * dip * sin(time * 0.8f);
                model.field_3392.field_3674 = 0.08f * dip;
                model.field_3397.field_3674 = -0.08f * dip;
                break;
            }
            case MEDITATE: {
                // enter fades the pose in over 0.5 time units, but the lift from
                // EmoteProps.meditateLift is applied unscaled from the first call.
                float enter = smooth01(Math.min(1.0f, time / 0.5f));
                // lift adds its argument, so the value from EmoteProps is negated before being
                // applied.
                lift(model, -EmoteProps.meditateLift(time));
                // Lotussitz: Beine gekreuzt, Arme ruhen vorn,
                // Ruecken gerade.
                model.field_3392.field_3654 = -1.45f * enter;
                model.field_3397.field_3654 = -1.45f * enter;
                model.field_3392.field_3675 = 0.62f * enter;   // Fuesse ueberkreuz
                model.field_3397.field_3675 = -0.62f * enter;
                model.field_3392.field_3674 = -0.1f * enter;
                model.field_3397.field_3674 = 0.1f * enter;
                model.field_3401.field_3654 = -0.55f * enter;
                model.field_27433.field_3654 = -0.55f * enter;
                model.field_3401.field_3674 = (0.35f + 0.08f * sin(time * 1.8f)) * enter;
                model.field_27433.field_3674 = (-0.35f - 0.08f * sin(time * 1.8f)) * enter;
                model.field_3398.field_3654 += 0.1f * enter;
                // Scales with the move value stored at the start of apply, so the lean changes
                // with movement and is 0 when standing.
                model.field_3391.field_3654 = 0.05f * Emote.move;
                break;
            }
            case UNICYCLE: {
                // The angle from EmoteProps drives the pedal legs; the same sin(rot) with opposite
                // signs keeps the two field_3654 values summing to -1.1.
                float rot = EmoteProps.wheelAngle(time);
                lift(model, -EmoteProps.UNICYCLE_LIFT);
                /* Balance: leichtes Schwanken von Koerper und Kopf. */
                float sway = sin(time * 2.3f) * 0.08f + sin(time * 5.1f) * 0.03f;
                model.field_3391.field_3674 = sway;
                model.field_3398.field_3674 = -sway * 0.6f;
                // Beine auf den Pedalen: treten exakt gegenlaeufig,
                // leicht seitlich, damit das Rad frei bleibt.
                model.field_3392.field_3654 = -0.55f + 0.38f * sin(rot);
                model.field_3397.field_3654 = -0.55f - 0.38f * sin(rot);
                model.field_3392.field_3674 = 0.05f;
                model.field_3397.field_3674 = -0.05f;
                // Arme seitlich ausgestreckt zum Balancieren.
                model.field_3401.field_3674 = 1.25f + 0.25f * sin(time * 3.1f) + sway;
                // The 1.3 radian offset keeps the left arm out of step with the right one.
                model.field_27433.field_3674 = -1.25f + 0.25f * sin(time * 3.1f + 1.3f) + sway;
                model.field_3401.field_3654 = -0.2f * Emote.move;
                model.field_27433.field_3654 = -0.2f * Emote.move;
                break;
            }
            case TOWER: {
                // The height comes from EmoteProps.towerHeight and is negated for lift, as in the
                // other RIDE cases.
                lift(model, -EmoteProps.towerHeight(time));
                // Balance-Gefuchtel: Arme schlenkern aufgeregt.
                float wave = sin(time * 7.0f);
                model.field_3401.field_3654 = -2.85f + 0.15f * wave;
                model.field_27433.field_3654 = -2.85f - 0.15f * wave;
                model.field_3401.field_3674 = 0.35f + 0.15f * wave;
                model.field_27433.field_3674 = -0.35f + 0.15f * wave;
                model.field_3398.field_3654 = -0.2f;
                // The value is never positive, so all six parts, legs included, are raised by up
                // to 0.6 at the peak of each wave.
                bob(model, -Math.abs(wave) * 0.6f);
                break;
            }
            case KANGAROO: {
                // Grundhoehe plus aktuelle Huepfhoehe.
                lift(model, -(EmoteProps.KANGAROO_LIFT + EmoteProps.kangarooHop(time)));
                // Beine in Huepfhaltung: leicht gekniet, seitlich raus.
                model.field_3392.field_3654 = -0.55f;
                model.field_3397.field_3654 = -0.55f;
                model.field_3392.field_3674 = 0.55f;
                model.field_3397.field_3674 = -0.55f;
                // Arme spreizen sich mit der Sprunghoehe.
                model.field_3401.field_3654 = -0.9f;
                model.field_27433.field_3654 = -0.9f;
                model.field_3401.field_3675 = 0.15f;
                model.field_27433.field_3675 = -0.15f;
                // Calls kangarooHop again with the same time, so the arm spread follows the same
                // hop value as the lift.
                float hop = EmoteProps.kangarooHop(time);
                model.field_3401.field_3674 = 0.1f + hop * 0.08f;
                model.field_27433.field_3674 = -0.1f - hop * 0.08f;
                model.field_3391.field_3654 = 0.1f; // leicht vorgebeugt
                break;
            }
        }
    }

    private static float smooth01(float v) {
        // Unlike ease, the input is clamped at both ends, so negative values give 0 and values
        // above 1 give 1.
        v = Math.max(0.0f, Math.min(1.0f, v));
        return v * v * (3.0f - 2.0f * v);
    }

    /** Verschiebt alle Koerperteile um "down" in Y-Richtung. */
    private static void lift(class_591 model, float down) {
        // All six parts get the same shift; callers pass negative values to raise the model.
        for (class_630 part : new class_630[]{
                model.field_3398, model.field_3391, model.field_3401,
                model.field_27433, model.field_3392, model.field_3397}) {
            part.field_3656 += down;
        }
    }

    /** Dreht Kopf, Koerper und Arme um die X-Achse auf Hoehe 12 (positiv = nach vorne). */
    private static void bend(class_591 model, float angle) {
        // Rotation is about the X axis through height 12 at field_3655 zero, and legs are left
        // where they are. Example at angle 0.95 (cos ≈ 0.582, sin ≈ 0.813): a part at field_3656 0
        // and field_3655 0 ends near 5.02 and -9.76.
        float pivot = 12.0f; // Hueft-Hoehe
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        for (class_630 part : new class_630[]{
                model.field_3398, model.field_3391, model.field_3401, model.field_27433}) {
            float y = part.field_3656 - pivot;
            float z = part.field_3655;
            part.field_3656 = pivot + y * cos - z * sin;
            part.field_3655 = y * sin + z * cos;
            // Adding the angle keeps each part's own rotation aligned with the rotated offset.
            part.field_3654 += angle;
        }
    }

    /** Dreht alle Koerperteile um 90 Grad um die X-Achse durch die Hoehe
     * "pivot" und verschiebt sie um "forward" in Z-Richtung. */
    private static void lie(class_591 model, float pivot, float forward) {
        for (class_630 part : new class_630[]{
                model.field_3398, model.field_3391, model.field_3401,
                model.field_27433, model.field_3392, model.field_3397}) {
            float y = part.field_3656 - pivot;
            float z = part.field_3655;
            // This is a quarter turn in the field_3656/field_3655 plane. Example with pivot 21 and
            // forward -10: a part at 0 and 0 ends at 21 and 11.
            part.field_3656 = z + pivot;
            part.field_3655 = -y + forward;
            part.field_3654 -= (float) Math.PI / 2.0f;
        }
    }

    /**
     * Positive values lower head, body and arms while the legs stay put; negative values raise all
     * six parts by the same amount.
     */
    private static void bob(class_591 model, float down) {
        model.field_3398.field_3656 += down;
        model.field_3391.field_3656 += down;
        model.field_3401.field_3656 += down;
        model.field_27433.field_3656 += down;
        // Clamping at zero means a downward bob never pushes the legs, which would otherwise sink
        // below their stance.
        model.field_3392.field_3656 += Math.min(0.0f, down);
        model.field_3397.field_3656 += Math.min(0.0f, down);
    }
}
