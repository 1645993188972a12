/*
 * Defines in code every editable texture slot of the builder, grouped into categories, and builds
 * the list lazily once before caching it. Small factory helpers turn a texture name into a Slot.
 * Each helper fixes the slot id prefix, the PNG path under assets/minecraft/textures/, the model
 * names and the preview mode, and build() calls them category by category. Lookups by slot id walk
 * the cached list. Category and slot order is the order in which entries are added, because
 * ArrayList.add and List.of both keep insertion order.
 */
package zxf.texturebuilder.catalog;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1802;

/** The full list of customizable textures, grouped into categories. */
public final class Catalog {
    /**
     * Null until the first categories() call; after that it holds the same list for every caller.
     */
    private static List<Category> categories;

    private Catalog() {}

    /**
     * Builds the catalog on the first call and returns that same cached list on each later call.
     */
    public static List<Category> categories() {
        if (categories == null) categories = build();
        return categories;
    }

    /**
     * Linear search over every category's slots in catalog order. It returns the first slot whose
     * id equals the argument, or null if none does. For example, slot("item/mace") finds the
     * combat entry, but slot("mace") finds nothing because item() prefixes its ids. A null
     * argument matches nothing, because equals is called on the stored id. Since the first match
     * wins, slot ids must stay unique across categories, or later slots with the same id can never
     * be found.
     */
    public static Slot slot(String id) {
        for (Category cat : categories())
            for (Slot s : cat.slots()) if (s.id.equals(id)) return s;
        // Also reached when the id is a category id rather than a slot id, such as "sky".
        return null;
    }

    // ---- short aliases to keep the definitions readable ----
    private static final String TEX = "assets/minecraft/textures/";

    /**
     * Expands a path relative to the textures folder into a full asset path, e.g. t("item/bow")
     * gives "assets/minecraft/textures/item/bow.png". The argument must leave out the .png
     * extension, or the extension ends up twice.
     */
    static String t(String p) { return TEX + p + ".png"; }

    /**
     * Single-texture item slot. The id is "item/" + name, the one file is the matching item PNG
     * with no legacy fallback, the model list holds just the name, and the preview is SINGLE. For
     * example, item("mace", ...) yields id "item/mace", file
     * "assets/minecraft/textures/item/mace.png" and models ["mace"].
     */
    private static Slot item(String name, String label, class_1792 icon) {
        return new Slot("item/" + name, label, icon,
                List.of(FileSpec.of(t("item/" + name))), List.of(), List.of(name), Slot.Preview.SINGLE);
    }

    /**
     * Same as item() but for block textures: the id is "block/" + name and the model list is
     * empty. For example, block("sand", ...) gives id "block/sand" and file
     * "assets/minecraft/textures/block/sand.png".
     */
    private static Slot block(String name, String label, class_1792 icon) {
        return new Slot("block/" + name, label, icon,
                List.of(FileSpec.of(t("block/" + name))), List.of(), List.of(), Slot.Preview.SINGLE);
    }

    /**
     * General slot builder for slots with several files or a custom preview. The id is used
     * exactly as given, with no prefix, and the varargs files keep their order. dirs is always
     * empty here, so no slot made by this helper is a directory slot.
     */
    private static Slot group(String id, String label, class_1792 icon, Slot.Preview pv, List<String> models, FileSpec... files) {
        return new Slot(id, label, icon, List.of(files), List.of(), models, pv);
    }

    /**
     * Armor-set slot with id "armor/" + mat, a GRID preview and six files: the four item icons
     * named after mat, then the two worn-layer textures. Each worn layer has a models/armor
     * fallback named after legacyMat, which for gold differs from the item material. For example,
     * armor("golden", "gold", ...) targets item/golden_helmet.png and
     * entity/equipment/humanoid/gold.png, with legacy models/armor/gold_layer_1.png for the second
     * one.
     */
    private static Slot armor(String mat, String legacyMat, String label, class_1792 icon) {
        return group("armor/" + mat, label, icon, Slot.Preview.GRID,
                List.of(mat + "_helmet", mat + "_chestplate", mat + "_leggings", mat + "_boots"),
                FileSpec.of(t("item/" + mat + "_helmet")),
                FileSpec.of(t("item/" + mat + "_chestplate")),
                FileSpec.of(t("item/" + mat + "_leggings")),
                FileSpec.of(t("item/" + mat + "_boots")),
                FileSpec.of(t("entity/equipment/humanoid/" + legacyMat), t("models/armor/" + legacyMat + "_layer_1")),
                FileSpec.of(t("entity/equipment/humanoid_leggings/" + legacyMat), t("models/armor/" + legacyMat + "_layer_2")));
    }

    /**
     * Assembles all categories in display order. The cosmetics category has no slots at all. The
     * skybox slot is the only one built with directories (three sky folder prefixes) and no files,
     * so isDir() is true for it alone. The glint armor file carries two legacy paths. The moon
     * slot uses eight cell specs, one per phase, each pairing a modern single image with cell 0 to
     * 7 of the same 4-column, 2-row moon_phases sheet. Some group slots pass an empty model list,
     * while crossbow lists one model for six textures. The same icon item may appear in several
     * places, e.g. the end stone item for both End-Himmel and Endstein.
     */
    private static List<Category> build() {
        // The order of additions to this list is the order that categories() returns.
        List<Category> list = new ArrayList<>();

        // ---- Cosmetics ----
        list.add(new Category("cosmetics", "Cosmetics", class_1802.field_8833, List.of()));

        // ---- Totem ----
        list.add(new Category("totem", "Totem", class_1802.field_8288, List.of(
                item("totem_of_undying", "Totem der Unsterblichkeit", class_1802.field_8288)
        )));

        // ---- Schwerter ----
        list.add(new Category("swords", "Schwerter", class_1802.field_8802, List.of(
                item("netherite_sword", "Netheritschwert", class_1802.field_22022),
                item("diamond_sword", "Diamantschwert", class_1802.field_8802),
                item("iron_sword", "Eisenschwert", class_1802.field_8371),
                item("golden_sword", "Goldschwert", class_1802.field_8845),
                item("copper_sword", "Kupferschwert", class_1802.field_61338),
                item("stone_sword", "Steinschwert", class_1802.field_8528),
                item("wooden_sword", "Holzschwert", class_1802.field_8091)
        )));

        // ---- Werkzeuge ----
        list.add(new Category("tools", "Werkzeuge", class_1802.field_8377, List.of(
                item("netherite_pickaxe", "Netheritspitzhacke", class_1802.field_22024),
                item("diamond_pickaxe", "Diamantspitzhacke", class_1802.field_8377),
                item("iron_pickaxe", "Eisenspitzhacke", class_1802.field_8403),
                item("netherite_axe", "Netheritaxt", class_1802.field_22025),
                item("diamond_axe", "Diamantaxt", class_1802.field_8556),
                item("netherite_shovel", "Netheritschaufel", class_1802.field_22023),
                item("diamond_shovel", "Diamantschaufel", class_1802.field_8250)
        )));

        // ---- Rüstung ----
        list.add(new Category("armor", "Rüstung", class_1802.field_8058, List.of(
                armor("netherite", "netherite", "Netherit-Rüstung", class_1802.field_22028),
                armor("diamond", "diamond", "Diamant-Rüstung", class_1802.field_8058),
                armor("iron", "iron", "Eisen-Rüstung", class_1802.field_8523),
                armor("golden", "gold", "Gold-Rüstung", class_1802.field_8678),
                group("elytra", "Elytra", class_1802.field_8833, Slot.Preview.SINGLE,
                        List.of("elytra", "elytra_broken"),
                        FileSpec.of(t("item/elytra")), FileSpec.of(t("item/elytra_broken")),
                        FileSpec.of(t("entity/equipment/wings/elytra"), t("entity/elytra")))
        )));

        // ---- Armor Glint ----
        list.add(new Category("glint", "Armor Glint", class_1802.field_8598, List.of(
                group("glint", "Verzauberungs-Glint", class_1802.field_8598, Slot.Preview.GLINT, List.of(),
                        FileSpec.of(t("misc/enchanted_glint_item"), t("misc/enchanted_item_glint")),
                        FileSpec.of(t("misc/enchanted_glint_armor"), t("misc/enchanted_glint_entity"), t("misc/enchanted_item_glint")))
        )));

        // ---- Himmel ----
        list.add(new Category("sky", "Himmel", class_1802.field_8869, List.of(
                new Slot("skybox", "Skybox", class_1802.field_8869, List.of(), List.of(
                        "assets/minecraft/optifine/sky/",
                        "assets/minecraft/mcpatcher/sky/",
                        "assets/fabricskyboxes/sky/"), List.of(), Slot.Preview.SKY),
                group("sun", "Sonne", class_1802.field_17525, Slot.Preview.CELESTIAL, List.of(),
                        FileSpec.of(t("environment/celestial/sun"), t("environment/sun"))),
                group("moon", "Mond", class_1802.field_8557, Slot.Preview.CELESTIAL, List.of(),
                        // neues Einzelbild ODER Zelle der alten 4×2-moon_phases.png
                        FileSpec.cell(t("environment/celestial/moon/full_moon"),     t("environment/moon_phases"), 0, 4, 2),
                        FileSpec.cell(t("environment/celestial/moon/waning_gibbous"), t("environment/moon_phases"), 1, 4, 2),
                        FileSpec.cell(t("environment/celestial/moon/third_quarter"), t("environment/moon_phases"), 2, 4, 2),
                        FileSpec.cell(t("environment/celestial/moon/waning_crescent"), t("environment/moon_phases"), 3, 4, 2),
                        FileSpec.cell(t("environment/celestial/moon/new_moon"),      t("environment/moon_phases"), 4, 4, 2),
                        FileSpec.cell(t("environment/celestial/moon/waxing_crescent"), t("environment/moon_phases"), 5, 4, 2),
                        FileSpec.cell(t("environment/celestial/moon/first_quarter"), t("environment/moon_phases"), 6, 4, 2),
                        FileSpec.cell(t("environment/celestial/moon/waxing_gibbous"), t("environment/moon_phases"), 7, 4, 2)),
                group("clouds", "Wolken", class_1802.field_19044, Slot.Preview.SINGLE, List.of(),
                        FileSpec.of(t("environment/clouds"))),
                group("end_sky", "End-Himmel", class_1802.field_20399, Slot.Preview.SINGLE, List.of(),
                        FileSpec.of(t("environment/end_sky")))
        )));

        // ---- Crystals ----
        list.add(new Category("crystals", "Crystals", class_1802.field_8301, List.of(
                group("end_crystal", "Endkristall", class_1802.field_8301, Slot.Preview.CRYSTAL, List.of("end_crystal"),
                        FileSpec.of(t("entity/end_crystal/end_crystal")),
                        FileSpec.of(t("item/end_crystal")),
                        FileSpec.of(t("entity/end_crystal/end_crystal_beam")))
        )));

        // ---- Enderperlen ----
        list.add(new Category("pearls", "Enderperlen", class_1802.field_8634, List.of(
                item("ender_pearl", "Enderperle", class_1802.field_8634)
        )));

        // ---- Gaps ----
        list.add(new Category("gaps", "Gaps", class_1802.field_8463, List.of(
                item("golden_apple", "Goldener Apfel", class_1802.field_8463),
                item("experience_bottle", "Erfahrungsfläschchen", class_1802.field_8287),
                item("golden_carrot", "Goldene Karotte", class_1802.field_8071),
                item("wind_charge", "Windkugel", class_1802.field_49098),
                item("firework_rocket", "Feuerwerksrakete", class_1802.field_8639)
        )));

        // ---- Kampf ----
        list.add(new Category("combat", "Kampf", class_1802.field_8102, List.of(
                group("bow", "Bogen", class_1802.field_8102, Slot.Preview.SINGLE,
                        List.of("bow", "bow_pulling_0", "bow_pulling_1", "bow_pulling_2"),
                        FileSpec.of(t("item/bow")),
                        FileSpec.of(t("item/bow_pulling_0")),
                        FileSpec.of(t("item/bow_pulling_1")),
                        FileSpec.of(t("item/bow_pulling_2"))),
                group("crossbow", "Armbrust", class_1802.field_8399, Slot.Preview.SINGLE, List.of("crossbow"),
                        FileSpec.of(t("item/crossbow_standby")),
                        FileSpec.of(t("item/crossbow_pulling_0")),
                        FileSpec.of(t("item/crossbow_pulling_1")),
                        FileSpec.of(t("item/crossbow_pulling_2")),
                        FileSpec.of(t("item/crossbow_arrow")),
                        FileSpec.of(t("item/crossbow_firework"))),
                item("mace", "Streitkolben", class_1802.field_49814),
                group("trident", "Dreizack", class_1802.field_8547, Slot.Preview.SINGLE, List.of("trident"),
                        FileSpec.of(t("item/trident")), FileSpec.of(t("entity/trident"))),
                group("shield", "Schild", class_1802.field_8255, Slot.Preview.SINGLE, List.of("shield"),
                        FileSpec.of(t("entity/shield_base_nopattern")),
                        FileSpec.of(t("entity/shield_base"))),
                item("arrow", "Pfeil", class_1802.field_8107)
        )));

        // ---- Blöcke ----
        list.add(new Category("blocks", "Blöcke", class_1802.field_8281, List.of(
                block("obsidian", "Obsidian", class_1802.field_8281),
                group("cobweb", "Cobweb", class_1802.field_8786, Slot.Preview.SINGLE, List.of("cobweb"), FileSpec.of(t("block/cobweb"))),
                block("crying_obsidian", "Weinender Obsidian", class_1802.field_22421),
                group("respawn_anchor", "Seelenanker", class_1802.field_23141, Slot.Preview.GRID, List.of(),
                        FileSpec.of(t("block/respawn_anchor_side4")),
                        FileSpec.of(t("block/respawn_anchor_top")),
                        FileSpec.of(t("block/respawn_anchor_side0")),
                        FileSpec.of(t("block/respawn_anchor_top_off")),
                        FileSpec.of(t("block/respawn_anchor_side1")),
                        FileSpec.of(t("block/respawn_anchor_side2")),
                        FileSpec.of(t("block/respawn_anchor_side3")),
                        FileSpec.of(t("block/respawn_anchor_bottom"))),
                block("glowstone", "Leuchtstein", class_1802.field_8801),
                block("stone", "Stein", class_1802.field_20391),
                block("cobblestone", "Bruchstein", class_1802.field_20412),
                block("deepslate", "Tiefenschiefer", class_1802.field_28866),
                block("netherrack", "Netherrack", class_1802.field_8328),
                group("grass", "Grasblock", class_1802.field_8270, Slot.Preview.SINGLE, List.of(),
                        FileSpec.of(t("block/grass_block_side")),
                        FileSpec.of(t("block/grass_block_top")),
                        FileSpec.of(t("block/grass_block_side_overlay")),
                        FileSpec.of(t("block/grass_block_snow"))),
                block("snow", "Schnee", class_1802.field_8246),
                block("sand", "Sand", class_1802.field_8858),
                block("end_stone", "Endstein", class_1802.field_20399)
        )));

        // ---- Feuer ----
        list.add(new Category("fire", "Feuer", class_1802.field_8884, List.of(
                group("fire", "Feuer", class_1802.field_8884, Slot.Preview.SINGLE, List.of(),
                        FileSpec.of(t("block/fire_0")), FileSpec.of(t("block/fire_1"))),
                group("soul_fire", "Seelenfeuer", class_1802.field_22001, Slot.Preview.SINGLE, List.of(),
                        FileSpec.of(t("block/soul_fire_0")), FileSpec.of(t("block/soul_fire_1")))
        )));

        // ---- HUD ----
        list.add(new Category("hud", "HUD", class_1802.field_8143, List.of(
                group("crosshair", "Fadenkreuz", class_1802.field_27070, Slot.Preview.SINGLE, List.of(),
                        FileSpec.of(t("gui/sprites/hud/crosshair"))),
                group("hotbar", "Hotbar", class_1802.field_8143, Slot.Preview.SINGLE, List.of(),
                        FileSpec.of(t("gui/sprites/hud/hotbar")),
                        FileSpec.of(t("gui/sprites/hud/hotbar_selection")),
                        FileSpec.of(t("gui/sprites/hud/hotbar_offhand_left")),
                        FileSpec.of(t("gui/sprites/hud/hotbar_offhand_right"))),
                group("hearts", "Herzen", class_1802.field_8264, Slot.Preview.GRID, List.of(),
                        FileSpec.of(t("gui/sprites/hud/heart/full")),
                        FileSpec.of(t("gui/sprites/hud/heart/half")),
                        FileSpec.of(t("gui/sprites/hud/heart/container")),
                        FileSpec.of(t("gui/sprites/hud/heart/full_blinking")),
                        FileSpec.of(t("gui/sprites/hud/heart/half_blinking")),
                        FileSpec.of(t("gui/sprites/hud/heart/container_blinking"))),
                group("inventory", "Inventar", class_1802.field_8106, Slot.Preview.SINGLE, List.of(),
                        FileSpec.of(t("gui/container/inventory")))
        )));

        // Returned as built and then cached by categories(). The slot lists inside are List.of and
        // cannot be modified, unlike this outer ArrayList.
        return list;
    }
}
