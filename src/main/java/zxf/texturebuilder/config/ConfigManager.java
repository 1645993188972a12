/*
 * Loads and saves the one BuilderConfig as JSON in the config folder. A missing or unreadable file
 * gives the defaults; every loaded config passes through sanitize before anyone reads it.
 */
package zxf.texturebuilder.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import net.fabricmc.loader.api.FabricLoader;
import zxf.texturebuilder.ZxfTextureBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Liest und schreibt config/zxf-texturepack-builder.json. */
public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static BuilderConfig config;

    private ConfigManager() {}

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(ZxfTextureBuilder.MOD_ID + ".json");
    }

    public static void load() {
        BuilderConfig c = null;
        Path f = file();
        if (Files.exists(f)) try {
            c = GSON.fromJson(Files.readString(f), BuilderConfig.class);
        } catch (Exception e) {
            ZxfTextureBuilder.LOG.warn("Config nicht lesbar, nutze Defaults: {}", f, e);
        }
        if (c == null) c = new BuilderConfig();
        c.sanitize();
        config = c;
    }

    public static BuilderConfig get() {
        if (config == null) load();
        return config;
    }

    public static void save() {
        BuilderConfig c = get();
        c.sanitize();
        Path f = file();
        try {
            Files.createDirectories(f.getParent());
            Files.writeString(f, GSON.toJson(c));
        } catch (IOException e) {
            ZxfTextureBuilder.LOG.warn("Config nicht speicherbar: {}", f, e);
        }
    }
}
