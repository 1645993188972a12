// Stand-in for Minecraft's ParticleTypes: the particle types this mod spawns, by name.
package net.minecraft;

public final class class_2398 {
    /**
     * Every type here is itself an effect, even item, which Minecraft wraps in an
     * ItemStackParticleEffect.
     */
    public record Type(String name) implements class_2394 {}

    public static final Type field_11204 = new Type("cloud"), field_11218 = new Type("item"),
            field_11201 = new Type("heart"), field_11224 = new Type("note"), field_11214 = new Type("portal"),
            field_11215 = new Type("enchant"), field_11240 = new Type("flame"),
            field_22246 = new Type("soul_fire_flame"), field_22446 = new Type("dripping_obsidian_tear"),
            field_11220 = new Type("totem_of_undying"), field_28013 = new Type("snowflake"),
            field_43379 = new Type("cherry_leaves"), field_29644 = new Type("electric_spark"),
            field_11207 = new Type("end_rod");
}
