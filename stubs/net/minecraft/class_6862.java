// Stand-in for Minecraft's TagKey (holds its values directly).
package net.minecraft;

import java.util.Set;

public record class_6862<T>(String id, Set<T> values) {}
