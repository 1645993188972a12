// Stand-in for Minecraft's ItemTags.
package net.minecraft;

import java.util.Set;

public final class class_3489 {
    /**
     * A fixed member set; Minecraft fills tags from data packs.
     */
    public static final class_6862<class_1792> field_42611 = new class_6862<>("swords", Set.of(class_1802.field_22022,
            class_1802.field_8802, class_1802.field_8371, class_1802.field_8845, class_1802.field_61338,
            class_1802.field_8528, class_1802.field_8091));
}
