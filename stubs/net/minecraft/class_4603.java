// Stand-in for Minecraft's InGameOverlayRenderer (intermediary class_4603): only the method this
// mod's mixin modifies, which holds the 0.8f size factor of the floating item.
package net.minecraft;

public class class_4603 {
    /** Size of the floating item for the given animation progress: 0.8 of progress. */
    public float method_70939(float progress) {
        return 0.8f * progress;
    }
}
