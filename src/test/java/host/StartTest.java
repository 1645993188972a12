package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_4603;
import net.minecraft.class_5603;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zxf.texturebuilder.config.ConfigManager;
import zxf.texturebuilder.cosmetics.Cosmetic;
import zxf.texturebuilder.cosmetics.Cosmetics;

/** Each test runs a new game through the example start's launcher, with the mod's mixins applied. */
class StartTest {
    @TempDir Path run;

    void launched(String check) throws Throwable {
        Launch.call(StartTest.class.getName(), check, run);
    }

    /** Alex, with Bea in the world; nothing listens at the relay address, so the sync stays unconnected. */
    static class_310 game(Path run) throws Exception {
        return Start.start(run, "Alex", "http://localhost:9", List.of("Bea"));
    }

    @Test
    void totemPopSizeFollowsScalePop() throws Throwable { launched("totemPopSize"); }

    static void totemPopSize(Path run) {
        new class_310(run, new GameProfile(UUID.randomUUID(), "Alex"));
        ConfigManager.get().scalePop = 50;
        assertEquals(0.4f, new class_4603().method_70939(1), 1e-6f);
    }

    @Test
    void cosmeticLayerSubmitsPartsForAWornCosmeticOnly() throws Throwable { launched("cosmeticLayer"); }

    static void cosmeticLayer(Path run) throws Exception {
        class_310 c = game(run);
        Cosmetics.select(Cosmetic.Kind.HEAD, Cosmetics.list(Cosmetic.Kind.HEAD).get(0).id());
        class_310.Frame f = c.render(0);
        assertTrue(f.parts.get("Alex") > 0);
        assertEquals(0, f.parts.get("Bea"));
    }

    @Test
    void emoteChosenInTheWheelPosesTheModel() throws Throwable { launched("wheelEmote"); }

    static void wheelEmote(Path run) throws Exception {
        class_310 c = game(run);
        class_5603 idle = c.render(0).rightArm;
        Start.chooseEmote(c);
        Thread.sleep(300);
        c.tick();
        assertNotEquals(idle, c.render(0).rightArm);
    }

    @Test
    void wornAuraSpawnsParticlesInTheWorld() throws Throwable { launched("aura"); }

    static void aura(Path run) throws Exception {
        class_310 c = game(run);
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
        assertEquals(1.5f, c.render(0).itemScale, 1e-6f);
    }

    @Test
    void wornCapeTextureReachesTheRenderState() throws Throwable { launched("cape"); }

    static void cape(Path run) throws Exception {
        class_310 c = game(run);
        assertNull(c.render(0).cape);
        Cosmetic cape = Cosmetics.list(Cosmetic.Kind.CAPE).stream()
                .filter(k -> !Cosmetics.isOfficial(k)).findFirst().orElseThrow();
        Cosmetics.select(Cosmetic.Kind.CAPE, cape.id());
        assertEquals(Cosmetics.texture(cape), c.render(0).cape);
    }
}
