// Stand-in for Minecraft's ModelData (intermediary class_5609): holds the root of a model tree being built.
package net.minecraft;

public final class class_5609 {
    private final class_5610 root = new class_5610(null, class_5603.field_27701);

    public class_5610 method_32111() { return root; }
}
