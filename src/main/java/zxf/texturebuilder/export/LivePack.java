/*
 * Writes the builder's current selections as an unzipped pack folder named NAME inside
 * PackScanner.packDir(), then places it in the enabled pack list. write gathers files through
 * PackExporter.collect and wipes the previous folder via clear. If anything was selected, it
 * writes pack.mcmeta, the zxf-builder.json marker, a collage pack.png and every collected file.
 * apply takes a flag saying whether there are textures, and that flag decides whether PROFILE_ID
 * ends up enabled. The marker written by write is what lets a later clear recognise and delete the
 * folder.
 */
package zxf.texturebuilder.export;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_3283;

import zxf.texturebuilder.config.BuilderConfig;
import zxf.texturebuilder.pack.PackScanner;

public final class LivePack {
    private LivePack() {}

    public static final String NAME = "ZxF Live";
    /**
     * The "file/" prefix plus the folder name is the ID form that apply looks up, removes and
     * re-adds in the enabled list.
     */
    public static final String PROFILE_ID = "file/" + NAME;

    public static Path dir() {
        return PackScanner.packDir().resolve(NAME);
    }

    /**
     * Schreibt den Builder-Zustand als Live-Pack-Ordner. Frueh zurueck,
     * wenn nichts ausgewaehlt ist. Liefert die Anzahl geschriebener Texturen.
     */
    public static int write(PackScanner scanner, BuilderConfig cfg) throws IOException {
        PackExporter.Collected col = PackExporter.collect(scanner, cfg);
        Path dir = dir();
        // Clearing runs before the empty check, so an all-vanilla selection still removes an
        // earlier marked live folder and returns 0.
        clear(dir);
        if (col.files().isEmpty()) return 0;
        Files.createDirectories(dir);

        JsonObject pack = new JsonObject();
        int format = PackExporter.packFormat();
        pack.addProperty("pack_format", format);
        pack.addProperty("min_format", format);
        pack.addProperty("max_format", format);
        pack.addProperty("description", "\u00A7dZxF Live \u00A78\u00B7 \u00A77Sofort-Auswahl aus dem Builder");
        JsonObject mcmeta = new JsonObject();
        mcmeta.add("pack", pack);
        JsonObject marker = new JsonObject();
        marker.addProperty("builder", "zxf-texturepack-builder");
        marker.addProperty("live", true);

        var gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        Files.writeString(dir.resolve("pack.mcmeta"), gson.toJson(mcmeta), StandardCharsets.UTF_8);
        // Without this marker the next clear leaves the folder untouched, so the old textures
        // would stay on disk.
        Files.writeString(dir.resolve(PackExporter.MARKER), gson.toJson(marker), StandardCharsets.UTF_8);
        Files.write(dir.resolve("pack.png"),
                PackExporter.collage(cfg.accent, col.icons()).encodePng());

        // Keys are relative paths inside the pack, so each file's parent folders are created
        // individually before writing.
        for (var e : col.files().entrySet()) {
            Path f = dir.resolve(e.getKey());
            Files.createDirectories(f.getParent());
            Files.write(f, e.getValue());
        }
        // The count is of slots, not files; one slot's variant may contribute several files.
        return col.textures();
    }

    private static void clear(Path dir) throws IOException {
        // Nur eigenen Ordner (mit Marker) loeschen - im Zweifel nichts tun.
        if (!Files.isDirectory(dir) || !Files.exists(dir.resolve(PackExporter.MARKER))) return;
        try (var walk = Files.walk(dir)) {
            // Reverse path order puts children before their parents, so each directory is already
            // empty when deleteIfExists reaches it; for example dir/a/b.png goes before dir/a,
            // which goes before dir.
            for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) Files.deleteIfExists(p);
        }
    }

    /**
     * Setzt ZxF Live ans Ende der aktiven Pack-Liste (nur wenn es Texturen
     * gibt) und laedt die Ressourcen neu, wenn es vorher schon aktiv war.
     */
    public static void apply(boolean hasTextures) {
        class_310 client = class_310.method_1551();
        class_3283 manager = client.method_1520();
        // Read before the rescan, which already drops the profile of an emptied live folder.
        boolean wasEnabled = manager.method_29210().contains(PROFILE_ID);
        manager.method_14445();
        // The IDs are copied into an ArrayList so they can be removed and re-added before being
        // handed back through method_14447.
        List<String> ids = new ArrayList<>(manager.method_29210());
        ids.remove(PROFILE_ID);
        // Removing and then re-adding moves PROFILE_ID to the end. It is re-added only when
        // hasTextures is true and method_14449 finds a profile for it. So with wasEnabled true and
        // hasTextures false, the pack is dropped and the reload below takes its textures away.
        if (hasTextures && manager.method_14449(PROFILE_ID) != null) ids.add(PROFILE_ID);
        manager.method_14447(ids);
        client.field_1690.method_49598(manager);
        // Reload nur, wenn das Pack schon vorher aktiv war (bleibt es aktiv oder faellt es weg).
        if (wasEnabled) client.method_1521();
    }
}
