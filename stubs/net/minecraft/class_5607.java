// Stand-in for Minecraft's TexturedModelData (intermediary class_5607): a model tree plus its texture size.
package net.minecraft;

public final class class_5607 {
    private final class_5609 data;
    private final int texW, texH;

    private class_5607(class_5609 data, int texW, int texH) {
        this.data = data;
        this.texW = texW;
        this.texH = texH;
    }

    public static class_5607 method_32110(class_5609 data, int texW, int texH) {
        return new class_5607(data, texW, texH);
    }

    /** Builds a fresh part tree. */
    public class_630 method_32109() { return data.method_32111().build(texW, texH); }
}
