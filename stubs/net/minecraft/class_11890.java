// Stand-in for Minecraft's player-like entity (intermediary class_11890), the entity type the
// player renderer reads from: a living entity; players are expected to extend it.
package net.minecraft;

import java.util.UUID;

public abstract class class_11890 extends class_1309 {
    protected class_11890(UUID uuid) { super(uuid); }
}
