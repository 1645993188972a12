// Stand-in for Minecraft's Text.
package net.minecraft;

import java.util.List;
import java.util.Optional;

/**
 * Content is a plain string, not Minecraft's TextContent, so only literal texts exist.
 */
public interface class_2561 {
    static class_5250 method_43470(String s) { return new class_5250(s); }

    static class_5250 method_43473() { return new class_5250(""); }

    class_2583 method_10866();

    List<class_2561> method_10855();

    String content();

    /** Visits this text and its siblings in order, each with its style merged onto the parent's. */
    default <T> Optional<T> method_27658(class_5348.class_5246<T> visitor, class_2583 style) {
        class_2583 s = method_10866().merge(style);
        Optional<T> r = visitor.accept(s, content());
        if (r.isPresent()) return r;
        for (class_2561 t : method_10855()) {
            r = t.method_27658(visitor, s);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    default String getString() {
        StringBuilder sb = new StringBuilder();
        method_27658((st, str) -> { sb.append(str); return Optional.empty(); }, class_2583.field_24360);
        return sb.toString();
    }
}
