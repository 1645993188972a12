/*
 * Holds the cosmetic catalogue in static per-kind lists. The static block fills them once, and
 * reloadCustomCapes rebuilds the custom capes from PNG files on disk. list, find and selected
 * resolve ids against these lists. select writes a choice into the shared BuilderConfig, saves it
 * and marks CosmeticSync dirty. forEntity and wingSize answer from the config for the local
 * figure, and from CosmeticSync for other entities. image and texture lazily turn a cosmetic into
 * a cached Img and a registered texture id, both keyed by cosmetic id; strips with several frames
 * get one frame-sized texture whose pixels are rewritten as time passes.
 */
package zxf.texturebuilder.cosmetics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import zxf.texturebuilder.ZxfTextureBuilder;
import zxf.texturebuilder.config.BuilderConfig;
import zxf.texturebuilder.config.ConfigManager;
import zxf.texturebuilder.image.Img;

/** unifizierter Cosmetic-Katalog plus Auswahl-/Sichtbarkeitslogik. */
public final class Cosmetics {
    private Cosmetics() {}

    /**
     * Built-in capes appended by MoreCosmetics; list(CAPE) places them after OFFICIAL and before
     * CUSTOM_CAPES.
     */
    private static final List<Cosmetic> CAPES = new ArrayList<>();
    private static final List<Cosmetic> WINGS = new ArrayList<>();
    private static final List<Cosmetic> HEADS = new ArrayList<>();
    // dekorative Partikelhuellen ("extra")
    private static final List<Cosmetic> AURAS = new ArrayList<>();
    // eigener Katalog auf der "Gesicht"-Seite
    private static final List<Cosmetic> FACES = new ArrayList<>();
    // dekorative Stuecke auf dem Ruecken
    private static final List<Cosmetic> BACKS = new ArrayList<>();
    // Schimmer-Ueberzuege fuer die Haut
    private static final List<Cosmetic> GLINTS = new ArrayList<>();
    /**
     * Filled only by NewCosmetics.addAll in the static block.
     */
    private static final List<Cosmetic> BODIES = new ArrayList<>();
    // Begleiter neben dem Spieler
    private static final List<Cosmetic> PETS = new ArrayList<>();
    /**
     * Empty until reloadCustomCapes first runs; each call rebuilds it from the cape folder.
     */
    private static final List<Cosmetic> CUSTOM_CAPES = new ArrayList<>();
    /**
     * Official capes whose images come from OfficialCapes by hash.
     */
    private static final List<Cosmetic> OFFICIAL = new ArrayList<>();
    /**
     * Official cape id to hash; texture and isOfficial recognise official capes only by the keys
     * of this map.
     */
    private static final Map<String, String> OFFICIAL_HASH = new HashMap<>();

    static {
        // offizielle Cape-Skins (Kategorie "Originale") - per Hash geladen
        for (String[] o : OfficialCapes.LIST) {
            // The id comes from the display name: it is lower-cased, each run of characters
            // outside a-z and 0-9 becomes one underscore, and mc_ is put in front. For example,
            // "Minecon 2011" gives mc_minecon_2011. If two names give the same id, the later hash
            // is the one kept in OFFICIAL_HASH.
            String id = "mc_" + o[0].toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
            String hash = o[1];
            // The supplier captures the hash and loads only when it is called, not while the
            // catalogue is built.
            OFFICIAL.add(Cosmetic.cape(id, o[0], () -> OfficialCapes.load(hash)));
            OFFICIAL_HASH.put(id, hash);
        }

        // Heiligenschein: Ring ueber dem Kopf
        final int gold = 0xFFFFC93C;
        // Four one-pixel boxes form a square ring at y=-12. More negative y sits higher: the top
        // hat's lid at y=-17 rests above its brim at y=-9.
        HEADS.add(Cosmetic.head("head_halo", "Heiligenschein", true,
                new Box(-4,-12,-4, 8,1,1, gold), new Box(-4,-12,3, 8,1,1, gold),
                new Box(-4,-12,-3, 1,1,6, gold), new Box(3,-12,-3, 1,1,6, gold)));
        // Zylinder: Krempe liegt FLACH auf dem Kopf, der Deckel sitzt darueber
        HEADS.add(Cosmetic.head("head_tophat", "Zylinder", false,
                new Box(-6,-9,-6, 12,1,12, 0xFF151518),   // Krempe obenauf
                new Box(-4,-17,-4, 8,8,8, 0xFF1C1C21),    // Deckel ueber der Krempe
                new Box(-4.25f,-11,-4.25f, 8.5f,2,8.5f, 0xFF7675FF))); // Band (Krempe liegt bei y=-9)
        // Krone: Reif mit Eckzacken
        HEADS.add(Cosmetic.head("head_crown", "Krone", false,
                new Box(-4.5f,-10,-4.5f, 9,2,1, gold), new Box(-4.5f,-10,3.5f, 9,2,1, gold),
                new Box(-4.5f,-10,-3.5f, 1,2,7, gold), new Box(3.5f,-10,-3.5f, 1,2,7, gold),
                new Box(-4.5f,-12,-4.5f, 1,2,1, gold), new Box(3.5f,-12,-4.5f, 1,2,1, gold),
                new Box(-4.5f,-12,3.5f, 1,2,1, gold), new Box(3.5f,-12,3.5f, 1,2,1, gold),
                // Zacke und Edelstein vorn
                new Box(-0.5f,-12.5f,-4.5f, 1,2.5f,1, gold),
                new Box(-0.5f,-9.6f,-4.8f, 1,1,0.5f, 0xFFE0103A)));
        // Muetze: Bund am Kopf, Rand und Bommel obendrauf
        int[][] caps = {{0xFFD62D3A, 0xFF8E1621}, {0xFF7B4DFF, 0xFF3D2490}, {0xFF2B2B30, 0xFF141416}, {0xFF2D9CDB, 0xFF145C8A}};
        // Must match caps in length and order, because index i picks both colours, the name and
        // the id head_beanie_i.
        String[] capN = {"M\u00fctze Rot", "M\u00fctze Lila", "M\u00fctze Schwarz", "M\u00fctze Blau"};
        for (int i = 0; i < caps.length; i++) {
            final int base = caps[i][0], trim = caps[i][1];
            HEADS.add(Cosmetic.head("head_beanie_" + i, capN[i], false,
                    new Box(-4.5f,-9,-4.5f, 9,4,9, base),       // Bund obenauf
                    new Box(-4.75f,-6,-4.75f, 9.5f,1.5f,9.5f, trim), // Rand
                    new Box(-1,-11,-1, 2,2,2, 0xFFF4F4F4)));    // Bommel
        }
        // Bandana: gebundenes Tuch um die Stirn - der Knoten hinten,
        // die Zipfel haengen herab
        int[] bands = {0xFFD62D3A, 0xFF151518, 0xFF2D6CDB, 0xFF7B4DFF};
        // Must match bands in length and order; index i gives name and id head_bandana_i.
        String[] bandN = {"Bandana Rot", "Bandana Schwarz", "Bandana Blau", "Bandana Lila"};
        for (int i = 0; i < bands.length; i++) {
            // The knot uses Designs.darker(c, 0.8f), so it is a shade of the cloth colour, not a
            // separate colour.
            final int c = bands[i];
            HEADS.add(Cosmetic.head("head_bandana_" + i, bandN[i], false,
                    new Box(-4.4f,-7.6f,-4.4f, 8.8f,2.2f,8.8f, c),          // Tuch
                    new Box(-1,-7.2f,4.4f, 2,1.5f,0.6f, Designs.darker(c, 0.8f)), // Knoten hinten
                    new Box(-1.6f,-5.8f,4.5f, 1.2f,3.5f,0.4f, c),           // Zipfel
                    new Box(0.4f,-5.8f,4.5f, 1.2f,3.0f,0.4f, c)));
        }
        // Partyhut: gestufter Kegel mit Kugel obendrauf
        HEADS.add(Cosmetic.head("head_party", "Partyhut", false,
                new Box(-3,-10,-3, 6,2,6, 0xFFFF4D9A),          // Unterteil
                new Box(-2,-12,-2, 4,2,4, 0xFF3BC3FF),          // Mittelteil
                new Box(-1,-14,-1, 2,2,2, 0xFFFF4D9A),          // Spitze
                new Box(-0.6f,-15.2f,-0.6f, 1.2f,1.2f,1.2f, 0xFFFFE15A))); // Kugel
        // Teufelshoerner: zwei sich verjuengende Hoerner
        HEADS.add(Cosmetic.head("head_horns", "Teufelsh\u00f6rner", false,
                new Box(-3.8f,-9.5f,-2,   1.6f,1.5f,1.6f, 0xFF8E1621),
                new Box(-4.1f,-11,-1.8f,  1.2f,1.5f,1.2f, 0xFFB01E2C),
                new Box(-4.3f,-12,-1.6f,  0.8f,1.0f,0.8f, 0xFF2A0306),
                new Box(2.2f,-9.5f,-2,    1.6f,1.5f,1.6f, 0xFF8E1621),
                new Box(2.9f,-11,-1.8f,   1.2f,1.5f,1.2f, 0xFFB01E2C),
                new Box(3.5f,-12,-1.6f,   0.8f,1.0f,0.8f, 0xFF2A0306)));
        // Katzenohren: obere Aussenseite des Kopfs, mit rosa Innenseite
        HEADS.add(Cosmetic.head("head_cat", "Katzenohren", false,
                new Box(-4,-10,-1, 2.5f,2,1, 0xFF1C1C21),
                new Box(-3.5f,-11,-1, 1.5f,1,1, 0xFF1C1C21),
                new Box(-3.4f,-9.6f,-1.2f, 1.3f,1.4f,0.4f, 0xFFFF9CC8),
                new Box(1.5f,-10,-1, 2.5f,2,1, 0xFF1C1C21),
                new Box(2,-11,-1, 1.5f,1,1, 0xFF1C1C21),
                new Box(2.1f,-9.6f,-1.2f, 1.3f,1.4f,0.4f, 0xFFFF9CC8)));
        // Basecap: flacher Deckel mit Schirm nach vorn
        HEADS.add(Cosmetic.head("head_cap", "Cap", false,
                new Box(-4.4f,-9,-4.4f, 8.8f,3,8.8f, 0xFF7675FF),
                new Box(-4.4f,-6.2f,-8, 8.8f,0.6f,3.8f, 0xFF4B49C8)));
        // Sonnenbrille: zwei Glaeser, Steg vorn und Buegel nach hinten
        {
            int glass = 0xFF0A0A0A;
            HEADS.add(Cosmetic.head("head_glasses", "Sonnenbrille", false,
                    new Box(-4.3f,-5,-4.4f, 3.6f,1.6f,0.4f, glass),   // linkes Glas
                    new Box(0.7f,-5,-4.4f,  3.6f,1.6f,0.4f, glass),   // rechtes Glas
                    new Box(-0.7f,-4.6f,-4.4f, 1.4f,0.5f,0.4f, glass), // Steg
                    new Box(-4.4f,-4.8f,-4.2f, 0.4f,0.5f,8.0f, glass), // Buegel links
                    new Box(4.0f,-4.8f,-4.2f,  0.4f,0.5f,8.0f, glass))); // Buegel rechts
        }
        // Hexenhut: breite Krempe, gestufter Kegel, Spitze
        HEADS.add(Cosmetic.head("head_witch", "Hexenhut", false,
                new Box(-6.5f,-9,-6.5f, 13,1,13, 0xFF2A1840),
                new Box(-4,-13,-4, 8,4,8, 0xFF2A1840),
                new Box(-2.5f,-16,-2.5f, 5,3,5, 0xFF3A2258),
                new Box(-1,-18.5f,-0.5f, 2,2.5f,2, 0xFF3A2258),
                // Hutband
                new Box(-4.25f,-10.5f,-4.25f, 8.5f,1.2f,8.5f, 0xFF7BE07B)));
        // Geweih: Stangen nach oben plus Sprossen
        HEADS.add(Cosmetic.head("head_antlers", "Geweih", false,
                new Box(-3.5f,-11,-0.5f, 1,3,1, 0xFF8A5A2B),   // linke Stange
                new Box(-5,-12,-0.5f,    2.5f,1,1, 0xFF8A5A2B),// linke Sprosse
                new Box(-5,-14,-0.5f,    1,2,1, 0xFF8A5A2B),   // linke Spitze
                new Box(-3.5f,-13.5f,-0.5f, 1,2.5f,1, 0xFF8A5A2B),
                new Box(2.5f,-11,-0.5f,  1,3,1, 0xFF8A5A2B),   // rechte Stange
                new Box(2.5f,-12,-0.5f,  2.5f,1,1, 0xFF8A5A2B),
                new Box(4,-14,-0.5f,     1,2,1, 0xFF8A5A2B),
                new Box(2.5f,-13.5f,-0.5f, 1,2.5f,1, 0xFF8A5A2B)));

        // dekorative Partikelhuellen
        AURAS.add(Cosmetic.aura("aura_sparkles", "Funkeln", "end_rod", -1));
        // The third argument is a particle name and the fourth an ARGB colour. Sparkles pass -1,
        // which has the same bits as 0xFFFFFFFF.
        AURAS.add(Cosmetic.aura("aura_hearts", "Herzen", "heart", 0xFFFF4D6A));
        AURAS.add(Cosmetic.aura("aura_soul", "Seelenfeuer", "soul_fire_flame", 0xFF3BE3FF));
        AURAS.add(Cosmetic.aura("aura_flame", "Flammen", "flame", 0xFFFF8A2A));
        AURAS.add(Cosmetic.aura("aura_snow", "Schnee", "snowflake", 0xFFE6FBFF));
        AURAS.add(Cosmetic.aura("aura_cherry", "Kirschbl\u00fcten", "cherry_leaves", 0xFFFF9CC8));
        AURAS.add(Cosmetic.aura("aura_notes", "Noten", "note", 0xFF4BE38A));
        AURAS.add(Cosmetic.aura("aura_portal", "Portal", "portal", 0xFFB070FF));
        AURAS.add(Cosmetic.aura("aura_enchant", "Verzauberung", "enchant", 0xFF8E8CFF));
        AURAS.add(Cosmetic.aura("aura_totem", "Totem", "totem_of_undying", 0xFFB6FF3B));
        AURAS.add(Cosmetic.aura("aura_spark", "Elektro", "electric_spark", 0xFFFFF27A));
        AURAS.add(Cosmetic.aura("aura_tears", "Tr\u00e4nen", "dripping_obsidian_tear", 0xFF8B3DFF));

        // The remaining entries are appended by other catalogue classes. WINGS, CAPES, BACKS,
        // GLINTS, BODIES and PETS get their content only from these three calls. The call order
        // also fixes list order, so extra heads come after the hand-built ones.
        MoreCosmetics.addAll(CAPES, WINGS, HEADS, FACES, BACKS, GLINTS);
        NewCosmetics.addAll(HEADS, FACES, BODIES);
        Pets.addAll(PETS);
    }

    /** Ordner fuer eigene Capes: config/zxf-texturepack-builder/capes. */
    public static java.nio.file.Path capeDir() {
        // Resolved on every call and not created here; reloadCustomCapes creates the folder.
        return FabricLoader.getInstance().getConfigDir()
                .resolve("zxf-texturepack-builder").resolve("capes");
    }

    /** Liest den Ordner neu ein: jede PNG ist ein eigenes Cape, Dateiname =
     *  Anzeigename. Verwirft zwischengespeicherte Bilder und Texturen der Eintraege. */
    public static void reloadCustomCapes() {
        // Cleared first, so a failed folder read leaves no custom capes rather than a stale set.
        // The capes of the last read are forgotten before, so a deleted file's texture goes too.
        for (Cosmetic c : CUSTOM_CAPES) forget(c.id());
        CUSTOM_CAPES.clear();
        CapeShare.forgetOwn();
        java.nio.file.Path dir = capeDir();
        try {
            // Creating the folder first keeps the directory stream from failing when the folder
            // does not exist yet.
            java.nio.file.Files.createDirectories(dir);
            List<java.nio.file.Path> files = new ArrayList<>();
            // Only names ending in .png match, which is why the last four characters can be cut
            // below.
            try (var ds = java.nio.file.Files.newDirectoryStream(dir, "*.png")) {
                ds.forEach(files::add);
            }
            // Natural Path order gives a stable, name-sorted catalogue.
            files.sort(null);
            for (java.nio.file.Path p : files) {
                String name = p.getFileName().toString();
                // Drops the .png suffix: "My Cape.png" gives the display name "My Cape".
                name = name.substring(0, name.length() - 4);
                // Each character outside a-z, 0-9 and underscore becomes its own underscore,
                // without collapsing runs as official ids do. "My Cape" gives custom_my_cape, and
                // "A--B" gives custom_a__b.
                String id = "custom_" + name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
                java.nio.file.Path file = p;
                // The file is read each time the supplier runs. An IOException yields a blank
                // 64x32 Img instead of being thrown.
                CUSTOM_CAPES.add(Cosmetic.cape(id, name, () -> {
                    try { return Img.decode(java.nio.file.Files.readAllBytes(file)); }
                    catch (IOException e) { return new Img(64, 32); }
                }));
                // Drops any cached image and texture for this id, so a replaced file with the same
                // name is decoded anew.
                forget(id);
            }
        } catch (IOException e) {
            // Only logged; CUSTOM_CAPES keeps whatever was added before the failure.
            ZxfTextureBuilder.LOG.warn("Cape-Ordner nicht lesbar", e);
        }
    }

    /**
     * Removes the cached Img, the texture id and the animation for one cosmetic. If a texture had
     * been registered, its id is handed to method_4615 on the object returned by
     * method_1551().method_1531().
     */
    private static void forget(String id) {
        IMAGES.remove(id);
        net.minecraft.class_2960 old = TEXTURES.remove(id);
        if (old != null) {
            net.minecraft.class_310.method_1551().method_1531().method_4615(old);
        }
        Anim anim = ANIMS.remove(id);
        if (anim != null) {
            net.minecraft.class_310.method_1551().method_1531().method_4615(anim.id);
        }
    }

    /**
     * For CAPE this builds a fresh list on every call, in the order official, built-in, custom.
     * Every other kind returns the backing list itself, so changes to it alter the catalogue.
     * Remote capes are not in any of these lists.
     */
    public static List<Cosmetic> list(Cosmetic.Kind kind) {
        return switch (kind) {
            case CAPE -> {
                List<Cosmetic> all = new ArrayList<>(OFFICIAL);
                all.addAll(CAPES);
                all.addAll(CUSTOM_CAPES);
                yield all;
            }
            case WINGS -> WINGS;
            case HEAD -> HEADS;
            case FACE -> FACES;
            case BACK -> BACKS;
            case GLINT -> GLINTS;
            case AURA -> AURAS;
            case BODY -> BODIES;
            case PET -> PETS;
        };
    }

    /** Cosmetic per Id finden; Remote-Capes (Id beginnt mit "r_") kommen
     *  von CapeShare. */
    public static Cosmetic find(Cosmetic.Kind kind, String id) {
        // A null or empty id means nothing is chosen; deleteCustomCape stores "" to clear a cape.
        if (id == null || id.isEmpty()) return null;
        // The r_ prefix is treated as remote only for capes; for other kinds it is searched
        // locally like any other id.
        if (kind == Cosmetic.Kind.CAPE && id.startsWith("r_")) {
            return CapeShare.remote(id);
        }
        // Linear search by id; for CAPE each call first copies all three cape lists.
        for (Cosmetic c : list(kind)) if (c.id().equals(id)) return c;
        return null;
    }

    /**
     * Returns null when nothing is chosen or when the stored id no longer matches any entry, for
     * example after a custom cape's file is gone.
     */
    public static Cosmetic selected(Cosmetic.Kind kind) {
        BuilderConfig cfg = ConfigManager.get();
        String id = switch (kind) {
            case CAPE -> cfg.cape;
            case WINGS -> cfg.wings;
            case HEAD -> cfg.head;
            case FACE -> cfg.face;
            case BACK -> cfg.back;
            case GLINT -> cfg.glint;
            case AURA -> cfg.extra;
            case BODY -> cfg.body;
            case PET -> cfg.pet;
        };
        return find(kind, id);
    }

    /** Welches Cosmetic traegt die Figur mit dieser Entity-Id - dem eigenen
     *  Spieler (und der Emote-Rad-Figur) die lokale Wahl, fremden Spielern
     *  die gemeldete Auswahl. */
    public static Cosmetic forEntity(int entityId, Cosmetic.Kind kind) {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        // The local figure and the emote wheel figure use the config choice. Any other entity is
        // looked up through method_8469, and only a class_1657 instance gets a value, from
        // CosmeticSync keyed by method_5667.
        if ((mc.field_1724 != null && mc.field_1724.method_5628() == entityId)
                || zxf.texturebuilder.emote.Emotes.isWheelId(entityId)) {
            return selected(kind);
        }
        // With no field_1687 object, no entity can be looked up.
        if (mc.field_1687 == null) return null;
        net.minecraft.class_1297 e = mc.field_1687.method_8469(entityId);
        return (e instanceof net.minecraft.class_1657 p)
                ? CosmeticSync.get(p.method_5667(), kind) : null;
    }

    /** Per-Spieler gewaehlte Fluegel-Groesse (Prozent) fuer diese Entity,
     *  100 fuer unbekannte Entities. */
    public static int wingSize(int entityId) {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        // Same split as forEntity, but without the class_1657 check: any entity that is found is
        // asked about in CosmeticSync. A missing entity or a null field_1687 gives the default of
        // 100.
        if ((mc.field_1724 != null && mc.field_1724.method_5628() == entityId)
                || zxf.texturebuilder.emote.Emotes.isWheelId(entityId)) {
            return ConfigManager.get().wingSize;
        }
        net.minecraft.class_1297 e = mc.field_1687 == null ? null : mc.field_1687.method_8469(entityId);
        return e == null ? 100 : CosmeticSync.wingSize(e.method_5667());
    }

    /**
     * Passing "" clears the choice for that kind. The config is saved at once and CosmeticSync is
     * marked dirty on every call, even if the id is unchanged.
     */
    public static void select(Cosmetic.Kind kind, String id) {
        BuilderConfig cfg = ConfigManager.get();
        switch (kind) {
            case CAPE -> cfg.cape = id;
            case WINGS -> cfg.wings = id;
            case HEAD -> cfg.head = id;
            case FACE -> cfg.face = id;
            case BACK -> cfg.back = id;
            case GLINT -> cfg.glint = id;
            case AURA -> cfg.extra = id;
            case BODY -> cfg.body = id;
            case PET -> cfg.pet = id;
        }
        ConfigManager.save();
        CosmeticSync.markDirty();
    }

    /** Offizielle Capes (Originale). */
    public static List<Cosmetic> officialCapes() {
        // The backing list itself, not a copy; ownCapes and customCapes below behave the same way.
        return OFFICIAL;
    }

    public static List<Cosmetic> ownCapes() {
        return CAPES;
    }

    public static List<Cosmetic> customCapes() {
        return CUSTOM_CAPES;
    }

    /** Eigenes Cape vom Datentraeger loeschen; ist es gewaehlt, wird die
     *  Auswahl geleert. */
    public static void deleteCustomCape(Cosmetic c) {
        // Rebuilds the file name from the display name, which reloadCustomCapes took from the file
        // name minus .png, so it points back at the same file.
        String file = c.name() + ".png";
        try {
            java.nio.file.Files.deleteIfExists(capeDir().resolve(file));
        } catch (IOException e) {
            // A failed delete is only logged; the selection check and the reload still run.
            ZxfTextureBuilder.LOG.warn("Cape nicht l\u00f6schbar: {}", file, e);
        }
        // The selection is compared before the reload, because the reload rebuilds CUSTOM_CAPES.
        if (c.id().equals(ConfigManager.get().cape)) {
            select(Cosmetic.Kind.CAPE, "");
        }
        reloadCustomCapes();
    }

    /** offizielles Cape? */
    public static boolean isOfficial(Cosmetic c) {
        // Decided by id alone, so any Cosmetic whose id is a key of OFFICIAL_HASH counts as
        // official.
        return OFFICIAL_HASH.containsKey(c.id());
    }

    /** Bild-Cache je Cosmetic-Id; Modelle kommen von HeadModels. */
    private static final Map<String, Img> IMAGES = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Model cosmetics are drawn by HeadModels.texture, and the others come from their own
     * supplier. Two threads may both build the image, but putIfAbsent makes every caller return
     * the first one stored. The entry stays until forget removes it.
     */
    public static Img image(Cosmetic c) {
        Img img = IMAGES.get(c.id());
        if (img == null) {
            img = c.isModel() ? HeadModels.texture(c) : c.texture().get();
            Img prev = IMAGES.putIfAbsent(c.id(), img);
            if (prev != null) img = prev;
        }
        return img;
    }

    /**
     * Registered texture id per cosmetic id. texture fills it once per id, and forget empties it
     * per id.
     */
    private static final Map<String, net.minecraft.class_2960> TEXTURES = new HashMap<>();

    /** Animierte Textur: Bildstreifen mit mehreren Frames, die per
     *  Pixel-Upload weitergeschaltet werden. */
    private static final class Anim {
        net.minecraft.class_2960 id;
        net.minecraft.class_1043 tex;
        /**
         * -1 never equals a real frame index, so the first call always copies a frame if the image
         * is present.
         */
        int frame = -1;
    }

    /**
     * Created once per cosmetic id; forget removes the entry, so a changed strip gets a new one.
     */
    private static final Map<String, Anim> ANIMS = new HashMap<>();

    /** null, solange ein offizielles Cape noch nicht geladen ist. */
    public static net.minecraft.class_2960 texture(Cosmetic c) {
        // For an official cape whose hash is not loaded yet, only a prefetch is started and null
        // is returned, so image() and its supplier do not run before the data is there.
        String hash = OFFICIAL_HASH.get(c.id());
        if (hash != null && !OfficialCapes.isLoaded(hash)) {
            OfficialCapes.prefetch(hash);   // Laden anstossen
            return null;
        }
        Img full = image(c);
        // Bildstreifen mit mehreren Frames: animiert
        if (full.frames > 1) return animatedTexture(c, full);
        net.minecraft.class_2960 id = TEXTURES.get(c.id());
        if (id == null) {
            // The id path is cosmetic/<id>. Official and custom ids hold only a-z, 0-9 and _ by
            // construction.
            id = net.minecraft.class_2960.method_60655("zxf-texturepack-builder", "cosmetic/" + c.id());
            // Registered once; later calls return the cached id, so a changed image needs forget
            // before it shows.
            net.minecraft.class_310.method_1551().method_1531()
                    .method_4616(id, new net.minecraft.class_1043(() -> "ZxF Cosmetic " + c.id(), image(c).toNative()));
            TEXTURES.put(c.id(), id);
        }
        return id;
    }

    /** Registriert einmal eine Textur in Frame-Groesse und schreibt bei jedem
     *  Frame-Wechsel (alle 90 ms) die Pixel des aktuellen Frames hinein. */
    private static net.minecraft.class_2960 animatedTexture(Cosmetic c, Img strip) {
        // Frames are stacked vertically. A 64x128 strip with 4 frames gives fh = 32, and frame f
        // starts at row f*32. Rows left over by the integer division are never shown.
        int fh = strip.h / strip.frames;
        Anim a = ANIMS.get(c.id());
        if (a == null) {
            a = new Anim();
            a.id = net.minecraft.class_2960.method_60655("zxf-texturepack-builder", "cosmetic/anim_" + c.id());
            // erster Frame als Starttextur
            a.tex = new net.minecraft.class_1043(() -> "ZxF Cosmetic " + c.id(), strip.crop(0, 0, strip.w, fh).toNative());
            net.minecraft.class_310.method_1551().method_1531().method_4616(a.id, a.tex);
            ANIMS.put(c.id(), a);
        }
        // The frame index comes from wall-clock time at 90 ms per frame. At 1000 ms with 4 frames,
        // 1000/90 = 11 and 11 % 4 = 3. Every caller therefore sees the same frame.
        int f = (int) ((System.currentTimeMillis() / 90L) % strip.frames);
        // Pixels are rewritten only when the frame changes and method_4525 returns an image;
        // method_4524 then runs once after the full copy.
        if (f != a.frame && a.tex.method_4525() != null) {
            a.frame = f;
            net.minecraft.class_1011 img = a.tex.method_4525();
            int y0 = f * fh;
            // Copies rows y0 to y0+fh-1 of the strip into rows 0 to fh-1 of the texture image.
            for (int y = 0; y < fh; y++) for (int x = 0; x < strip.w; x++) {
                img.method_61941(x, y, strip.get(x, y0 + y));
            }
            a.tex.method_4524();
        }
        return a.id;
    }
}
