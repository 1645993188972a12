/*
 * Record tying a category id, display name and icon to its ordered list of slots.
 */
package zxf.texturebuilder.catalog;

import java.util.List;

import net.minecraft.class_1792;

public record Category(String id, String name, class_1792 icon, List<Slot> slots) {}
