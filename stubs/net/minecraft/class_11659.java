// Stand-in for Minecraft's ordered render command queue (intermediary class_11659): only the
// member this mod calls. Whoever renders implements it; the mod only submits. The host's frames
// submit into a Counter.
package net.minecraft;

public interface class_11659 {
    /**
     * Submits a model part drawn with the current pose of matrices. The last argument is an
     * optional sprite (the mod always passes null), typed loosely since sprites are not stubbed.
     */
    void method_73491(class_630 part, class_4587 matrices, class_1921 layer, int light, int overlay,
                      Object sprite);

    /** Counts the parts submitted. */
    final class Counter implements class_11659 {
        public int parts;

        @Override
        public void method_73491(class_630 part, class_4587 matrices, class_1921 layer, int light, int overlay,
                                 Object sprite) {
            parts++;
        }
    }
}
