/*
 * Runs end-to-end checks of the mod inside a newly launched game. Each @Test method passes this
 * class's name, the name of one of the static check methods below and the temporary run folder to
 * Launch.call. The checks build a class_310 through Start.start, or directly, then change a config
 * value or a cosmetic selection. They read the result back from a rendered frame, from ticks or
 * from the world. The name-colour check also starts a local Relay and posts a loadout to it before
 * the game starts.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;
import com.sun.net.httpserver.HttpServer;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4603;
import net.minecraft.class_5603;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import relay.Relay;
import zxf.texturebuilder.config.ConfigManager;
import zxf.texturebuilder.cosmetics.Cosmetic;
import zxf.texturebuilder.cosmetics.CosmeticSync;
import zxf.texturebuilder.cosmetics.Cosmetics;
import zxf.texturebuilder.cosmetics.NameTags;

/** Each test runs a new game through the example start's launcher, with the mod's mixins applied. */
class StartTest {
    /**
     * JUnit makes a fresh temporary folder for each test, and that folder becomes the game folder
     * of the launched run.
     */
    @TempDir Path run;

    /**
     * The check name must match one of the static methods below, each of which takes the run
     * folder as its only argument.
     */
    void launched(String check) throws Throwable {
        Launch.call(StartTest.class.getName(), check, run);
    }

    /** Alex, with Bea in the world; nothing listens at the relay address, so the sync stays unconnected. */
    static class_310 game(Path run) throws Exception {
        return Start.start(run, "Alex", "http://localhost:9", List.of("Bea"));
    }

    @Test
    void totemPopSizeFollowsScalePop() throws Throwable { launched("totemPopSize"); }

    /**
     * Only a bare class_310 is built here, with no players in a world, because the check needs
     * nothing but the config and a new class_4603.
     */
    static void totemPopSize(Path run) {
        new class_310(run, new GameProfile(UUID.randomUUID(), "Alex"));
        ConfigManager.get().scalePop = 50;
        // With scalePop at 50, method_70939 called with 1 is expected to return 0.4, within a
        // tolerance of 1e-6.
        assertEquals(0.4f, new class_4603().method_70939(1), 1e-6f);
    }

    @Test
    void cosmeticLayerSubmitsPartsForAWornCosmeticOnly() throws Throwable { launched("cosmeticLayer"); }

    static void cosmeticLayer(Path run) throws Exception {
        class_310 c = game(run);
        // Selects the first HEAD cosmetic listed, which only the local player Alex wears.
        Cosmetics.select(Cosmetic.Kind.HEAD, Cosmetics.list(Cosmetic.Kind.HEAD).get(0).id());
        class_310.Frame f = c.render(0);
        assertTrue(f.parts.get("Alex") > 0);
        // Bea wears nothing, so her part count must stay 0, which shows that parts are submitted
        // per player and not for everyone.
        assertEquals(0, f.parts.get("Bea"));
    }

    @Test
    void emoteChosenInTheWheelPosesTheModel() throws Throwable { launched("wheelEmote"); }

    static void wheelEmote(Path run) throws Exception {
        class_310 c = game(run);
        // The idle right-arm pose is kept to compare against, so any change after the emote counts
        // as the emote posing the model.
        class_5603 idle = c.render(0).rightArm;
        Start.chooseEmote(c);
        // The check waits 300 ms after the wheel choice before ticking, so it depends on timing.
        Thread.sleep(300);
        c.tick();
        assertNotEquals(idle, c.render(0).rightArm);
    }

    @Test
    void wornAuraSpawnsParticlesInTheWorld() throws Throwable { launched("aura"); }

    static void aura(Path run) throws Exception {
        class_310 c = game(run);
        // Ten ticks with no aura worn set the empty baseline, so any particles seen later come
        // from the aura selection.
        for (int i = 0; i < 10; i++) c.tick();
        assertTrue(c.field_1687.particles.isEmpty());
        Cosmetics.select(Cosmetic.Kind.AURA, Cosmetics.list(Cosmetic.Kind.AURA).get(0).id());
        for (int i = 0; i < 10; i++) c.tick();
        assertFalse(c.field_1687.particles.isEmpty());
    }

    @Test
    void heldSwordScaleFollowsScaleSword() throws Throwable { launched("swordScale"); }

    static void swordScale(Path run) throws Exception {
        class_310 c = game(run);
        ConfigManager.get().scaleSword = 150;
        c.field_1724.mainHand = new class_1799(class_1802.field_8802);
        // A scaleSword value of 150 must give an item scale of 1.5, that is 150 / 100, for a held
        // item of type class_1802.field_8802.
        assertEquals(1.5f, c.render(0).itemScale, 1e-6f);
    }

    @Test
    void wornCapeTextureReachesTheRenderState() throws Throwable { launched("cape"); }

    static void cape(Path run) throws Exception {
        class_310 c = game(run);
        // No cape is worn before one is selected, so the frame's cape starts out null.
        assertNull(c.render(0).cape);
        // Takes the first cape for which isOfficial is false, and throws if there is none.
        Cosmetic cape = Cosmetics.list(Cosmetic.Kind.CAPE).stream()
                .filter(k -> !Cosmetics.isOfficial(k)).findFirst().orElseThrow();
        Cosmetics.select(Cosmetic.Kind.CAPE, cape.id());
        assertEquals(Cosmetics.texture(cape), c.render(0).cape);
    }

    @Test
    void syncedNameColourDrawsTheNameTextureOverLabelAndTabName() throws Throwable { launched("nameColour"); }

    /**
     * Dan's loadout with a preset waits on the relay when the game starts, and the game folder has
     * the font sheet the name texture is painted from.
     */
    static void nameColour(Path run) throws Exception {
        Path font = run.resolve("vanilla/assets/minecraft/textures/font/ascii.png");
        Files.createDirectories(font.getParent());
        // A blank, transparent 128×128 sheet is enough, since the checks only ask whether a name
        // texture exists and not what it looks like.
        ImageIO.write(new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB), "png", font.toFile());
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer relay = Relay.start(0);
        try {
            String url = "http://localhost:" + relay.getAddress().getPort();
            // The UUID is name-based on the bytes of "OfflinePlayer:Dan", so the posted loadout
            // and the later nameColor lookup use the same key.
            UUID dan = UUID.nameUUIDFromBytes("OfflinePlayer:Dan".getBytes(StandardCharsets.UTF_8));
            // The u field carries Dan's UUID with the hyphens removed, and l is empty, so nc is
            // the only cosmetic value sent.
            String loadout = "{\"v\":1,\"u\":\"" + dan.toString().replace("-", "")
                    + "\",\"n\":\"Dan\",\"l\":{},\"nc\":\"rainbow\"}";
            // Posted before Start.start, so the loadout is already on the relay when the game's
            // sync begins; the response body is discarded.
            HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url
                    + "/zxf-texturepack-builder-cosmetics-v1-7c41e9a2")).POST(HttpRequest.BodyPublishers.ofString(loadout))
                    .build(), HttpResponse.BodyHandlers.discarding());
            class_310 c = Start.start(run, "Alex", url, List.of("Bea", "Dan"));
            // Polls every 50 ms for at most 10 s; if the colour never arrives, the assertions
            // below fail instead of the test hanging.
            long end = System.currentTimeMillis() + 10000;
            while (CosmeticSync.nameColor(dan) == null && System.currentTimeMillis() < end) Thread.sleep(50);
            class_310.Frame f = c.render(0);
            assertNotNull(f.names.get("Dan").world());
            // The name drawn above Dan in the world and his tab-list name must carry the same
            // texture.
            assertEquals(f.names.get("Dan").world(), f.names.get("Dan").tab());
            // Bea has no loadout, so both her world and tab values stay null.
            assertEquals(new class_310.Frame.Name("Bea", null, null), f.names.get("Bea"));
            // In chat, the spacer takes the place of the whole word Dan, not of the Dan in Dandy.
            Thread.sleep(1100); // past the one-second cache of coloured names
            String chat = NameTags.autoMark(class_2561.method_43470("Dandy waves at Dan")).getString();
            // The text before the spacer still contains "Dandy" unchanged, and the spacer appears
            // only where the standalone word Dan stood.
            assertTrue(chat.startsWith("Dandy waves at \uE010"), chat);
        } finally {
            // Stopped in finally so the relay's port is released even when an assertion fails.
            relay.stop(0);
        }
    }
}
