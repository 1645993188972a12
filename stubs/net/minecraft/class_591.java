// Stand-in for Minecraft's PlayerEntityModel (intermediary class_591): only the members this mod calls.
package net.minecraft;

public class class_591 extends class_572<class_10055> {
    public class_591(class_630 root) { super(root); }

    /** The player body on a 64x64 skin: head, body, arms (3 or 4 wide) and legs, grown by dilation. */
    public static class_5609 method_32028(class_5605 dilation, boolean slim) {
        float g = dilation.radius;
        int armW = slim ? 3 : 4;
        float armY = slim ? 2.5f : 2f;
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        root.method_32117("head", class_5606.method_32108().method_32101(0, 0).box(-4, -8, -4, 8, 8, 8, g),
                class_5603.field_27701);
        root.method_32117("body", class_5606.method_32108().method_32101(16, 16).box(-4, 0, -2, 8, 12, 4, g),
                class_5603.field_27701);
        root.method_32117("right_arm", class_5606.method_32108().method_32101(40, 16)
                .box(slim ? -2 : -3, -2, -2, armW, 12, 4, g), new class_5603(-5, armY, 0, 0, 0, 0));
        root.method_32117("left_arm", class_5606.method_32108().method_32101(32, 48)
                .box(-1, -2, -2, armW, 12, 4, g), new class_5603(5, armY, 0, 0, 0, 0));
        root.method_32117("right_leg", class_5606.method_32108().method_32101(0, 16)
                .box(-2, 0, -2, 4, 12, 4, g), new class_5603(-1.9f, 12, 0, 0, 0, 0));
        root.method_32117("left_leg", class_5606.method_32108().method_32101(16, 48)
                .box(-2, 0, -2, 4, 12, 4, g), new class_5603(1.9f, 12, 0, 0, 0, 0));
        return data;
    }

    /** Poses the player from its state (mixin target of this mod). */
    @Override
    public void method_62110(class_10055 state) {
        super.method_62110(state);
    }
}
