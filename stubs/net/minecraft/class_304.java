// Stand-in for Minecraft's KeyBinding: counts queued presses; the host queues them with press().
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** Bindings registered through Fabric's KeyBindingHelper, for the host to press. */
    public static final List<class_304> REGISTERED = new ArrayList<>();
    public final String name;
    public final class_3675.class_306 bound;
    private int presses;
    /** Held down now, as the host sets it. */
    public boolean pressed;

    public class_304(String name, class_3675.class_307 type, int code, class_11900 category) {
        this.name = name;
        this.bound = new class_3675.class_306(type, code);
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public boolean method_1434() { return pressed; }

    public void press() { presses++; }

    /** Stand-in for the key-binding category. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
