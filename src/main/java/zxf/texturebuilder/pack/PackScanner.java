/*
 * Builds, on each scan, the list of usable packs in the resourcepacks folder. For every catalog
 * slot it stores one vanilla variant and one variant per pack that supplies files for that slot.
 * The scanner owns the opened PackSources. close releases them and clears all maps, and scan calls
 * close first, so a rescan replaces everything. Lookups reflect only the last scan; before any
 * scan they return null or an empty list.
 */
package zxf.texturebuilder.pack;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_310;

import zxf.texturebuilder.ZxfTextureBuilder;
import zxf.texturebuilder.catalog.Catalog;
import zxf.texturebuilder.catalog.Category;
import zxf.texturebuilder.catalog.FileSpec;
import zxf.texturebuilder.catalog.Slot;
import zxf.texturebuilder.export.PackExporter;

/**
 * Scans the resourcepacks folder; per slot and per pack the matching file set,
 * additionally the model closure. Packs written by this builder (marker
 * zxf-builder.json) are skipped as a basis.
 */
public final class PackScanner {

    /**
     * Opened sources, in the case-insensitive name order of the folder entries.
     */
    private final List<PackSource> packs = new ArrayList<>();
    /**
     * Slot id mapped to the pack variants found for it, in pack order. A list may be empty.
     */
    private final Map<String, List<Variant>> packVariants = new HashMap<>();
    /**
     * Slot id mapped to its single vanilla variant.
     */
    private final Map<String, Variant> vanilla = new HashMap<>();

    public static Path packDir() {
        return class_310.method_1551().method_1479();
    }

    public void scan() {
        // Drops the previous scan's sources and results.
        close();
        Path dir = packDir();
        List<Path> entries = new ArrayList<>();
        try {
            // Creates the folder if it is missing. If listing fails, the scan goes on with
            // whatever entries were read, possibly none.
            Files.createDirectories(dir);
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) {
                for (Path p : ds) entries.add(p);
            }
        } catch (IOException e) {
            ZxfTextureBuilder.LOG.warn("resourcepacks-Ordner nicht lesbar: {}", dir, e);
        }
        // Sorting fixes the pack order, and with it the order of variants per slot.
        entries.sort((first, second) -> first.getFileName().toString()
                .compareToIgnoreCase(second.getFileName().toString()));

        for (Path p : entries) {
            try {
                // A folder counts only with a pack.mcmeta at its root, and the marker file
                // excludes builder output.
                if (Files.isDirectory(p) && Files.exists(p.resolve("pack.mcmeta"))) {
                    if (!Files.exists(p.resolve(PackExporter.MARKER))) {
                        packs.add(new DirPackSource(p));
                    }
                } else if (Files.isRegularFile(p)
                        && p.getFileName().toString().toLowerCase().endsWith(".zip")) {
                    // The zip is opened before the checks. A rejected one is closed at once, and
                    // an accepted one stays open until close().
                    ZipPackSource z = new ZipPackSource(p);
                    if (z.looksLikePack() && !PackExporter.isBuilderPack(z)) {
                        packs.add(z);
                    } else {
                        z.close();
                    }
                }
            } catch (Exception e) {
                // A failure on one entry skips only that entry.
                ZxfTextureBuilder.LOG.warn("Pack uebersprungen: {}", p.getFileName(), e);
            }
        }

        // Every slot gets a vanilla entry even when no pack matches it.
        for (Category c : Catalog.categories()) {
            for (Slot s : c.slots()) {
                vanilla.put(s.id, new Variant.Vanilla(s));
                List<Variant> found = new ArrayList<>();
                for (PackSource pack : packs) {
                    Variant v = match(s, pack);
                    if (v != null) found.add(v);
                }
                packVariants.put(s.id, found);
            }
        }
        ZxfTextureBuilder.LOG.info("{} Texturepacks eingelesen", packs.size());
    }

    /**
     * For directory slots, the first prefix in s.dirs under which the pack lists any file wins.
     * The whole listing becomes extra files with no mappings.
     */
    private static Variant match(Slot s, PackSource pack) {
        if (s.isDir()) {
            for (String prefix : s.dirs) {
                List<String> files = pack.list(prefix);
                if (!files.isEmpty()) return new Variant.FromPack(s, pack, Map.of(), files);
            }
            return null;
        }
        Map<String, Variant.Mapped> mapped = new LinkedHashMap<>();
        for (FileSpec f : s.files) {
            // A direct hit on the target path is mapped uncropped, as cell -1 in a 1x1 grid.
            if (pack.has(f.target())) {
                mapped.put(f.target(), new Variant.Mapped(f.target(), -1, 1, 1));
                continue;
            }
            // Otherwise the first legacy path present is used, with its sheet cell and grid. Later
            // legacy candidates are ignored.
            for (String legacy : f.legacy()) {
                if (pack.has(legacy)) {
                    mapped.put(f.target(), new Variant.Mapped(legacy, f.legacyCell(), f.cols(), f.rows()));
                    break;
                }
            }
        }
        List<String> extra = new ArrayList<>(ModelClosure.collect(pack, s.models));
        // Only paths equal to a mapped target are removed. Legacy source paths found by the
        // closure stay in extra.
        extra.removeAll(mapped.keySet());
        // A variant needs at least one mapped file or at least one PNG among the extras. E.g. a
        // pack with only model JSON for this slot yields null.
        if (mapped.isEmpty() && extra.stream().noneMatch(x -> x.endsWith(".png"))) return null;
        return new Variant.FromPack(s, pack, mapped, extra);
    }

    public int packCount() { return packs.size(); }

    /** The vanilla variant of a slot. */
    public Variant vanilla(Slot s) { return vanilla.get(s.id); }

    public List<Variant> fromPacks(Slot s) {
        // An unknown slot gives an empty immutable list.
        return packVariants.getOrDefault(s.id, List.of());
    }

    /** Looks up a variant by its key across vanilla and packs. */
    public Variant find(Slot s, String key) {
        // A null or "vanilla" key maps to the vanilla variant. An unknown pack key gives null.
        if (key == null || key.equals(Variant.VANILLA_KEY)) return vanilla(s);
        for (Variant v : fromPacks(s)) {
            if (v.key.equals(key)) return v;
        }
        return null;
    }

    public void close() {
        for (PackSource p : packs) {
            // Close errors are ignored so that every remaining source still gets closed.
            try { p.close(); } catch (IOException ignored) {}
        }
        packs.clear();
        packVariants.clear();
        vanilla.clear();
    }
}
