/*
 * Spawns client-side particles around nearby entities that carry an AURA cosmetic. Each call of
 * tick advances a shared static counter, which is the time base for every aura. For each entity,
 * tick looks up the aura through Cosmetics.forEntity and hands any match to spawn. spawn turns the
 * counter plus a per-entity offset into a rotating two-armed spiral and occasional random
 * particles, and effect picks the particle type from the cosmetic's particle name.
 */
package zxf.texturebuilder.cosmetics;

import net.minecraft.class_1657;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_5819;

/** Spawnt clientseitig Partikel um Spieler mit Aura-Cosmetic. */
public final class AuraTicker {
    private AuraTicker() {}

    /**
     * Only tick increments this; spawn reads it.
     */
    private static int tick;

    /**
     * Any name that is not listed falls back to the default case's particle instead of failing.
     */
    private static class_2394 effect(String name) {
        return switch (name) {
            case "heart" -> class_2398.field_11201;
            case "note" -> class_2398.field_11224;
            case "portal" -> class_2398.field_11214;
            case "enchant" -> class_2398.field_11215;
            case "flame" -> class_2398.field_11240;
            case "soul_fire_flame" -> class_2398.field_22246;
            case "dripping_obsidian_tear" -> class_2398.field_22446;
            case "totem_of_undying" -> class_2398.field_11220;
            case "snowflake" -> class_2398.field_28013;
            case "cherry_leaves" -> class_2398.field_43379;
            case "electric_spark" -> class_2398.field_29644;
            default -> class_2398.field_11207;
        };
    }

    public static void tick(class_310 mc) {
        // Returns before incrementing the counter while either field is null or method_1493 is
        // true, so the spiral pauses rather than jumping ahead.
        if (mc.field_1724 == null || mc.field_1687 == null || mc.method_1493()) return;
        tick++;
        for (class_1657 p : mc.field_1687.method_18456()) {
            // Skips entities for which method_5767 is true or whose method_5858 to field_1724
            // exceeds 48 * 48 = 2304.
            if (p.method_5767() || p.method_5858(mc.field_1724) > 48 * 48) continue;
            Cosmetic aura = Cosmetics.forEntity(p.method_5628(), Cosmetic.Kind.AURA);
            if (aura != null) spawn(mc, p, aura);
        }
    }

    private static void spawn(class_310 mc, class_1657 p, Cosmetic c) {
        String particle = c.particle();
        boolean ambient = particle.equals("heart") || particle.equals("note");
        // Heart and note are sparser: a spiral group every 4 steps instead of 2, and random extras
        // every 9 steps instead of 4.
        int period = ambient ? 4 : 2; // Ticks zwischen Spawn-Grüppchen
        // Per-Spieler-Versatz, damit nicht alle Auren synchron laufen.
        int phase = tick + p.method_5628() * 7;
        class_2394 fx = effect(particle);
        if (phase % period == 0) {
            // Spirale: Winkel läuft über die Zeit, Höhe läuft an der Figur hoch.
            double ang = phase * 0.22;
            // Height rises from 0 to just under 2 over 40 steps and then restarts. Phase 30 gives
            // h = 1.5 and an angle of 6.6 radians.
            double h = (phase % 40) / 40.0 * 2.0;
            for (int arm = 0; arm < 2; arm++) {
                // The second arm sits half a turn (PI) opposite the first on a circle of radius
                // 0.75.
                double a = ang + arm * Math.PI;
                double x = p.method_23317() + Math.cos(a) * 0.75;
                double z = p.method_23321() + Math.sin(a) * 0.75;
                // Noten bekommen einen wechselnden Farbwert (erstes Geschwindigkeitsargument), der
                // Rest keinen.
                double vy = particle.equals("note") ? (phase % 24) / 24.0 : 0.0;
                mc.field_1687.method_8494(fx, x, p.method_23318() + 0.1 + h, z, vy, 0, 0);
            }
        }
        // Zusätzliche zufällige Partikel um die Figur.
        if (phase % (ambient ? 9 : 4) == 0) {
            class_5819 r = p.method_59922();
            double a = r.method_43058() * Math.PI * 2;
            // The radius is 0.45 plus up to 0.55 times a random value from method_43058.
            double rad = 0.45 + r.method_43058() * 0.55;
            // Noten: zufaelliger Farbwert im ersten Argument; der Rest steigt langsam.
            boolean note = particle.equals("note");
            double vy = note ? r.method_43058() : 0.015;
            mc.field_1687.method_8494(fx,
                    p.method_23317() + Math.cos(a) * rad,
                    p.method_23318() + 0.1 + r.method_43058() * 1.9,
                    p.method_23321() + Math.sin(a) * rad, note ? vy : 0, note ? 0 : vy, 0);
        }
    }
}
