// Stand-in for Minecraft's PlayerListHud (intermediary class_355): only the method this mod's
// mixin hooks.
package net.minecraft;

public class class_355 {
    /** The name shown for entry in the tab list: the profile's name. */
    public class_2561 method_1918(class_640 entry) {
        return class_2561.method_43470(entry.method_2966().name());
    }
}
