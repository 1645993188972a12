/*
 * Record describing one PNG target plus its fallback paths, with an optional grid cell inside a
 * legacy sheet.
 */
package zxf.texturebuilder.catalog;

import java.util.List;

/**
 * A PNG that belongs to a slot. The primary path ([target]) is the file under
 * assets/minecraft/textures/, the legacy paths are fallbacks used by older packs.
 */
public record FileSpec(String target, List<String> legacy, int legacyCell, int cols, int rows) {
    /**
     * Whole-file fallbacks: legacyCell is -1 and the grid is 1×1, with the legacy paths kept in
     * the order given. For example, of(t("item/bow")) has no fallback at all.
     */
    public static FileSpec of(String target, String... legacy) {
        return new FileSpec(target, List.of(legacy), -1, 1, 1);
    }

    /**
     * FileSpec whose legacy image is a grid CELL instead of the whole file. Used for
     * moon phases: modern texturepacks ship a separate image file
     * (assets/minecraft/textures/environment/celestial/moon/<name>.png), older
     * ones pack all phases into a cols×rows sheet (environment/moon_phases).
     */
    public static FileSpec cell(String target, String legacySheet, int cell, int cols, int rows) {
        return new FileSpec(target, List.of(legacySheet), cell, cols, rows);
    }
}
