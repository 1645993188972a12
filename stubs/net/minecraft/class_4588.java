// Stand-in for Minecraft's VertexConsumer (intermediary class_4588): only the members this mod calls.
package net.minecraft;

import org.joml.Matrix4f;

/** Receives vertices one attribute at a time; each call returns this consumer for chaining. */
public interface class_4588 {
    /** Starts a vertex at (x, y, z) transformed by matrix. */
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    /** ARGB color of the current vertex. */
    class_4588 method_39415(int argb);

    /** Texture coordinates of the current vertex. */
    class_4588 method_22913(float u, float v);

    /** Packed light of the current vertex. */
    class_4588 method_60803(int light);
}
