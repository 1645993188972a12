// Stand-in for Minecraft's StringVisitable.
package net.minecraft;

import java.util.Optional;

public interface class_5348 {
    interface class_5246<T> {
        Optional<T> accept(class_2583 style, String asString);
    }
}
