// Stand-in for Fabric API's KeyBindingHelper: registered bindings join the stand-in options' list.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
    public static class_304 registerKeyBinding(class_304 key) {
        class_304.REGISTERED.add(key);
        return key;
    }

    public static class_3675.class_306 getBoundKeyOf(class_304 key) { return key.bound; }
}
