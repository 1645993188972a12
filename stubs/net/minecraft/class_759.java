// Stand-in for Minecraft's HeldItemRenderer (intermediary class_759): only the method this mod's
// mixin hooks. The renderer itself is not rebuilt, so drawing submits nothing.
package net.minecraft;

public class class_759 {
    /** Renders stack held by entity in the given display context. */
    public void method_3233(class_1309 entity, class_1799 stack, class_811 mode, class_4587 matrices,
                            class_11659 queue, int light) {
    }
}
