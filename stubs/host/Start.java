// Example start: does the host's part for the mod on the stand-in client, run by host.Launch with
// the mixins applied. It makes the client on a run folder, starts the client entrypoint named in
// fabric.mod.json and joins a world with the other players named. It then presses M (builder
// screen), opens the emote wheel with B held and clicks its first wedge, gives the player a diamond
// sword, pops a totem and renders frames for a second, logging what the last frame computed (with the
// players' labels and tab-list names).
// Args: [run folder, default "run"] [player name, default "Player"]
//       [relay URL for the sync, default http://localhost:8080] [other players' names ...].
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_11909;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_638;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import zxf.texturebuilder.ZxfTextureBuilder;
import zxf.texturebuilder.config.ConfigManager;
import zxf.texturebuilder.cosmetics.CosmeticSync;
import zxf.texturebuilder.emote.Emotes;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class Start {
    private static final Logger LOG = LoggerFactory.getLogger("Start");

    public static void main(String[] args) throws Exception {
        class_310 client = start(Path.of(args.length > 0 ? args[0] : "run"), args.length > 1 ? args[1] : "Player",
                args.length > 2 ? args[2] : "http://localhost:8080",
                Arrays.asList(args).subList(Math.min(3, args.length), args.length));

        press(client, "key.zxf-texturepack-builder.menu");
        client.render(0);
        client.method_1507(null);
        chooseEmote(client);
        LOG.info("Emote wheel clicked: emote {}", Emotes.current());

        if (args.length > 2) {
            // A few seconds of ticks, so the sync can publish and hear the others.
            for (int i = 0; i < 300; i++) {
                client.tick();
                Thread.sleep(50);
            }
            LOG.info("Sync: {}, {} other player(s), name colours {}",
                    CosmeticSync.status(), CosmeticSync.userCount(), CosmeticSync.coloredByName().keySet());
        }

        client.field_1724.mainHand = new class_1799(class_1802.field_8802);
        client.floatingItem = new class_1799(class_1802.field_8288);
        class_310.Frame f = null;
        for (int i = 0; i < 20; i++) {
            client.tick();
            f = client.render(0);
            Thread.sleep(50);
        }
        LOG.info("Frame: cosmetic parts {}, cape {}, item scale {}, totem size {}, tab list {}, right arm {},"
                + " particles {}, names {}", f.parts, f.cape, f.itemScale, f.popSize, f.tabNames, f.rightArm,
                client.field_1687.particles.size(), f.names);
        System.exit(0);
    }

    /**
     * Makes the client with this player logged in and the sync pointed at the relay, starts the
     * client entrypoint, and joins a world holding the player and the others named.
     */
    static class_310 start(Path run, String name, String relay, List<String> others) throws Exception {
        class_310 client = new class_310(run, profile(name));
        // Saved, because the entrypoint loads the config anew.
        ConfigManager.get().syncUrl = relay;
        ConfigManager.save();

        JsonObject mod;
        try (Reader r = new InputStreamReader(Start.class.getResourceAsStream("/fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(r).getAsJsonObject();
        }
        String entry = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        LOG.info("{}: client entrypoint {}", mod.get("id").getAsString(), entry);
        ((ClientModInitializer) Class.forName(entry).getDeclaredConstructor().newInstance()).onInitializeClient();

        client.field_1687 = new class_638();
        client.field_1687.method_18456().add(client.field_1724);
        for (String other : others) client.field_1687.method_18456().add(new class_1657(profile(other)));
        return client;
    }

    /** The offline profile, whose UUID comes from the name. */
    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                name);
    }

    /** Opens the emote wheel with B held, renders it with the mouse on the top wedge, clicks and lets B go. */
    static void chooseEmote(class_310 client) {
        int b = ZxfTextureBuilder.emoteKey.bound.method_1444();
        client.method_22683().down.add(b);
        press(client, "key.zxf-texturepack-builder.emotes");
        class_437 wheel = client.field_1755;
        // The wheel is min(240, smaller side - 40) across; the figures sit at 0.375 of that from the centre.
        client.mouseX = wheel.field_22789 / 2;
        client.mouseY = wheel.field_22790 / 2
                - Math.min(240, Math.min(wheel.field_22789, wheel.field_22790) - 40) * 3 / 8;
        client.render(0);
        wheel.method_25402(new class_11909(client.mouseX, client.mouseY, 0), false);
        client.method_22683().down.remove(b);
    }

    /** Presses the binding with this translation key and runs a tick. */
    private static void press(class_310 client, String key) {
        for (class_304 k : class_304.REGISTERED) if (k.name.equals(key)) k.press();
        client.tick();
        LOG.info("{} pressed: screen {}", key,
                client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName());
    }
}
