/*
 * Builds pack content from the per-slot selections in BuilderConfig and writes it as a zip in
 * PackScanner.packDir(); collect and collage also serve LivePack's folder output. collect walks
 * every slot of every Catalog category, merges the chosen Variant files and gathers up to four
 * preview images. export wraps that data with pack.mcmeta, pack.png and a MARKER file recording
 * the name and selections. That marker is how isBuilderPack and isOwnPack recognise builder packs,
 * so export may replace its own earlier zip but picks a numbered name instead of overwriting
 * another file. activate moves a profile to the end of the enabled list.
 */
package zxf.texturebuilder.export;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import net.minecraft.class_155;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3283;

import zxf.texturebuilder.ZxfTextureBuilder;
import zxf.texturebuilder.catalog.Catalog;
import zxf.texturebuilder.catalog.Category;
import zxf.texturebuilder.catalog.Slot;
import zxf.texturebuilder.config.BuilderConfig;
import zxf.texturebuilder.image.Img;
import zxf.texturebuilder.image.Previews;
import zxf.texturebuilder.pack.PackScanner;
import zxf.texturebuilder.pack.PackSource;
import zxf.texturebuilder.pack.Variant;

/** Schreibt eine fertige Datei und aktiviert ueber die Pack-Verwaltung. */
public final class PackExporter {
    private PackExporter() {}

    /** Marker im Pack, damit das eigene Pack spaeter wiedererkannt wird. */
    public static final String MARKER = "zxf-builder.json";

    /** Ergebnis eines Exports: Datei, Anzahl Texturen, geschriebene Dateien, Profil-ID. */
    public record Result(Path file, int textures, int files, String profileId) {}

    public static boolean isBuilderPack(PackSource p) {
        // A pack counts as one of ours exactly when it contains the MARKER entry, the same file
        // export and LivePack write.
        return p.has(MARKER);
    }

    /** Gueltiger Dateiname aus dem Pack-Namen (Leerzeichen sind erlaubt). */
    public static String fileName(String name) {
        // Each of \ / : * ? " < > | becomes an underscore and the result is trimmed, e.g. "a/b: c
        // " gives "a_b_ c"; a name made only of spaces falls back to "ZxF Pack".
        String n = name.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
        return n.isEmpty() ? "ZxF Pack" : n;
    }

    /** Pack-Format der laufenden Version, sonst 75. */
    public static int packFormat() {
        try {
            // Any Throwable from this lookup yields the fixed fallback, so export and
            // LivePack.write never fail just because the format could not be read.
            return class_155.method_16673().method_70592(class_3264.field_14188).comp_4416();
        } catch (Throwable t) {
            return 75;
        }
    }

    /** Alle gewaehlten Varianten zusammengetragen - Grundlage fuer Export, Live-Pack und Liste. */
    public record Collected(Map<String, byte[]> files, int textures, Map<String, String> used, List<Img> icons) {}

    /**
     * Sammelt je Slot die Dateien der gewaehlten Variante (ausser Vanilla)
     * und bis zu vier Vorschauen fuer das Pack-Logo.
     */
    public static Collected collect(PackScanner scanner, BuilderConfig cfg) throws IOException {
        // LinkedHashMap keeps catalog order; if two variants supply the same path, putAll lets the
        // later slot's bytes win.
        Map<String, byte[]> all = new LinkedHashMap<>();
        List<Img> icons = new ArrayList<>();
        Map<String, String> used = new LinkedHashMap<>();
        int textures = 0;
        for (Category c : Catalog.categories()) for (Slot s : c.slots()) {
            String key = cfg.selections.get(s.id);
            // Slots with no saved key or the key "vanilla" contribute nothing and are not counted.
            if (key == null || key.equals(Variant.VANILLA_KEY)) continue;
            Variant v = scanner.find(s, key);
            // A saved key the scanner no longer finds is only logged, so one stale selection does
            // not abort the whole collection.
            if (v == null) { ZxfTextureBuilder.LOG.warn("Auswahl fuer {} nicht mehr vorhanden: {}", s.id, key); continue; }
            Map<String, byte[]> files = v.files();
            if (files.isEmpty()) continue;
            all.putAll(files);
            used.put(s.id, key);
            textures++;
            // SKY previews are never used as icons. A preview that returns null or throws
            // IOException just adds no icon, so fewer than four icons can result even with many
            // selections.
            if (icons.size() < 4 && s.preview != Slot.Preview.SKY) try {
                Img p = Previews.build(s, files); // Vorschau als Logo
                if (p != null) icons.add(p.firstFrame());
            } catch (IOException ignored) {}
        }
        return new Collected(all, textures, used, icons);
    }

    public static Result export(PackScanner scanner, BuilderConfig cfg) throws IOException {
        Collected col = collect(scanner, cfg);
        Map<String, byte[]> all = col.files();
        Map<String, String> used = col.used();
        List<Img> icons = col.icons();
        int textures = col.textures();

        // With nothing selected, no directory or file is created; the caller receives only this
        // exception.
        if (all.isEmpty()) throw new IOException("Es ist noch keine Textur ausgew\u00e4hlt (alles steht auf Vanilla).");

        // A null or blank name falls back to "ZxF Pack", and surrounding spaces are trimmed before
        // fileName is applied.
        String name = cfg.packName == null || cfg.packName.isBlank() ? "ZxF Pack" : cfg.packName.trim();
        Path dir = PackScanner.packDir();
        Files.createDirectories(dir);
        Path target = dir.resolve(fileName(name) + ".zip");
        // A numbered name is tried only while the existing zip lacks our marker. With a foreign
        // "My Pack.zip" and no "My Pack (2).zip", the target becomes "My Pack (2).zip". An
        // existing builder zip of the same name is kept as target and replaced below.
        int i = 2;
        while (Files.exists(target) && !isOwnPack(target)) target = dir.resolve(fileName(name) + " (" + i++ + ").zip");

        int format = packFormat();
        JsonObject pack = new JsonObject();
        pack.addProperty("pack_format", format);
        pack.addProperty("min_format", format);
        pack.addProperty("max_format", format);
        String desc = cfg.description == null || cfg.description.isBlank()
                ? "\u00A7dZxF \u00A77Texturepack Builder \u00A78\u00B7 \u00A77" + textures + " Texturen"
                : cfg.description.trim();
        pack.addProperty("description", desc);
        JsonObject mcmeta = new JsonObject();
        mcmeta.add("pack", pack);

        JsonObject marker = new JsonObject();
        marker.addProperty("builder", "zxf-texturepack-builder");
        marker.addProperty("name", name);
        JsonObject sel = new JsonObject();
        // The selections object maps each used slot id to its variant key, exactly the pairs
        // collect recorded.
        used.forEach(sel::addProperty);
        marker.add("selections", sel);

        var gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        // packIcon catches its own failures, so a broken custom image falls back to the collage
        // instead of stopping the export.
        byte[] icon = packIcon(cfg, icons);

        // Erst in eine Temp-Datei schreiben, dann verschieben: eine
        // fehlgeschlagene Erzeugung laesst so keine halbe (korrupte)
        // .zip im Pack-Ordner zurueck.
        Path tmp = Files.createTempFile(dir, ".zxf-export", ".tmp");
        try (OutputStream os = Files.newOutputStream(tmp);
             ZipOutputStream zip = new ZipOutputStream(os)) {
            put(zip, "pack.mcmeta", gson.toJson(mcmeta).getBytes(StandardCharsets.UTF_8));
            put(zip, "pack.png", icon);
            put(zip, MARKER, gson.toJson(marker).getBytes(StandardCharsets.UTF_8));
            for (var e : all.entrySet()) put(zip, e.getKey(), e.getValue());
        } catch (IOException e) {
            // A failed write removes the temp file before rethrowing, so nothing partial stays in
            // the pack folder.
            Files.deleteIfExists(tmp);
            throw e;
        }
        try {
            // REPLACE_EXISTING is what lets an earlier builder zip with the same name be
            // overwritten.
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException locked) {
            // Ziel nicht ersetzbar - auf einen freien Namen ausweichen.
            int n = 2;
            while (true) {
                // This search restarts at (2), independent of the counter above, and takes the
                // first name not on disk; the move below then runs without a replace option.
                Path alt = dir.resolve(fileName(name) + " (" + n + ").zip");
                if (!Files.exists(alt)) { target = alt; break; }
                n++;
            }
            try { Files.move(tmp, target); }
            catch (IOException e) { Files.deleteIfExists(tmp); throw e; }
        }
        ZxfTextureBuilder.LOG.info("Texturepack exportiert: {} ({} Dateien)", target, all.size());
        // The profile ID is "file/" plus the zip name, e.g. "file/My Pack.zip", the form activate
        // looks up.
        return new Result(target, textures, all.size(), "file/" + target.getFileName());
    }

    private static boolean isOwnPack(Path zipFile) {
        // Any IOException, including a file that is not a valid zip, counts as not ours, which
        // makes export choose a numbered name.
        try (var z = new ZipFile(zipFile.toFile())) { return z.getEntry(MARKER) != null; }
        catch (IOException e) { return false; }
    }

    private static void put(ZipOutputStream zip, String path, byte[] data) throws IOException {
        // Each call writes one complete entry and closes it, so entries never overlap in the
        // stream.
        zip.putNextEntry(new ZipEntry(path));
        zip.write(data);
        zip.closeEntry();
    }

    /**
     * pack.png: ein eigenes Bild, falls gesetzt, sonst ein Kachel-Logo aus
     * den Vorschauen der gewaehlten Sektionen.
     */
    static byte[] packIcon(BuilderConfig cfg, List<Img> icons) {
        Img out = new Img(128, 128);
        // A custom image is scaled into the 128x128 canvas with drawFit; any exception while
        // reading or decoding it is logged, and the collage is used instead.
        if (cfg.imagePath != null && !cfg.imagePath.isBlank()) {
            try {
                Img img = Img.decode(Files.readAllBytes(Path.of(cfg.imagePath.trim())));
                out.drawFit(img, 0, 0, 128, 128);
                return out.encodePng();
            } catch (Exception e) {
                ZxfTextureBuilder.LOG.warn("Bild konnte nicht gelesen werden: {}", cfg.imagePath, e);
            }
        }
        return collage(cfg.accent, icons).encodePng();
    }

    /** Kachel-Logo: Dunkel-Akzent mit Rahmen und den Sektions-Vorschauen. */
    public static Img collage(int accent, List<Img> icons) {
        Img out = new Img(128, 128);
        int bg = 0xFF0E1020;
        for (int y = 0; y < 128; y++) for (int x = 0; x < 128; x++) {
            // The border is a three-pixel ring: columns and rows 0 to 2 and 125 to 127 take the
            // opaque accent.
            boolean border = x < 3 || y < 3 || x > 124 || y > 124;
            // The blend factor runs from 0 on the top row to 1 on row 127, moving from bg toward a
            // 0.45 mix of bg and the opaque accent.
            int c = Img.lerp(bg, Img.lerp(bg, accent | 0xFF000000, 0.45f), y / 127f);
            out.set(x, y, border ? (accent | 0xFF000000) : c);
        }
        // One icon is drawn large at 16,16 with size 96. Otherwise icons tile in a 2x2 grid of
        // 52-pixel cells at 10,10 / 66,10 / 10,66 / 66,66. collect caps the list at four, and with
        // zero icons only the background is drawn.
        if (icons.size() == 1) out.drawFit(icons.get(0), 16, 16, 96, 96);
        else for (int i = 0; i < icons.size(); i++) out.drawFit(icons.get(i), 10 + (i % 2) * 56, 10 + (i / 2) * 56, 52, 52);
        return out;
    }

    /**
     * Schaltet das eigene Pack hinter alle anderen aktiven Packs.
     * Liefert false, wenn das Pack (noch) nicht in der Liste ist.
     */
    public static boolean activate(String profileId) {
        class_310 client = class_310.method_1551();
        class_3283 manager = client.method_1520();
        manager.method_14445();
        // If method_14449 finds no profile for the ID, the list is left unchanged and false is
        // returned.
        if (manager.method_14449(profileId) == null) return false;
        List<String> ids = new ArrayList<>(manager.method_29210());
        ids.remove(profileId);
        // Removing first prevents a duplicate entry when the pack was already enabled, so the ID
        // only moves to the end.
        ids.add(profileId); // ans Ende der Liste
        manager.method_14447(ids);
        client.field_1690.method_49598(manager);
        return true;
    }
}
