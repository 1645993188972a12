// Stand-in for Minecraft's Style.
package net.minecraft;

/**
 * Only color, font and insertion exist; formatting flags and events are dropped.
 */
public record class_2583(Integer color, class_11719 font, String insertion) {
    public static final class_2583 field_24360 = new class_2583(null, null, null);

    public class_2583 method_27704(class_11719 font) { return new class_2583(color, font, insertion); }

    public class_2583 method_10975(String insertion) { return new class_2583(color, font, insertion); }

    public String method_10955() { return insertion; }

    public class_2583 method_36139(int color) { return new class_2583(color, font, insertion); }

    /** Fills what this style leaves unset from the parent. */
    class_2583 merge(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, font != null ? font : parent.font,
                insertion != null ? insertion : parent.insertion);
    }
}
