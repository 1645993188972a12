package zxf.texturebuilder.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.zip.ZipFile;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_1043;
import net.minecraft.class_11909;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zxf.texturebuilder.catalog.Catalog;
import zxf.texturebuilder.catalog.Slot;
import zxf.texturebuilder.config.BuilderConfig;
import zxf.texturebuilder.config.ConfigManager;
import zxf.texturebuilder.cosmetics.Cosmetic;
import zxf.texturebuilder.cosmetics.Cosmetics;
import zxf.texturebuilder.export.LivePack;
import zxf.texturebuilder.image.Img;
import zxf.texturebuilder.pack.Variant;

class BuilderScreenTest {
    static final String TOTEM = "assets/minecraft/textures/item/totem_of_undying.png";

    @TempDir Path run;
    class_310 client;
    Slot slot;

    @BeforeEach
    void setUp() throws Exception {
        pack("Alpha");
        pack("Beta");
        client = new class_310(run, new GameProfile(UUID.randomUUID(), "Alex"));
        ConfigManager.load();
        slot = Catalog.slot("item/totem_of_undying");
    }

    void pack(String name) throws Exception {
        Path p = run.resolve("resourcepacks").resolve(name);
        Files.createDirectories(p.resolve(TOTEM).getParent());
        Files.writeString(p.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":75,\"description\":\"" + name + "\"}}");
        Files.write(p.resolve(TOTEM), new Img(16, 16).encodePng());
    }

    BuilderScreen open() {
        BuilderScreen s = new BuilderScreen(null);
        client.method_1507(s);
        return s;
    }

    /** Renders a frame with the mouse at x, y, then clicks there. */
    void click(BuilderScreen s, int x, int y) {
        s.method_25394(new class_332(), x, y, 0);
        assertTrue(s.method_25402(new class_11909(x, y, 0), false));
    }

    Variant beta(BuilderScreen s) {
        return s.scanner.fromPacks(slot).stream().filter(v -> v.name.contains("Beta")).findFirst().orElseThrow();
    }

    @Test
    void choiceReachesSelectionsAndIsSaved() throws Exception {
        ConfigManager.get().liveApply = false;
        BuilderScreen s = open();
        Variant v = beta(s);
        s.choose(slot, v);
        assertEquals(v.key, ConfigManager.get().selections.get(slot.id));
        ConfigManager.load();
        assertEquals(v.key, ConfigManager.get().selections.get(slot.id));
        assertFalse(Files.exists(run.resolve("resourcepacks/ZxF Live")));
    }

    @Test
    void liveApplyWritesTheLivePack() {
        BuilderScreen s = open();
        s.choose(slot, beta(s));
        assertTrue(Files.exists(run.resolve("resourcepacks/ZxF Live").resolve(TOTEM)));
        // Back to vanilla: the pack leaves the enabled list and the resources are reloaded without it.
        int reloads = client.reloads;
        s.choose(slot, s.scanner.vanilla(slot));
        assertFalse(client.method_1520().method_29210().contains(LivePack.PROFILE_ID));
        assertEquals(reloads + 1, client.reloads);
    }

    @Test
    void exportZipHoldsTheChosenFile() throws Exception {
        BuilderConfig c = ConfigManager.get();
        c.liveApply = false;
        c.packName = "Mein Pack";
        BuilderScreen s = open();
        s.choose(slot, beta(s));
        assertEquals(240, s.field_22790);
        click(s, 10, 30 + Catalog.categories().size() * 12 + 18 + 5); // "Export", last in the left column
        assertEquals(BuilderScreen.EXPORT, c.lastCategory);
        click(s, 115, 125); // "Exportieren"
        try (ZipFile z = new ZipFile(run.resolve("resourcepacks/Mein Pack.zip").toFile())) {
            assertNotNull(z.getEntry(TOTEM));
        }
        assertTrue(s.message.contains("Mein Pack.zip"), s.message);
    }

    @Test
    void exportWithNothingSelectedShowsTheReason() {
        BuilderScreen s = open();
        s.export();
        assertTrue(s.message.contains("keine Textur"), s.message);
    }

    @Test
    void favouritePackComesFirst() {
        BuilderScreen s = open();
        Variant b = beta(s);
        assertNotEquals(b, s.choices(slot).get(1));
        s.favorite(b);
        assertEquals(Variant.VANILLA_KEY, s.choices(slot).get(0).key);
        assertEquals(b, s.choices(slot).get(1));
    }

    @Test
    void wearingACosmeticReachesCosmetics() {
        BuilderScreen s = open();
        Cosmetic c = Cosmetics.list(Cosmetic.Kind.HEAD).get(0);
        s.wear(Cosmetic.Kind.HEAD, c);
        assertEquals(c, Cosmetics.selected(Cosmetic.Kind.HEAD));
        s.wear(Cosmetic.Kind.HEAD, null);
        assertNull(Cosmetics.selected(Cosmetic.Kind.HEAD));
    }

    @Test
    void importedCapeIsWornAndDeleteRemovesIt() throws Exception {
        BuilderScreen s = open();
        Path img = run.resolve("Mein Bild.png");
        Files.write(img, new Img(40, 30).encodePng());
        s.addCape(img.toString());
        Cosmetic cape = Cosmetics.selected(Cosmetic.Kind.CAPE);
        assertEquals("custom_mein_bild", cape.id());
        s.deleteCape(cape);
        assertTrue(Cosmetics.customCapes().isEmpty());
        assertNull(Cosmetics.selected(Cosmetic.Kind.CAPE));
    }

    @Test
    void replacedAnimatedCapeFileIsShownAtItsNewSize() throws Exception {
        BuilderScreen s = open();
        Path file = Cosmetics.capeDir().resolve("Anim.png");
        Files.createDirectories(file.getParent());
        Files.write(file, new Img(32, 64).encodePng()); // two 32x32 frames
        s.reloadCapes();
        Cosmetics.texture(Cosmetics.find(Cosmetic.Kind.CAPE, "custom_anim"));
        Files.write(file, new Img(64, 128).encodePng()); // two 64x64 frames
        s.reloadCapes();
        class_2960 id = Cosmetics.texture(Cosmetics.find(Cosmetic.Kind.CAPE, "custom_anim"));
        assertEquals(64, ((class_1043) client.method_1531().textures.get(id)).method_4525().method_4307());
    }

    @Test
    void wrongPinKeepsNameColoursLocked() {
        BuilderScreen s = open();
        s.pin("123");
        assertFalse(ConfigManager.get().nameColorUnlocked);
    }

    @Test
    void settingsStayInSanitizeRange() {
        BuilderScreen s = open();
        BuilderScreen.Num shield = BuilderScreen.NUMS.stream()
                .filter(n -> n.label().startsWith("Schild")).findFirst().orElseThrow();
        s.set(shield, 500);
        assertEquals(200, ConfigManager.get().scaleShield);
        s.set(BuilderScreen.WING, 10);
        assertEquals(30, ConfigManager.get().wingSize);
    }
}
