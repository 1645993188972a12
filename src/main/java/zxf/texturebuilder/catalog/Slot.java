/*
 * Plain holder for one editable slot's id, label, icon, files, directories, models and preview
 * mode, all set once in the constructor.
 */
package zxf.texturebuilder.catalog;

import java.util.List;

import net.minecraft.class_1792;

/** An editable slot: one or more PNG files, or whole directories, in the texture pack. */
public final class Slot {
    /**
     * Selects how the slot is previewed; Catalog picks one per slot, e.g. GRID for armor sets and
     * hearts, and CELESTIAL for the sun and moon.
     */
    public enum Preview { SINGLE, GRID, GLINT, SKY, CELESTIAL, CRYSTAL }

    public final String id;          // e.g. "item/netherite_sword"
    public final String name;        // display name
    public final class_1792 icon;    // entry icon
    public final List<FileSpec> files;   // primary path + old fallbacks
    public final List<String> dirs;  // assets/.../... prefix for whole directories (empty = single file)
    public final List<String> models; // model names belonging to this slot
    public final Preview preview;

    public Slot(String id, String name, class_1792 icon, List<FileSpec> files, List<String> dirs,
                List<String> models, Preview preview) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.files = files;
        this.dirs = dirs;
        this.models = models;
        this.preview = preview;
    }

    /**
     * True only for slots built with directory prefixes, which in Catalog is the skybox slot
     * alone.
     */
    public boolean isDir() { return !dirs.isEmpty(); }
}
