/*
 * Describes one choice for a slot, either vanilla or a pack, identified by key. files() produces
 * the target path to bytes map. Vanilla reads the slot's target files from VanillaSource. FromPack
 * copies its extra files, then its mapped files, cropping legacy sheet cells and carrying
 * animation .mcmeta files along. Keys are "vanilla" or "pack:" plus the pack key, and
 * PackScanner.find compares against them.
 */
package zxf.texturebuilder.pack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zxf.texturebuilder.catalog.FileSpec;
import zxf.texturebuilder.catalog.Slot;
import zxf.texturebuilder.image.Img;

/** A slot's file set, taken from a pack or from vanilla. */
public abstract class Variant {

    /**
     * Shared with VanillaSource.key and used by PackScanner.find for the null or vanilla lookup.
     */
    public static final String VANILLA_KEY = "vanilla";

    public enum Type {VANILLA, PACK}

    public final Slot slot;
    public final String key;
    /**
     * For pack variants, name and source both hold the pack's display name.
     */
    public final String name;
    public final String source;
    public final Type type;

    protected Variant(Slot slot, String key, String name, String source, Type type) {
        this.slot = slot;
        this.key = key;
        this.name = name;
        this.source = source;
        this.type = type;
    }

    /** Target path &gt; byte data of the variant. */
    public abstract Map<String, byte[]> files() throws IOException;

    public abstract int fileCount();

    /** The vanilla files of a slot. */
    public static final class Vanilla extends Variant {
        public Vanilla(Slot slot) {
            super(slot, VANILLA_KEY, "Vanilla", "Minecraft", Type.VANILLA);
        }

        @Override
        public Map<String, byte[]> files() {
            Map<String, byte[]> out = new LinkedHashMap<>();
            for (FileSpec f : slot.files) {
                try {
                    // Files absent from vanilla are skipped, so the map can hold fewer entries
                    // than slot.files.
                    out.put(f.target(), VanillaSource.INSTANCE.read(f.target()));
                } catch (IOException ignored) {}
            }
            return out;
        }

        @Override
        public int fileCount() {
            // Returns 0 regardless of how many files exist.
            return 0;
        }
    }

    /** A mapped pack file; with cell &gt;= 0 a cell of a sheet to be cropped. */
    public record Mapped(String sourcePath, int cell, int cols, int rows) {}

    /** Variant from a pack: slot file mappings + further needed files. */
    public static final class FromPack extends Variant {
        private final PackSource pack;
        private final Map<String, Mapped> mapped;
        private final List<String> extra;

        public FromPack(Slot slot, PackSource pack, Map<String, Mapped> mapped, List<String> extra) {
            // The "pack:" prefix keeps pack keys distinct from "vanilla".
            super(slot, "pack:" + pack.key(), pack.displayName(), pack.displayName(), Type.PACK);
            this.pack = pack;
            this.mapped = mapped;
            this.extra = extra;
        }

        @Override
        public Map<String, byte[]> files() throws IOException {
            Map<String, byte[]> out = new LinkedHashMap<>();
            // Extra files go in first, so a mapped entry or .mcmeta with the same path overwrites
            // them. Any read failure aborts the whole map with IOException.
            for (String path : extra) {
                out.put(path, pack.read(path));
            }
            for (Map.Entry<String, Mapped> e : mapped.entrySet()) {
                Mapped m = e.getValue();
                byte[] data = pack.read(m.sourcePath());
                if (m.cell() >= 0) {
                    Img sheet = Img.decode(data);
                    // E.g. a 64x32 sheet with 4 cols and 2 rows gives 16x16 cells, and cell 5 is
                    // cropped at x = 16, y = 16. Integer division drops leftover pixels.
                    int cw = sheet.w / m.cols(), ch = sheet.h / m.rows();
                    data = sheet.crop((m.cell() % m.cols()) * cw, (m.cell() / m.cols()) * ch, cw, ch).encodePng();
                } else if (pack.has(m.sourcePath() + ".mcmeta")) {
                    out.put(e.getKey() + ".mcmeta", pack.read(m.sourcePath() + ".mcmeta"));
                }
                out.put(e.getKey(), data);
            }
            return out;
        }

        @Override
        public int fileCount() {
            // This counts entries, not the map files() returns, which can differ because of
            // .mcmeta additions and overlapping paths.
            return mapped.size() + extra.size();
        }
    }
}
