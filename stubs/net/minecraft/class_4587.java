// Stand-in for Minecraft's MatrixStack (intermediary class_4587): only the members this mod calls.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of pose matrices; every transform multiplies into the top one. */
public class class_4587 {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new Matrix4f()); }

    /** push: saves a copy of the current pose. */
    public void method_22903() { stack.push(new Matrix4f(stack.peek())); }

    /** pop: restores the pose saved by the matching push. */
    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("pop without matching push");
        stack.pop();
    }

    /** translate */
    public void method_46416(float x, float y, float z) { stack.peek().translate(x, y, z); }

    /** multiply by a rotation */
    public void method_22907(Quaternionf rotation) { stack.peek().rotate(rotation); }

    /** The current pose, for the host to read. */
    public Matrix4f pose() { return stack.peek(); }

    /** scale */
    public void method_22905(float x, float y, float z) { stack.peek().scale(x, y, z); }
}
