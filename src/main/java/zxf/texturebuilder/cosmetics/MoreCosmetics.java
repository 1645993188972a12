/*
 * Fills six caller-supplied lists with cosmetic entries. Capes and glints are stored as deferred
 * generator calls, hats, face pieces and back items as fixed sets of Box parts, and wings are
 * added by handing the wing list to WingModels. The class has no fields, so the only state touched
 * is those lists, which are appended to in source order and never cleared or read. Each entry
 * pairs an id string with a display name, and nothing is cached, so calling addAll twice on the
 * same lists adds every entry twice.
 */
package zxf.texturebuilder.cosmetics;

import java.util.List;

/**
 * Zusätzliche Cosmetics: künstlerische Capes, verspielte Hüte/Gesichter, neue Rücken-Gegenstände
 * sowie Glints.
 */
final class MoreCosmetics {

    /**
     * The private constructor keeps the class from being instantiated; it is used only through its
     * static methods.
     */
    private MoreCosmetics() {}

    // ---- Kurzschreibweise für Box ---------------------
    private static Box b(float x, float y, float z, float w, float h, float d, int c) {
        // Seven-argument shorthand: it forwards to the Box constructor without a style value, so
        // every part built through this overload gets whatever Box does when no style is given.
        return new Box(x, y, z, w, h, d, c);
    }
    /**
     * Eight-argument shorthand: it passes the trailing int straight through as Box's style; the
     * style values used in this file are 1, 2, 3 and 4.
     */
    private static Box b(float x, float y, float z, float w, float h, float d, int c, int style) {
        return new Box(x, y, z, w, h, d, c, style);
    }

    /**
     * The five lists used with add must be non-null; the wing list is only handed on. Because the
     * lists are never read here, entries already in them stay and come before the new ones.
     * Nothing here checks for duplicate ids, and each id written in this method differs from the
     * others.
     */
    static void addAll(List<Cosmetic> capes, List<Cosmetic> wings, List<Cosmetic> heads,
                       List<Cosmetic> faces, List<Cosmetic> backs, List<Cosmetic> glints) {
        // ---- Capes ------------------------------------------------------------------
        capes.add(Cosmetic.cape("cape_error", "ERROR", () -> Designs.errorCape(false)));
        // Both ERROR capes call the same generator and differ only in the boolean. Each cape's
        // design is wrapped in a lambda or method reference, so no design work runs during addAll.
        // The generator runs each time the stored function is invoked.
        capes.add(Cosmetic.cape("cape_error_white", "ERROR Weiß", () -> Designs.errorCape(true)));
        // The koi cape passes its two int values into a parameterised generator, while the neon
        // koi below is a no-argument method reference.
        capes.add(Cosmetic.cape("cape_koi", "Koi Yin-Yang", () -> Designs.koiCape(0xFFFFB627, 0xFFFF3BEA)));
        capes.add(Cosmetic.cape("cape_neon_koi", "Neon-Koi", Designs::neonKoiCape));
        // From here on every cape is a no-argument method reference into ArtCapes. Each must fit
        // the same functional type that the lambdas above satisfy.
        capes.add(Cosmetic.cape("cape_samurai", "Samurai", ArtCapes::samurai));
        capes.add(Cosmetic.cape("cape_magma", "Magma", ArtCapes::magma));
        capes.add(Cosmetic.cape("cape_red_sun", "Rote Sonne", ArtCapes::redSun));
        capes.add(Cosmetic.cape("cape_moon_night", "Mondnacht", ArtCapes::moonNight));
        capes.add(Cosmetic.cape("cape_black_hole", "Schwarzes Loch", ArtCapes::blackHole));
        capes.add(Cosmetic.cape("cape_obsidian_rift", "Obsidian-Riss", ArtCapes::obsidianRift));
        capes.add(Cosmetic.cape("cape_synthwave", "Synthwave", ArtCapes::synthwave));
        capes.add(Cosmetic.cape("cape_aurora", "Nordlicht", ArtCapes::aurora));
        capes.add(Cosmetic.cape("cape_clouds", "Wolkenmeer", ArtCapes::clouds));
        capes.add(Cosmetic.cape("cape_cherry_branch", "Kirschzweig", ArtCapes::cherryBranch));
        capes.add(Cosmetic.cape("cape_marble_gold", "Marmor & Gold", ArtCapes::marbleGold));
        capes.add(Cosmetic.cape("cape_pastel_mountains", "Pastellberge", ArtCapes::pastelMountains));
        capes.add(Cosmetic.cape("cape_ice_crystal", "Eiskristall", ArtCapes::iceCrystal));

        // ---- Flügel -------
        WingModels.addAll(wings);

        // ---- Hüte -------------------------------------------------------------------
        int duck = 0xFFFFD83A;
        // Each b call is one part: x, y, z, then w, h, d, the int c and an optional style. The
        // eyes mirror across x = 0: the left one starts at -2.7 and with w = 0.6 ends at -2.1, and
        // the right one runs from 2.1 to 2.7. The wings do the same, since -4.0 + 0.6 = -3.4, and
        // the right wing runs from 3.4 to 4.0.
        heads.add(Cosmetic.head("head_duck", "Ente", false,
                b(-3.5f, -11.5f, -3.0f, 7, 3.5f, 7, duck, Box.GRADIENT),        // Körper
                b(-2.5f, -15.0f, -4.5f, 5, 4.0f, 4, duck),           // Kopf
                b(-2.0f, -12.8f, -7.0f, 4, 1.4f, 2.5f, 0xFFFF8A1F),  // Schnabel
                b(-2.7f, -14.0f, -4.3f, 0.6f, 1.0f, 1, 0xFF101010),  // Augen
                b( 2.1f, -14.0f, -4.3f, 0.6f, 1.0f, 1, 0xFF101010),
                b(-1.5f, -13.0f, 3.5f, 3.0f, 2.0f, 1.5f, duck),      // Schwanz
                b(-4.0f, -10.5f, -1.5f, 0.6f, 2.0f, 4, 0xFFF2C21F),  // Flügel
                b( 3.4f, -10.5f, -1.5f, 0.6f, 2.0f, 4, 0xFFF2C21F)));
        // leaf is used only by the four ring parts of the wreath.
        int leaf = 0xFF5DBB3F;
        // The four ring parts close into a square. The front one starts at x = -4.6 and with w =
        // 9.2 ends at 4.6, which is also the end of the right one (3.6 + 1). The front and back
        // parts at z = -4.6 and z = 3.6, each 1 deep, bound the sides, which run from -3.6 with d
        // = 7.2 to 3.6.
        heads.add(Cosmetic.head("head_flowers", "Blumenkranz", false,
                b(-4.6f, -9.0f, -4.6f, 9.2f, 1.2f, 1, leaf),       // Kranz vorn
                b(-4.6f, -9.0f, 3.6f, 9.2f, 1.2f, 1, leaf),        // hinten
                b(-4.6f, -9.0f, -3.6f, 1, 1.2f, 7.2f, leaf),       // links
                b( 3.6f, -9.0f, -3.6f, 1, 1.2f, 7.2f, leaf),       // rechts
                b(-3.2f, -9.8f, -5.0f, 1.6f, 1.6f, 1, 0xFFFF7AB8), // Blüten
                b( 0.6f, -9.8f, -5.0f, 1.6f, 1.6f, 1, 0xFFFFFFFF),
                b(-1.2f, -9.4f, -5.1f, 0.8f, 0.8f, 0.4f, 0xFFFFE14A),
                b( 2.6f, -9.4f, -5.1f, 0.8f, 0.8f, 0.4f, 0xFFFFE14A),
                b(-5.0f, -9.8f, -1.0f, 1, 1.6f, 1.6f, 0xFFFF7AB8),
                b( 4.0f, -9.8f, 1.0f, 1, 1.6f, 1.6f, 0xFFFFFFFF),
                b( 1.0f, -9.8f, 4.0f, 1.6f, 1.6f, 1, 0xFFFF7AB8),
                b(-2.6f, -9.8f, 4.0f, 1.6f, 1.6f, 1, 0xFFB57BFF),
                b(-0.8f, -10.6f, -4.9f, 0.8f, 1.4f, 0.5f, 0xFF7ED957), // Stiele
                b( 3.8f, -10.6f, -2.8f, 0.5f, 1.4f, 0.8f, 0xFF7ED957)));
        int straw = 0xFFE8C26A;
        // The band is 0.1 larger than the crown on each side (-4.4 against -4.3, 8.8 against 8.6),
        // so its faces lie just outside the crown's.
        heads.add(Cosmetic.head("head_strawhat", "Strohhut", false,
                b(-7.0f, -8.5f, -7.0f, 14, 0.6f, 14, straw, Box.WEAVE),       // Krempe
                b(-4.3f, -11.5f, -4.3f, 8.6f, 3.0f, 8.6f, straw, Box.WEAVE),  // Krone
                b(-4.4f, -9.4f, -4.4f, 8.8f, 0.9f, 8.8f, 0xFFD0212F)));  // Hutband
        int sombrero = 0xFFF2D33C;
        // The two edge strips at z = -8.0 and z = 7.2 are each 0.8 deep, so they end flush with
        // the brim, which runs from -8.0 to 8.0 (-8.0 + 16). The band again reaches 0.1 past the
        // crown on each side.
        heads.add(Cosmetic.head("head_sombrero", "Sombrero", false,
                b(-8.0f, -8.4f, -8.0f, 16, 0.6f, 16, sombrero, Box.WEAVE),    // Krempe
                b(-3.5f, -12.5f, -3.5f, 7, 4.0f, 7, sombrero, Box.WEAVE),      // Krone
                b(-2.5f, -13.4f, -2.5f, 5, 1.0f, 5, sombrero, Box.WEAVE),
                b(-3.6f, -9.4f, -3.6f, 7.2f, 0.9f, 7.2f, 0xFF2D6CDB),
                b(-8.0f, -8.9f, -8.0f, 16, 0.5f, 0.8f, 0xFFD94A2A),
                b(-8.0f, -8.9f, 7.2f, 16, 0.5f, 0.8f, 0xFFD94A2A)));
        // The dark band extends 0.1 beyond the crown (-4.3 against -4.2). The thin part at y -11.8
        // with h = 0.4 overlaps the crown's start at -11.5 by 0.1 and sticks out 0.3 past it.
        heads.add(Cosmetic.head("head_fedora", "Fedora", false,
                b(-6.0f, -8.4f, -6.0f, 12, 0.6f, 12, 0xFF1E1E22),     // Krempe
                b(-4.2f, -11.5f, -4.2f, 8.4f, 3.0f, 8.4f, 0xFF26262C, Box.GRADIENT), // Krone
                b(-3.6f, -11.8f, -3.0f, 7.2f, 0.4f, 6, 0xFF18181C),
                b(-4.3f, -9.2f, -4.3f, 8.6f, 0.8f, 8.6f, 0xFF5A1E1E)));
        int am = 0xFFB57BFF;
        int obs = 0xFF2A1A3A;
        // This is the only head entry with true as the third argument; every other hat passes
        // false. The ring spans -4.5 to 4.5 like the wreath, and all six crystal parts use style
        // 2.
        heads.add(Cosmetic.head("head_amethyst_halo", "Amethyst-Halo", true,
                b(-4.5f, -11.0f, -4.5f, 9, 1, 1, obs),   // Ring vorn
                b(-4.5f, -11.0f, 3.5f, 9, 1, 1, obs),    // hinten
                b(-4.5f, -11.0f, -3.5f, 1, 1, 7, obs),   // Seiten
                b( 3.5f, -11.0f, -3.5f, 1, 1, 7, obs),
                b(-3.5f, -13.0f, -4.8f, 1.4f, 2.2f, 1.4f, am, Box.GLOW), // Kristalle
                b( 1.5f, -12.6f, -4.8f, 1.2f, 1.8f, 1.2f, am, Box.GLOW),
                b(-4.8f, -12.8f, -1.0f, 1.3f, 2.0f, 1.3f, am, Box.GLOW),
                b( 3.6f, -13.2f, 1.0f, 1.4f, 2.4f, 1.4f, am, Box.GLOW),
                b( 0.5f, -12.8f, 3.6f, 1.2f, 2.0f, 1.2f, am, Box.GLOW),
                b(-2.5f, -12.4f, 3.6f, 1, 1.6f, 1, 0xFFE3C8FF, Box.GLOW)));
        // gold is reused by the monocle face and by the sword's guard and pommel, so changing it
        // here changes all of them.
        int gold = 0xFFFFC93C;
        // The corner spikes at -2.5 and 1.5, each 1 wide, end at -1.5 and 2.5, so they line up
        // with the 5-wide band starting at -2.5. Every spike ends at y = -9.6, where the band
        // begins. The middle spike starts at -11.4 instead of -11.0.
        heads.add(Cosmetic.head("head_minicrown", "Mini-Krone", false,
                b(-2.5f, -9.6f, -2.5f, 5, 1.6f, 5, gold, Box.GRADIENT), // Reifen
                b(-2.5f, -11.0f, -2.5f, 1, 1.4f, 1, gold),   // Zacken
                b( 1.5f, -11.0f, -2.5f, 1, 1.4f, 1, gold),
                b(-2.5f, -11.0f, 1.5f, 1, 1.4f, 1, gold),
                b( 1.5f, -11.0f, 1.5f, 1, 1.4f, 1, gold),
                b(-0.5f, -11.4f, -2.5f, 1, 1.8f, 1, gold),
                b(-0.6f, -9.3f, -2.8f, 1.2f, 1.0f, 0.4f, 0xFFE0103A), // Juwelen
                b(-2.8f, -9.0f, -0.6f, 0.4f, 1.0f, 1.2f, 0xFF3BC3FF)));
        int steel = 0xFFC9CED6;
        // The side plates start at -4.6 and 3.9 and are 0.7 wide, ending at -3.9 and 4.6, so each
        // overhangs the rim (-4.5 to 4.5) by 0.1. The crest is 10 deep from z = -5.0, so it spans
        // -5.0 to 5.0, past the rim at both ends.
        heads.add(Cosmetic.head("head_gladiator", "Gladiatorhelm", false,
                b(-4.5f, -8.7f, -4.5f, 9, 1.0f, 9, steel, Box.GRADIENT), // Rand
                b(-4.6f, -8.0f, -4.5f, 0.7f, 6.0f, 9, steel, Box.GRADIENT), // links
                b( 3.9f, -8.0f, -4.5f, 0.7f, 6.0f, 9, steel, Box.GRADIENT), // rechts
                b(-4.5f, -8.0f, 3.9f, 9, 7.0f, 0.7f, steel, Box.GRADIENT),  // hinten
                b(-4.5f, -5.0f, -4.7f, 2.0f, 4.0f, 0.6f, steel),
                b( 2.5f, -5.0f, -4.7f, 2.0f, 4.0f, 0.6f, steel),
                b(-0.4f, -8.0f, -4.7f, 0.8f, 4.0f, 0.6f, steel), // Nase
                b(-0.7f, -12.2f, -5.0f, 1.4f, 3.6f, 10, 0xFFD0212F, Box.STRIPES)));     // Federkamm
        // Each horn is three parts mirrored across x = 0. The bases run -6.5 to -4.5 and 4.5 to
        // 6.5, the middles -7.5 to -6.3 and 6.3 to 7.5, and the tips -7.7 to -6.9 and 6.9 to 7.7.
        heads.add(Cosmetic.head("head_viking", "Wikingerhelm", false,
                b(-4.5f, -9.2f, -4.5f, 9, 2.6f, 9, 0xFF8A8F98, Box.GRADIENT),    // Kuppel
                b(-4.7f, -6.8f, -4.7f, 9.4f, 1.0f, 9.4f, 0xFF6B4A2B), // Rand
                b(-6.5f, -9.0f, -1.0f, 2, 1.5f, 1.5f, 0xFFEDE3C8),    // Hörner
                b(-7.5f, -11.2f, -0.8f, 1.2f, 2.4f, 1.2f, 0xFFEDE3C8),
                b(-7.7f, -12.4f, -0.6f, 0.8f, 1.3f, 0.8f, 0xFFD9CDB0),
                b( 4.5f, -9.0f, -1.0f, 2, 1.5f, 1.5f, 0xFFEDE3C8),
                b( 6.3f, -11.2f, -0.8f, 1.2f, 2.4f, 1.2f, 0xFFEDE3C8),
                b( 6.9f, -12.4f, -0.6f, 0.8f, 1.3f, 0.8f, 0xFFD9CDB0),
                b(-0.4f, -8.0f, -4.8f, 0.8f, 4.2f, 0.4f, 0xFF8A8F98)));
        // Each pupil lies inside its eye's x range: the left eye spans -3.6 to -1.0 and its pupil
        // -3.0 to -1.7. The pupils start at z = -4.3, 0.3 beyond the eyes' start at -4.0.
        heads.add(Cosmetic.head("head_frog", "Frosch", false,
                b(-4.5f, -10.0f, -4.5f, 9, 2.0f, 9, 0xFF5DBB3F, Box.GRADIENT), // Kopf
                b(-3.6f, -12.2f, -4.0f, 2.6f, 2.6f, 2.6f, 0xFFF4F4F4), // Augen
                b( 1.0f, -12.2f, -4.0f, 2.6f, 2.6f, 2.6f, 0xFFF4F4F4),
                b(-3.0f, -11.4f, -4.3f, 1.3f, 1.3f, 0.4f, 0xFF101010),
                b( 1.6f, -11.4f, -4.3f, 1.3f, 1.3f, 0.4f, 0xFF101010),
                b(-2.5f, -8.6f, -4.7f, 5, 0.5f, 0.3f, 0xFFE0416A)));
        // The cap spans x -4.0 to 4.0, narrower than the crown at -5.0 to 5.0. It runs from y
        // -15.0 to -14.0, adjoining the crown where it starts.
        heads.add(Cosmetic.head("head_chef", "Kochmütze", false,
                b(-4.4f, -10.0f, -4.4f, 8.8f, 2.2f, 8.8f, 0xFFF4F4F4),
                b(-5.0f, -14.0f, -5.0f, 10, 4.0f, 10, 0xFFFFFFFF, Box.GRADIENT),  // Krone
                b(-4.0f, -15.0f, -4.0f, 8, 1.0f, 8, 0xFFFFFFFF)));
        // The band spans x -4.7 to 4.7. The two short connectors run from y -8.4 to -5.8,
        // overlapping both the band (-9.0 to -8.2) and the cups, which start at -6.0.
        heads.add(Cosmetic.head("head_headphones", "Kopfhörer", false,
                b(-4.7f, -9.0f, -0.8f, 9.4f, 0.8f, 1.6f, 0xFF1C1C21),  // Bügel
                b(-5.3f, -6.0f, -1.9f, 1, 3.6f, 3.6f, 0xFF26262C),     // Ohrmuscheln
                b( 4.3f, -6.0f, -1.9f, 1, 3.6f, 3.6f, 0xFF26262C),
                b(-5.6f, -5.2f, -1.1f, 0.3f, 2.0f, 2, 0xFFB040FF, Box.GLOW),
                b( 5.3f, -5.2f, -1.1f, 0.3f, 2.0f, 2, 0xFFB040FF, Box.GLOW),
                b(-4.9f, -8.4f, -0.6f, 0.6f, 2.6f, 1.2f, 0xFF1C1C21),
                b( 4.3f, -8.4f, -0.6f, 0.6f, 2.6f, 1.2f, 0xFF1C1C21)));
        int bow = 0xFFFF6FC8;
        // The bow sits off-centre. The knot spans x 1.8 to 3.2, and the loops run -0.4 to 1.8 and
        // 3.2 to 5.4, meeting the knot on both sides.
        heads.add(Cosmetic.head("head_bow", "Schleife", false,
                b( 1.8f, -9.6f, -1.0f, 1.4f, 1.4f, 1.4f, 0xFFE0489E), // Knoten
                b(-0.4f, -10.2f, -0.8f, 2.2f, 2.4f, 1, bow),          // Schlaufen
                b( 3.2f, -10.2f, -0.8f, 2.2f, 2.4f, 1, bow),
                b( 1.4f, -8.4f, -0.6f, 0.8f, 1.8f, 0.6f, bow),        // Enden
                b( 2.8f, -8.4f, -0.6f, 0.8f, 1.6f, 0.6f, bow)));

        // ---- Gesicht ----------------------------------------
        int black = 0xFF0E0E10;
        // The two lenses have different c values but mirrored geometry: -4.1 to -0.6 and 0.6 to
        // 4.1 (w = 3.5). The bridge fills the gap from -0.6 to 0.6.
        faces.add(Cosmetic.face("face_shades", "Retro-Shades",
                b(-4.4f, -5.4f, -4.6f, 8.8f, 0.5f, 0.4f, black),       // Rahmen
                b(-4.1f, -4.9f, -4.7f, 3.5f, 1.6f, 0.3f, 0xFFE0103A, Box.STRIPES), // Gläser
                b( 0.6f, -4.9f, -4.7f, 3.5f, 1.6f, 0.3f, 0xFF3BE37A, Box.STRIPES),
                b(-0.6f, -4.9f, -4.6f, 1.2f, 0.5f, 0.3f, black),       // Brücke
                b(-4.6f, -5.2f, -4.4f, 0.3f, 0.6f, 4.2f, black),       // Bügel
                b( 4.3f, -5.2f, -4.4f, 0.3f, 0.6f, 4.2f, black)));
        // The strip is 7.6 wide from -3.8, leaving 0.6 of the 8.8-wide frame (-4.4 to 4.4)
        // uncovered at each side.
        faces.add(Cosmetic.face("face_visor", "Neon-Visor",
                b(-4.4f, -5.6f, -4.7f, 8.8f, 2.0f, 0.5f, black),       // Rahmen
                b(-3.8f, -5.1f, -4.9f, 7.6f, 0.9f, 0.3f, 0xFFB040FF, Box.GLOW),
                b(-4.6f, -5.2f, -4.4f, 0.3f, 1.0f, 4.2f, black),
                b( 4.3f, -5.2f, -4.4f, 0.3f, 1.0f, 4.2f, black)));
        // Each lens stacks three 0.6-high stripes without gaps: -5.1 to -4.5, -4.5 to -3.9 and
        // -3.9 to -3.3. The lenses span -4.1 to -0.7 and 0.7 to 4.1.
        faces.add(Cosmetic.face("face_germany", "Schwarz-Rot-Gold",
                b(-4.4f, -5.5f, -4.6f, 8.8f, 0.4f, 0.4f, black),       // Rahmen
                // links: Schwarz / Rot / Gold
                b(-4.1f, -5.1f, -4.7f, 3.4f, 0.6f, 0.3f, 0xFF151515),
                b(-4.1f, -4.5f, -4.7f, 3.4f, 0.6f, 0.3f, 0xFFDD1F1F),
                b(-4.1f, -3.9f, -4.7f, 3.4f, 0.6f, 0.3f, 0xFFFFCE00),
                // rechts: Schwarz / Rot / Gold
                b( 0.7f, -5.1f, -4.7f, 3.4f, 0.6f, 0.3f, 0xFF151515),
                b( 0.7f, -4.5f, -4.7f, 3.4f, 0.6f, 0.3f, 0xFFDD1F1F),
                b( 0.7f, -3.9f, -4.7f, 3.4f, 0.6f, 0.3f, 0xFFFFCE00),
                b(-4.6f, -5.3f, -4.4f, 0.3f, 0.5f, 4.2f, black),
                b( 4.3f, -5.3f, -4.4f, 0.3f, 0.5f, 4.2f, black)));
        int pink = 0xFFFF7AB8;
        // Each heart is built from rows that narrow step by step. A full 3.1-wide row is followed
        // by rows of 2.1 and 1.1, each inset by 0.5 on both sides: -4.0 to -0.9, then -3.5 to
        // -1.4, then -3.0 to -1.9. The right heart mirrors this, for example 0.9 to 4.0.
        faces.add(Cosmetic.face("face_hearts", "Herzbrille",
                b(-4.0f, -5.6f, -4.7f, 1.5f, 1.0f, 0.4f, pink), b(-2.4f, -5.6f, -4.7f, 1.5f, 1.0f, 0.4f, pink),
                b(-4.0f, -4.7f, -4.7f, 3.1f, 1.0f, 0.4f, pink),
                b(-3.5f, -3.8f, -4.7f, 2.1f, 0.8f, 0.4f, pink),
                b(-3.0f, -3.1f, -4.7f, 1.1f, 0.6f, 0.4f, pink),
                b( 0.9f, -5.6f, -4.7f, 1.5f, 1.0f, 0.4f, pink), b( 2.5f, -5.6f, -4.7f, 1.5f, 1.0f, 0.4f, pink),
                b( 0.9f, -4.7f, -4.7f, 3.1f, 1.0f, 0.4f, pink), b( 1.4f, -3.8f, -4.7f, 2.1f, 0.8f, 0.4f, pink),
                b( 1.9f, -3.1f, -4.7f, 1.1f, 0.6f, 0.4f, pink),
                b(-0.9f, -5.0f, -4.6f, 1.8f, 0.4f, 0.3f, 0xFFFFFFFF), // Brücke
                b(-4.6f, -5.2f, -4.4f, 0.3f, 0.5f, 4.2f, 0xFFFFFFFF),
                b( 4.3f, -5.2f, -4.4f, 0.3f, 0.5f, 4.2f, 0xFFFFFFFF)));
        int bone = 0xFFEDE8DA;
        // bone is used only by the mask. Eyes, nose and teeth start at z = -4.8, 0.2 beyond the
        // mask's -4.6, and the three upright teeth at x -2.0, -0.2 and 1.6 are spaced 1.8 apart.
        faces.add(Cosmetic.face("face_skull", "Totenkopfmaske",
                b(-4.3f, -8.3f, -4.6f, 8.6f, 8.6f, 0.5f, bone, Box.GRADIENT),     // Maske
                b(-3.2f, -5.8f, -4.8f, 2.2f, 2.2f, 0.3f, 0xFF141414), // Augen
                b( 1.0f, -5.8f, -4.8f, 2.2f, 2.2f, 0.3f, 0xFF141414),
                b(-0.5f, -3.3f, -4.8f, 1, 1, 0.3f, 0xFF141414),       // Nase
                b(-2.6f, -1.6f, -4.8f, 5.2f, 0.4f, 0.3f, 0xFF3A3A3A), // Zähne
                b(-2.0f, -1.2f, -4.8f, 0.4f, 0.8f, 0.3f, 0xFF3A3A3A),
                b(-0.2f, -1.2f, -4.8f, 0.4f, 0.8f, 0.3f, 0xFF3A3A3A),
                b( 1.6f, -1.2f, -4.8f, 0.4f, 0.8f, 0.3f, 0xFF3A3A3A)));
        int fire = 0xFFFFD34A;
        // All cut features share fire and style 2 and start at z = -4.9, 0.2 beyond the mask's
        // -4.7. The stem spans y -9.4 to -8.2, reaching 1.0 past the mask's start at -8.4.
        faces.add(Cosmetic.face("face_pumpkin", "Kürbismaske",
                b(-4.4f, -8.4f, -4.7f, 8.8f, 8.8f, 0.6f, 0xFFE07A1F, Box.GRADIENT), // Maske
                b(-3.2f, -6.0f, -4.9f, 2, 1.6f, 0.3f, fire, Box.GLOW),       // Augen
                b( 1.2f, -6.0f, -4.9f, 2, 1.6f, 0.3f, fire, Box.GLOW),
                b(-0.6f, -4.2f, -4.9f, 1.2f, 1.0f, 0.3f, fire, Box.GLOW),    // Nase
                b(-3.0f, -2.6f, -4.9f, 6, 1.2f, 0.3f, fire, Box.GLOW),       // Mund
                b(-0.6f, -9.4f, -4.4f, 1.2f, 1.2f, 1, 0xFF5A8A2A)));  // Stiel
        // The side straps run from z -4.4 with d = 8.8 to 4.4, overlapping the rear strap, which
        // starts at z 4.3. The rear strap is 9.2 wide from -4.6, so it matches the side straps'
        // outer edges (-4.6 and 4.2 + 0.4 = 4.6).
        faces.add(Cosmetic.face("face_vr", "VR-Brille",
                b(-4.4f, -6.2f, -5.8f, 8.8f, 3.2f, 1.6f, 0xFFE8E8EC, Box.GRADIENT), // Gehäuse
                b(-4.0f, -5.8f, -6.0f, 8, 2.4f, 0.3f, 0xFF0A0A0F),
                b(-3.4f, -5.2f, -6.1f, 2.4f, 0.4f, 0.2f, 0xFF3BC3FF, Box.GLOW),
                b(-4.6f, -5.4f, -4.4f, 0.4f, 1.2f, 8.8f, 0xFF8A8A92),
                b( 4.2f, -5.4f, -4.4f, 0.4f, 1.2f, 8.8f, 0xFF8A8A92),
                b(-4.6f, -5.4f, 4.3f, 9.2f, 1.2f, 0.4f, 0xFF8A8A92)));
        // The stem spans z -6.2 to -3.6, and the bowl (-8.0 + 1.8 = -6.2) ends where the stem
        // begins. The dark part at x 1.6 to 3.0 lies inside the bowl's 1.4 to 3.2.
        faces.add(Cosmetic.face("face_pipe", "Pfeife",
                b( 1.0f, -2.0f, -6.2f, 0.8f, 0.8f, 2.6f, 0xFF4A2C14),  // Mundstück
                b( 1.4f, -3.6f, -8.0f, 1.8f, 2.4f, 1.8f, 0xFF6B3E1C, Box.GRADIENT), // Pfeifenkopf
                b( 1.6f, -3.8f, -7.8f, 1.4f, 0.3f, 1.4f, 0xFF2A1A0A)));
        // The bars at y -5.8 and -3.8 plus two sides spanning -5.4 to -3.8 form a ring from x 0.8
        // to 3.4. The chain runs from y -3.4 to -0.2 (h = 3.2).
        faces.add(Cosmetic.face("face_monocle", "Monokel",
                b( 0.8f, -5.8f, -4.6f, 2.6f, 0.4f, 0.3f, gold),  // oben
                b( 0.8f, -3.8f, -4.6f, 2.6f, 0.4f, 0.3f, gold),  // unten
                b( 0.8f, -5.4f, -4.6f, 0.4f, 1.6f, 0.3f, gold),
                b( 3.0f, -5.4f, -4.6f, 0.4f, 1.6f, 0.3f, gold),
                b( 3.1f, -3.4f, -4.5f, 0.3f, 3.2f, 0.3f, gold)));  // Kette
        faces.add(Cosmetic.face("face_clown", "Clownsnase",
                b(-1.0f, -4.0f, -5.8f, 2, 2.0f, 1.8f, 0xFFE0103A, Box.GRADIENT)));
        // The side tufts start 0.6 further out in y (-3.3 against -2.7) and reach 0.8 past each
        // end of the 5-wide bar: -3.3 against -2.5, and 3.3 against 2.5.
        faces.add(Cosmetic.face("face_mustache", "Schnurrbart",
                b(-2.5f, -2.7f, -4.5f, 5.0f, 0.9f, 0.4f, 0xFF3A2414),
                b(-3.3f, -3.3f, -4.5f, 1, 1, 0.4f, 0xFF3A2414),
                b( 2.3f, -3.3f, -4.5f, 1, 1, 0.4f, 0xFF3A2414)));

        // ---- Rücken-Gegenstände -------------
        int wood = 0xFF6B4423;
        // The int after the display name differs per back item and is negative only for the sword,
        // net and pickaxe; it is passed through to Cosmetic.back unchanged. The handle spans y
        // -13.0 to 13.0, and the end cap from 12.6 to 13.8 overlaps its end by 0.4. wood is shared
        // with the net and pickaxe.
        backs.add(Cosmetic.back("back_scythe", "Frost-Sense", 35,
                b(-0.5f, -13.0f, 0, 1, 26, 1, wood, Box.GRADIENT), // Stiel
                b( 0.5f, -13.6f, 0.1f, 9, 1.8f, 0.8f, 0xFF9FE8FF, Box.GLOW), // Klinge
                b( 8.5f, -12.2f, 0.1f, 2, 1.3f, 0.8f, 0xFF9FE8FF, Box.GLOW),
                b( 9.6f, -11.1f, 0.1f, 1.2f, 1.4f, 0.8f, 0xFFD8F8FF, Box.GLOW),
                b(-1.0f, -12.2f, -0.2f, 2, 1.4f, 1.4f, 0xFF2A2A33),
                b(-0.9f, 12.6f, -0.1f, 1.8f, 1.2f, 1.2f, 0xFF2A2A33)));
        // The parts chain along y without gaps: blade -14.0 to 5.0, guard 5.0 to 6.2, grip 6.2 to
        // 10.2, pommel 10.2 to 11.6. The jewel at 5.1 lies within the guard's range.
        backs.add(Cosmetic.back("back_sword", "Großschwert", -40,
                b(-1.0f, -14.0f, 0, 2, 19, 0.8f, 0xFFD7DCE3, Box.GRADIENT), // Klinge
                b(-0.3f, -15.0f, 0, 0.6f, 1, 0.8f, 0xFFD7DCE3),
                b(-0.25f, -13.0f, 0.8f, 0.5f, 17, 0.1f, 0xFF8A93A0),
                b(-3.0f, 5.0f, -0.3f, 6.0f, 1.2f, 1.4f, gold),        // Parierstange
                b(-0.6f, 6.2f, 0.1f, 1.2f, 4.0f, 1, 0xFF4A2C14, Box.STRIPES),   // Griff
                b(-0.9f, 10.2f, -0.1f, 1.8f, 1.4f, 1.2f, gold),        // Knauf
                b(-0.4f, 5.1f, -0.4f, 0.8f, 1, 0.2f, 0xFFE0103A)));        // Juwel
        // The body parts adjoin: -2.5 to 2.0, then 2.0 to 8.0. The neck spans -12.0 to -2.4 and
        // the head -14.5 to -12.0. The strings run from -12.0 for 17 to 5.0, where the bridge
        // starts.
        backs.add(Cosmetic.back("back_guitar", "Gitarre", 30,
                b(-3.5f, 2.0f, 0, 7, 6.0f, 2, 0xFFC8924A, Box.GRADIENT),        // Korpus
                b(-2.8f, -2.5f, 0, 5.6f, 4.5f, 2, 0xFFC8924A, Box.GRADIENT),
                b(-1.0f, -0.5f, 2, 2, 2, 0.2f, 0xFF2A1A0A),
                b(-0.6f, -12.0f, 0.6f, 1.2f, 9.6f, 0.8f, 0xFF3A2414),// Hals
                b(-1.0f, -14.5f, 0.5f, 2, 2.5f, 1, 0xFF2A1A0A),      // Kopf
                b(-1.5f, 5.0f, 2, 3, 0.6f, 0.2f, 0xFF2A1A0A),        // Steg
                b(-0.3f, -12.0f, 1.4f, 0.6f, 17, 0.1f, 0xFFE8E8E8)))  // Saiten
        ;
        // The board spans y -11 to 11. The tip (-12 to -11) and the tail (11 to 12) each extend it
        // by 1, at a width of 4 instead of 6.
        backs.add(Cosmetic.back("back_surfboard", "Surfbrett", 25,
                b(-3.0f, -11.0f, 0, 6, 22, 1, 0xFF3BC3FF, Box.GRADIENT),         // Brett
                b(-0.5f, -11.0f, 1, 1, 22, 0.2f, 0xFFFFE14A),         // Mittellinie
                b(-2.0f, -12.0f, 0, 4, 1, 1, 0xFF3BC3FF),            // Spitze
                b(-2.0f, 11.0f, 0, 4, 1, 1, 0xFF2A8FD0),             // Heck
                b(-0.3f, 8.0f, 1, 0.6f, 2, 1.4f, 0xFF1C1C21)))  // Finne
        ;
        int fur = 0xFF7A4A2A;
        // The head spans z 0.2 to 3.2, and the snout and eyes start exactly at 3.2. The belly at
        // 3.1 overlaps the body's end at 3.0. fur is shared by every body part.
        backs.add(Cosmetic.back("back_teddy", "Teddy", 12,
                b(-2.5f, -1.0f, 0, 5, 5, 3, fur),            // Rumpf
                b(-2.0f, -5.0f, 0.2f, 4, 4, 3, fur),         // Kopf
                b(-2.4f, -6.0f, 0.8f, 1.4f, 1.4f, 1, fur),   // Ohren
                b( 1.0f, -6.0f, 0.8f, 1.4f, 1.4f, 1, fur),
                b(-1.0f, -3.0f, 3.2f, 2, 1.2f, 0.6f, 0xFFC89A6A), // Schnauze
                b(-1.4f, -4.3f, 3.2f, 0.6f, 0.6f, 0.2f, 0xFF101010),
                b( 0.8f, -4.3f, 3.2f, 0.6f, 0.6f, 0.2f, 0xFF101010),
                // Arme & Beine
                b(-3.6f, 0.0f, 0.5f, 1.2f, 3.0f, 1.6f, fur),
                b( 2.4f, 0.0f, 0.5f, 1.2f, 3.0f, 1.6f, fur),
                b(-2.2f, 4.0f, 0.5f, 1.8f, 1.6f, 2, fur),
                b( 0.4f, 4.0f, 0.5f, 1.8f, 1.6f, 2, fur),
                b(-1.2f, 0.6f, 3.1f, 2.4f, 2.0f, 0.2f, 0xFFC89A6A)));        // Bauch
        int bamboo = 0xFF6BBF3A;
        // The stalk spans -13.0 to 13.0. The rings are spaced 6 apart at -6, 0 and 6, and each is
        // 0.2 wider than the stalk on both sides (-0.8 against -0.6).
        backs.add(Cosmetic.back("back_bamboo", "Bambus", 30,
                b(-0.6f, -13.0f, 0, 1.2f, 26, 1.2f, bamboo, Box.GRADIENT), // Rohr
                b(-0.8f, -6.0f, -0.1f, 1.6f, 0.5f, 1.4f, 0xFF4A9A2A), // Ringe
                b(-0.8f, 0.0f, -0.1f, 1.6f, 0.5f, 1.4f, 0xFF4A9A2A),
                b(-0.8f, 6.0f, -0.1f, 1.6f, 0.5f, 1.4f, 0xFF4A9A2A),
                b( 0.6f, -12.0f, 0.3f, 3.0f, 0.6f, 0.6f, 0xFF7ED957), // Blätter
                b(-3.4f, -8.0f, 0.3f, 2.8f, 0.6f, 0.6f, 0xFF7ED957),
                b( 0.6f, -3.0f, 0.3f, 2.4f, 0.6f, 0.6f, 0xFF7ED957)));
        // The frame bars span y -12.6 to -12.0 and -5.6 to -5.0, joined by sides from -12.0 to
        // -5.6, over x -3.0 to 3.0. The style-1 mesh fills -2.4 to 2.4 inside the side bars.
        backs.add(Cosmetic.back("back_net", "Kescher", -30,
                b(-0.4f, -4.0f, 0, 0.8f, 17, 0.8f, wood, Box.GRADIENT), // Stiel
                b(-3.0f, -12.6f, 0, 6, 0.6f, 0.8f, wood), // Rahmen
                b(-3.0f, -5.6f, 0, 6, 0.6f, 0.8f, wood),
                b(-3.0f, -12.0f, 0, 0.6f, 6.4f, 0.8f, wood),
                b( 2.4f, -12.0f, 0, 0.6f, 6.4f, 0.8f, wood),
                b(-2.4f, -12.0f, 0.2f, 4.8f, 6.4f, 0.3f, 0xFFE8E8E8, Box.WEAVE))); // Netz
        int teal = 0xFF4AA79B;
        // The shaft spans -10 to 14 and the crossbar -10.6 to -9.6. The outer prongs (-14.0 to
        // -10.4) and the middle prong (-15.4 to -10.4) all end 0.2 into the crossbar.
        backs.add(Cosmetic.back("back_trident", "Dreizack", 35,
                b(-0.5f, -10.0f, 0, 1, 24, 1, teal, Box.GRADIENT), // Schaft
                b(-2.5f, -10.6f, 0, 5, 1, 1, teal),     // Querbalken
                b(-2.5f, -14.0f, 0, 1, 3.6f, 1, 0xFF7FD8CC), // Zinken
                b(-0.5f, -15.4f, 0, 1, 5, 1, 0xFF7FD8CC),
                b( 1.5f, -14.0f, 0, 1, 3.6f, 1, 0xFF7FD8CC),
                b(-0.7f, 4.0f, -0.2f, 1.4f, 4, 1.4f, 0xFF2E6E66, Box.STRIPES)));
        // The head spans x -6.0 to 6.0. The tips at -7.0 to -5.4 and 5.4 to 7.0 reach 1.0 past it
        // at each end and start 1.0 further along y (-10.4 against -11.4).
        backs.add(Cosmetic.back("back_pickaxe", "Diamant-Spitzhacke", -35,
                b(-0.5f, -10.0f, 0, 1, 20, 1, wood, Box.GRADIENT),
                b(-6.0f, -11.4f, 0, 12, 1.6f, 1, 0xFF4EF0E8, Box.GRADIENT), // Kopf
                b(-7.0f, -10.4f, 0, 1.6f, 1.6f, 1, 0xFF4EF0E8),  // Spitzen
                b( 5.4f, -10.4f, 0, 1.6f, 1.6f, 1, 0xFF4EF0E8),
                b(-1.0f, -11.8f, -0.1f, 2, 2.4f, 1.2f, 0xFF2BB8B0)));

        // ---- Glints ---------------
        glints.add(Cosmetic.glint("glint_aurora", "Polarlicht", () -> Designs.glint(
                0xFF40FFB0, 0xFF40A0FF, 0xFFB060FF, 0)));
        // Every glint calls the same Designs.glint with three ints and a final int, deferred in a
        // lambda like the capes. The final int is 0 for seven entries, 1 for lightning and 2 for
        // enchant and frost.
        glints.add(Cosmetic.glint("glint_heaven", "Himmlisch", () -> Designs.glint(
                0xFFFFE9A0, 0xFFFFFFFF, 0xFFFFC040, 0)));
        glints.add(Cosmetic.glint("glint_lotus", "Lotus", () -> Designs.glint(
                0xFFFF6FA8, 0xFFFFB0D0, 0xFFFF3070, 0)));
        glints.add(Cosmetic.glint("glint_sunflower", "Sonnenblume", () -> Designs.glint(
                0xFFFFD000, 0xFFFF8A00, 0xFFFFF060, 0)));
        glints.add(Cosmetic.glint("glint_lightning", "Blitz", () -> Designs.glint(
                0xFF60D0FF, 0xFFFFFFFF, 0xFF60D0FF, 1)));
        glints.add(Cosmetic.glint("glint_slime", "Schleim", () -> Designs.glint(
                0xFF50FF60, 0xFFB0FF90, 0xFF30C040, 0)));
        glints.add(Cosmetic.glint("glint_enchant", "Verzaubert", () -> Designs.glint(
                0xFFA060FF, 0xFFD0A0FF, 0xFF7040FF, 2)));
        glints.add(Cosmetic.glint("glint_lava", "Lava", () -> Designs.glint(
                0xFFFF5000, 0xFFFFB000, 0xFFFF2000, 0)));
        glints.add(Cosmetic.glint("glint_frost", "Frost", () -> Designs.glint(
                0xFFA0E8FF, 0xFFFFFFFF, 0xFF60B0FF, 2)));
        glints.add(Cosmetic.glint("glint_rainbow", "Regenbogen", () -> Designs.glint(
                0xFFFF4040, 0xFF40FF60, 0xFF4060FF, 0)));
    }
}
