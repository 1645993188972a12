/*
 * Describes one cuboid of a cosmetic model by position, size, colour and one of five style
 * constants. The style constants are plain ints that nothing here checks.
 */
package zxf.texturebuilder.cosmetics;

/** Ein einzelner Modell-Quader (Pixel-Einheiten) mit Farbe und Flächenstil. */
public record Box(float x, float y, float z, float w, float h, float d, int color, int style) {
    /** Fläche ist einheitlich koloriert. */
    public static final int SOLID = 0;
    /** Webmuster überdeckt die Fläche. */
    public static final int WEAVE = 1;
    /** Leuchtende Fläche. */
    public static final int GLOW = 2;
    /** Streifenmuster überdeckt die Fläche. */
    public static final int STRIPES = 3;
    /** Farbverlauf über die Fläche. */
    public static final int GRADIENT = 4;

    /**
     * Shortcut for a box with the SOLID style.
     */
    public Box(float x, float y, float z, float w, float h, float d, int color) {
        this(x, y, z, w, h, d, color, SOLID);
    }
}
