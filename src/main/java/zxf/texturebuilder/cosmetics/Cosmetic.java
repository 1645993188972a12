/*
 * Describes one cosmetic as an immutable record whose fields matter by kind. The model kinds carry
 * boxes and a glow flag, CAPE, WINGS and GLINT carry a texture supplier, and AURA carries a
 * particle name and colour. The static factories fill every field a kind does not use with an
 * empty list, null, false or 0.
 */
package zxf.texturebuilder.cosmetics;

import java.util.List;
import java.util.function.Supplier;

import zxf.texturebuilder.image.Img;

/**
 * Ein Cosmetic = kleines Modell aus Quadern, eine Textur (Cape, Flügel,
 * Glint) oder ein Partikel-Effekt (Aura).
 */
public record Cosmetic(String id, String name, Kind kind, List<Box> boxes,
                       boolean glow, Supplier<Img> texture, String particle,
                       int particleColor) {
    /**
     * PET counts as a model in isModel.
     */
    public enum Kind { CAPE, WINGS, HEAD, FACE, BODY, BACK, PET, GLINT, AURA }

    // {@code particle}: Vanilla-Partikel-Name (z. B. "heart") bzw. null.

    public static Cosmetic cape(String id, String name, Supplier<Img> tex) {
        return new Cosmetic(id, name, Kind.CAPE, List.of(), false, tex, null, 0);
    }

    public static Cosmetic wings(String id, String name, Supplier<Img> tex) {
        return new Cosmetic(id, name, Kind.WINGS, List.of(), false, tex, null, 0);
    }

    public static Cosmetic head(String id, String name, boolean glow, Box... boxes) {
        // List.of copies the varargs into an immutable list and throws on a null box.
        return new Cosmetic(id, name, Kind.HEAD, List.of(boxes), glow, null, null, 0);
    }

    /** Schmuck im Gesicht aus Quadern. */
    public static Cosmetic face(String id, String name, Box... boxes) {
        return new Cosmetic(id, name, Kind.FACE, List.of(boxes), false, null, null, 0);
    }

    /** Rücken-Modell aus Quadern; {@code angle} wird in
     *  {@code particleColor} abgelegt. */
    public static Cosmetic back(String id, String name, int angle, Box... boxes) {
        // For AURA, the same slot holds the particle colour, so its meaning depends on kind.
        return new Cosmetic(id, name, Kind.BACK, List.of(boxes), false, null, null, angle);
    }

    /** Körper-Modell aus Quadern. */
    public static Cosmetic body(String id, String name, Box... boxes) {
        return new Cosmetic(id, name, Kind.BODY, List.of(boxes), false, null, null, 0);
    }

    /** Textur-Overlay über Items. Kein Geometrie-Modell. */
    public static Cosmetic glint(String id, String name, Supplier<Img> tex) {
        return new Cosmetic(id, name, Kind.GLINT, List.of(), false, tex, null, 0);
    }

    /** Partikel-Effekt um den Spieler. {@code particle} = Vanilla-Partikelname
     *  (z. B. "heart", "note", "portal", "enchant", "flame"), {@code color} =
     *  Partikelfarbe. */
    public static Cosmetic aura(String id, String name, String particle, int color) {
        return new Cosmetic(id, name, Kind.AURA, List.of(), false, null, particle, color);
    }

    /** Quader-Modelle: Kopf, Gesicht, Rücken, Körper und Pet. */
    public boolean isModel() {
        // Returns false for CAPE, WINGS, GLINT and AURA, whose factories give them no boxes.
        return kind == Kind.HEAD || kind == Kind.FACE || kind == Kind.BACK
                || kind == Kind.BODY || kind == Kind.PET;
    }
}
