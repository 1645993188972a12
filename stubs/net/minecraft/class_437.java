// Stand-in for Minecraft's Screen: holds the client, size and text renderer set by init.
package net.minecraft;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) { field_22785 = title; }

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.field_1772;
        method_25426();
    }

    protected void method_25426() {}

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {}

    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {}

    public boolean method_25421() { return true; }

    public void method_25432() {}

    public void method_25419() { field_22787.method_1507(null); }
}
