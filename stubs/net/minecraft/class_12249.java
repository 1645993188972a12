// Stand-in for Minecraft's render layer factory (intermediary class_12249): only the factories this
// mod calls, each returning a layer value for the given texture.
package net.minecraft;

public final class class_12249 {
    private class_12249() {}

    /** Cutout entity layer, used for the cosmetic model parts. */
    public static class_1921 method_75994(class_2960 texture) { return new class_1921("entity_cutout", texture); }

    /** Translucent layer, used for the glint overlay. */
    public static class_1921 method_76002(class_2960 texture) { return new class_1921("entity_translucent", texture); }

    /** Text layer for the normal text layer type. */
    public static class_1921 method_76022(class_2960 texture) { return new class_1921("text", texture); }

    /** Text layer with polygon offset. */
    public static class_1921 method_76026(class_2960 texture) { return new class_1921("text_polygon_offset", texture); }

    /** Text layer drawn through walls. */
    public static class_1921 method_76028(class_2960 texture) { return new class_1921("text_see_through", texture); }
}
