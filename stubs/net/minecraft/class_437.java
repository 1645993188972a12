// Stand-in for Minecraft's Screen: holds the client, size and text renderer set by init, and its text fields.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    public final List<class_342> children = new ArrayList<>();

    protected class_437(class_2561 title) { field_22785 = title; }

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.field_1772;
        children.clear();
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_342> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public boolean method_25402(class_11909 click, boolean doubled) { return false; }

    public boolean method_25401(double x, double y, double h, double v) { return false; }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {}

    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {}

    public boolean method_25421() { return true; }

    public void method_25432() {}

    public void method_25419() { field_22787.method_1507(null); }
}
