/*
 * Checks that ConfigManager saves its settings to config/zxf-texturepack-builder.json in the game
 * folder. On loading, out-of-range values are corrected, and an unparseable file falls back to the
 * BuilderConfig defaults. Each test builds a class_310 on the temporary folder before calling load
 * or save.
 */
package zxf.texturebuilder.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagerTest {
    @TempDir Path run;

    @Test
    void savedConfigLoadsBackSanitized() throws Exception {
        new class_310(run, new GameProfile(UUID.randomUUID(), "Alex"));
        ConfigManager.load();
        ConfigManager.get().packName = "Mein Pack";
        ConfigManager.save();
        Path f = run.resolve("config/zxf-texturepack-builder.json");
        // These regexes depend on the saved layout, a key, a colon, one space and digits. They put
        // in a scaleTotem of 900 and a background of 7, which load must bring back as 200 and 1.
        Files.writeString(f, Files.readString(f).replaceFirst("\"scaleTotem\": \\d+", "\"scaleTotem\": 900")
                .replaceFirst("\"background\": \\d+", "\"background\": 7"));
        ConfigManager.load();
        BuilderConfig c = ConfigManager.get();
        assertEquals("Mein Pack", c.packName);
        assertEquals(200, c.scaleTotem);
        assertEquals(1, c.background);
    }

    @Test
    void unreadableFileGivesDefaults() throws Exception {
        new class_310(run, new GameProfile(UUID.randomUUID(), "Alex"));
        Files.createDirectories(run.resolve("config"));
        // "{kaputt" is not valid JSON, so load cannot parse it.
        Files.writeString(run.resolve("config/zxf-texturepack-builder.json"), "{kaputt");
        ConfigManager.load();
        // Compared with a newly constructed BuilderConfig, so the test follows whatever the
        // default packName is.
        assertEquals(new BuilderConfig().packName, ConfigManager.get().packName);
    }
}
