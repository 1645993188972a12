/*
 * Checks cosmetic sync in three ways. A loadout published through a local Relay must reach another
 * client. handleLine must store only complete messages that are not oversized. The cape share must
 * still finish a new transfer while many stalled transfers are pending. Each test first creates a
 * class_310 as a named player through player(), and the sync's static methods are then called
 * directly.
 */
package zxf.texturebuilder.cosmetics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.sun.net.httpserver.HttpServer;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import relay.Relay;
import zxf.texturebuilder.config.ConfigManager;
import zxf.texturebuilder.image.Img;

class CosmeticSyncTest {
    @TempDir
    Path dir;

    /** Starts the stand-in client as this player. */
    private static UUID player(Path runDir, String name) {
        class_310 mc = new class_310(runDir, new GameProfile(UUID.randomUUID(), name));
        // Returns the UUID read back from the new instance through method_1548().method_44717().
        return mc.method_1548().method_44717();
    }

    @Test
    void ownLoadoutReachesOthersThroughTheRelay() throws Exception {
        HttpServer relay = Relay.start(0);
        try {
            UUID a = player(dir.resolve("a"), "Alex");
            String url = "http://127.0.0.1:" + relay.getAddress().getPort();
            // syncUrl is set before CosmeticSync.start, so the sync connects to the local relay.
            ConfigManager.get().syncUrl = url;
            String head = Cosmetics.list(Cosmetic.Kind.HEAD).get(0).id();
            CosmeticSync.start();
            // The selection is made after start, so the change is published as Alex's loadout.
            Cosmetics.select(Cosmetic.Kind.HEAD, head);
            // Once Alex's loadout is on the relay, the client becomes another player, whose
            // listener then takes Alex's message as someone else's.
            HttpClient http = HttpClient.newHttpClient();
            // A non-empty body from this poll means Alex's loadout has reached the relay.
            HttpRequest poll = HttpRequest.newBuilder(URI.create(url + "/zxf-texturepack-builder-cosmetics-v1-7c41e9a2/json?poll=1&since=12h")).build();
            // One 15-second deadline is shared by both wait loops below.
            long end = System.currentTimeMillis() + 15000;
            while (http.send(poll, HttpResponse.BodyHandlers.ofString()).body().isEmpty()
                    && System.currentTimeMillis() < end) Thread.sleep(100);
            // Switching to Bea, in a separate folder, makes Alex's earlier message arrive as
            // another player's loadout.
            player(dir.resolve("b"), "Bea");
            while (CosmeticSync.get(a, Cosmetic.Kind.HEAD) == null && System.currentTimeMillis() < end)
                Thread.sleep(100);
            assertEquals(head, CosmeticSync.get(a, Cosmetic.Kind.HEAD).id());
            assertEquals("verbunden", CosmeticSync.status());
        } finally {
            relay.stop(0);
        }
    }

    @Test
    void handleLineRefusesMalformedAndOversizedLines() {
        player(dir, "Bea");
        UUID c = UUID.randomUUID();
        // The message JSON is left without its closing brace, and the %s at the end of line
        // supplies the tail.
        String msg = "{\"v\":1,\"u\":\"" + c.toString().replace("-", "") + "\",\"n\":\"Cid\",\"l\":{\"head\":\"head_crown\"}";
        String line = "{\"event\":\"message\",\"id\":\"x1\",\"message\":\"" + msg.replace("\"", "\\\"") + "%s\"}";
        // First call: a pad field of 8200 characters plus the brace makes the message oversized.
        // Second call: no brace at all leaves it malformed. After both, nothing may be stored for
        // Cid. The third call adds just the closing brace, so head_crown is accepted.
        CosmeticSync.handleLine(line.formatted(",\\\"pad\\\":\\\"" + "x".repeat(8200) + "\\\"}"));
        CosmeticSync.handleLine(line.formatted(""));
        assertNull(CosmeticSync.get(c, Cosmetic.Kind.HEAD));
        CosmeticSync.handleLine(line.formatted("}"));
        assertEquals("head_crown", CosmeticSync.get(c, Cosmetic.Kind.HEAD).id());
    }

    @Test
    void stalledCapeTransfersDoNotShutOutNewCapes() {
        player(dir, "Bea");
        // Sixty-five transfers, for i from 0 to 64, each send only chunk 0 of 2, so none of them
        // ever completes; their hashes are i as 16 hex digits.
        for (int i = 0; i <= 64; i++) CapeShare.receive("%016x".formatted(i), 0, 2, "AAAA");
        CapeShare.Encoded cape = CapeShare.encode(Cosmetic.cape("custom_x", "x", () -> new Img(64, 32)));
        // Every chunk of the new 64×32 cape is delivered in order.
        for (int i = 0; i < cape.chunks(); i++) CapeShare.receive(cape.hash(), i, cape.chunks(), cape.chunk(i));
        // The cape must be readable despite the 65 unfinished transfers before it.
        assertNotNull(CapeShare.remote(cape.id()));
    }
}
