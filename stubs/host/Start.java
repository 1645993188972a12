// Example start: does the host's part for the mod on the stand-in client. It makes the client on
// a run folder, starts the client entrypoint named in fabric.mod.json, and runs client ticks with
// a press of M (builder screen) and one of B (emote wheel).
// Args: [run folder, default "run"] [player name, default "Player"] [relay URL for the sync].
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_304;
import net.minecraft.class_310;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import zxf.texturebuilder.config.ConfigManager;
import zxf.texturebuilder.cosmetics.CosmeticSync;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

public final class Start {
    private static final Logger LOG = LoggerFactory.getLogger("Start");

    public static void main(String[] args) throws Exception {
        String name = args.length > 1 ? args[1] : "Player";
        class_310 client = new class_310(Path.of(args.length > 0 ? args[0] : "run"), new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        if (args.length > 2) {
            // Saved, because the entrypoint loads the config anew.
            ConfigManager.get().syncUrl = args[2];
            ConfigManager.save();
        }

        JsonObject mod;
        try (Reader r = new InputStreamReader(Start.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(r).getAsJsonObject();
        }
        String entry = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        LOG.info("{}: client entrypoint {}", mod.get("id").getAsString(), entry);
        ((ClientModInitializer) Class.forName(entry).getDeclaredConstructor().newInstance()).onInitializeClient();

        press(client, "key.zxf-texturepack-builder.menu");
        client.method_1507(null);
        press(client, "key.zxf-texturepack-builder.emotes");
        client.method_1507(null);

        if (args.length > 2) {
            // A few seconds of ticks, so the sync can publish and hear the others.
            for (int i = 0; i < 300; i++) {
                client.tick();
                Thread.sleep(50);
            }
            LOG.info("Sync: {}, {} other player(s), name colours {}",
                    CosmeticSync.status(), CosmeticSync.userCount(), CosmeticSync.coloredByName().keySet());
        }
        System.exit(0);
    }

    /** Presses the binding with this translation key and runs a tick. */
    private static void press(class_310 client, String key) {
        for (class_304 k : class_304.REGISTERED) if (k.name.equals(key)) k.press();
        client.tick();
        LOG.info("{} pressed: screen {}", key,
                client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName());
    }
}
