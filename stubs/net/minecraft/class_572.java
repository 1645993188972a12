// Stand-in for Minecraft's BipedEntityModel (intermediary class_572): a two-armed, two-legged model posed from a render state.
package net.minecraft;

public class class_572<T extends class_10042> {
    /** What an arm is doing; the mod only uses the empty pose. */
    public enum class_573 { field_3409 }

    public final class_630 field_3398, field_3391, field_3401, field_27433, field_3392, field_3397;
    private final class_630[] parts;
    private final class_5603[] rest;

    /** Picks head, body, arms and legs out of the root's children. */
    public class_572(class_630 root) {
        field_3398 = root.method_32086("head");
        field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
        field_3392 = root.method_32086("right_leg");
        field_3397 = root.method_32086("left_leg");
        parts = new class_630[]{field_3398, field_3391, field_3401, field_27433, field_3392, field_3397};
        rest = new class_5603[parts.length];
        for (int i = 0; i < parts.length; i++) rest[i] = parts[i].method_32084();
    }

    /** Resets every part to its rest transform, turns the head and swings arms and legs. */
    public void method_62110(T state) {
        for (int i = 0; i < parts.length; i++) parts[i].method_32085(rest[i]);
        field_3398.field_3675 = (float) Math.toRadians(state.field_53447);
        field_3398.field_3654 = (float) Math.toRadians(state.field_53448);
        float pos = state.field_53450 * 0.6662f, amp = state.field_53451;
        float swing = (float) Math.cos(pos) * amp, counter = (float) Math.cos(pos + Math.PI) * amp;
        field_3401.field_3654 = counter;
        field_27433.field_3654 = swing;
        field_3392.field_3654 = swing * 1.4f;
        field_3397.field_3654 = counter * 1.4f;
    }
}
