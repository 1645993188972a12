// Stand-in for Minecraft's ResourceManager: looks ids up in the vanilla pack.
package net.minecraft;

import java.util.Optional;

public final class class_3300 {
    private final class_3268 pack;

    public class_3300(class_3268 pack) { this.pack = pack; }

    public Optional<class_3298> method_14486(class_2960 id) {
        return Optional.ofNullable(pack.method_14405(class_3264.field_14188, id)).map(class_3298::new);
    }
}
