// Stand-in for Minecraft's ItemStack.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);
    private final class_1792 item;

    public class_1799(class_1792 item) { this.item = item; }

    public boolean method_31574(class_1792 other) { return item == other; }

    public boolean method_31573(class_6862<class_1792> tag) { return item != null && tag.values().contains(item); }

    /**
     * No count is kept: only a null item is empty.
     */
    public boolean method_7960() { return item == null; }
}
