// Stand-in for Minecraft's FeatureRendererContext (intermediary class_3883): what a feature layer asks its renderer for.
package net.minecraft;

public interface class_3883<S extends class_10017, M> {
    /** The model the renderer poses each frame. */
    M method_4038();
}
