// Stand-in for Minecraft's TextFieldWidget: holds its text up to a length and tells a listener of changes.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 {
    public final int x, y, w, h;
    public boolean field_22764 = true;
    private int max = 32;
    private String text = "";
    private Consumer<String> listener;

    public class_342(class_327 renderer, int x, int y, int w, int h, class_2561 message) {
        this.x = x; this.y = y; this.w = w; this.h = h;
    }

    public void method_1880(int max) { this.max = max; }

    public String method_1882() { return text; }

    public void method_1852(String s) {
        text = s.length() > max ? s.substring(0, max) : s;
        if (listener != null) listener.accept(text);
    }

    public void method_1863(Consumer<String> listener) { this.listener = listener; }
}
