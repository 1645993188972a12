// Stand-in for Minecraft's InputUtil: key types and keys.
package net.minecraft;

public class class_3675 {
    public enum class_307 { field_1668, field_1672, field_1671 }

    public record class_306(class_307 type, int code) {
        public int method_1444() { return code; }
    }

    public static boolean method_15987(class_1041 window, int code) { return window.down.contains(code); }
}
