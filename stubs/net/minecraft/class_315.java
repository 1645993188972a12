// Stand-in for Minecraft's GameOptions: camera perspective, the jump key and the enabled resource packs.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_315 {
    private class_5498 perspective = class_5498.field_26664;
    public final class_304 field_1894 = key("key.forward", 87), field_1881 = key("key.back", 83),
            field_1913 = key("key.left", 65), field_1849 = key("key.right", 68), field_1903 = key("key.jump", 32),
            field_1832 = key("key.sneak", 340), field_1886 = key("key.attack", 0), field_1904 = key("key.use", 1);
    public final List<String> field_1887 = new ArrayList<>();

    private static class_304 key(String name, int code) {
        return new class_304(name, class_3675.class_307.field_1668, code, null);
    }

    public class_5498 method_31044() { return perspective; }

    public void method_31043(class_5498 p) { perspective = p; }

    /** Takes the manager's enabled packs into the options. */
    public void method_49598(class_3283 manager) {
        field_1887.clear();
        field_1887.addAll(manager.method_29210());
    }
}
