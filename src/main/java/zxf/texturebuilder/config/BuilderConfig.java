/*
 * Holds every user setting as public mutable fields with defaults, which other code reads and
 * writes directly. sanitize is the repair step for values that arrive null or out of range. It
 * replaces null strings, maps and lists with empty or default ones, clamps the percentages, resets
 * the background mode and makes the accent opaque. The field defaults already satisfy every rule
 * it enforces, so it only changes values that were set from outside.
 */
package zxf.texturebuilder.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Alle Einstellungen; ungültige oder fehlende Werte zieht
 * {@link #sanitize()} auf vernünftige Defaults.
 */
public final class BuilderConfig {
    /**
     * LinkedHashMap keeps insertion order. sanitize only replaces a null map and never checks keys
     * or values.
     */
    public Map<String, String> selections = new LinkedHashMap<>();
    public int accent = 0xFF7675FF;          // Akzentfarbe
    public int background = 1;               // Hintergrund-Modus 0–3
    public String packName = "ZxF Pack";
    public String description = "";
    public String imagePath = "";            // Startbild (leer = keines)
    public boolean enableAfterExport = true; // Pack direkt aktivieren
    public boolean liveApply = true;         // im Spiel sofort anwenden
    public String cape = "";                // ID des angelegten Umhangs
    public String wings = "";               // ID des angelegten Flügels
    public String head = "";                // ID des Kopf-Cosmetics
    public String extra = "";               // ID des Extra-Cosmetics
    public String face = "";                // ID des Gesicht-Cosmetics
    public String back = "";                // ID des Rücken-Cosmetics
    public String glint = "";               // ID des Glint-Effekts über Items
    public String lastCategory = "totem";    // zuletzt gewählte Kategorie
    public boolean smoothFont = true;        // glatte Schrift statt Pixel-Font
    public int opacity = 100;                // UI-Transparenz in Prozent (40–100)
    /**
     * sanitize only replaces this when it is null. Entries are neither deduplicated nor checked.
     */
    public List<String> favorites = new ArrayList<>();

    /** Eigenen Umhang + Cosmetics an Mit-Spieler senden & fremde empfangen. */
    public boolean shareCosmetics = true;
    /** Fremde Cosmetics im Spiel anzeigen. */
    public boolean showOthers = true;
    /** Optionaler eigener Sync-Endpoint. */
    public String syncUrl = "";
    /** Zuletzt ausgelöstes Emote (leer = keines). */
    public String lastEmote = "";
    /** Flügelgröße in Prozent (30–100). */
    public int wingSize = 100;
    /** Glas-Transparenz in Prozent (10–90). */
    public int glassTint = 50;
    /** Milchglas-Weichzeichner hinter den Fenstern. */
    public boolean glassBlur = false;
    /** Name-Tag-Farbe (leer = keine). */
    public String nameColor = "";
    /** Name-Tag-Farbe freigeschaltet. */
    public boolean nameColorUnlocked = false;
    /** Koerper-Cosmetic. */
    public String body = "";
    /** Begleiter-Cosmetic. */
    public String pet = "";
    public boolean petLeft = true; // Schulterseite
    /** Schild-Groesse in Prozent. */
    public int scaleShield = 100;
    /** Totem-Groesse in Prozent. */
    public int scaleTotem = 100;
    /** Schwert-Groesse in Prozent. */
    public int scaleSword = 100;
    /** Groesse aller anderen Gegenstaende in Prozent. */
    public int scaleOther = 100;
    /** Groesse des Pops in Prozent. */
    public int scalePop = 100;
    /** Design-Stand der mitgelieferten Cosmetics. */
    public int designVersion = 0;

    /**
     * Each field is fixed independently, so the order of the steps does not matter. Strings become
     * empty rather than null, so callers can compare without null checks. packName falls back to
     * its default name instead.
     */
    void sanitize() {
        if (body == null) body = "";
        if (pet == null) pet = "";
        // Skalen: 0 wird zu 100, sonst auf den erlaubten Bereich begrenzen.
        scaleShield = clampScale(scaleShield, 20, 200);
        scaleTotem = clampScale(scaleTotem, 20, 200);
        scaleSword = clampScale(scaleSword, 20, 200);
        scaleOther = clampScale(scaleOther, 20, 200);
        scalePop = clampScale(scalePop, 10, 300);
        if (nameColor == null) nameColor = "";
        // Zero counts as unset and becomes 100. Anything else is clamped to 30–100, so 20 becomes
        // 30 and 150 becomes 100.
        wingSize = Math.max(30, Math.min(100, wingSize == 0 ? 100 : wingSize));
        if (selections == null) selections = new LinkedHashMap<>();
        if (packName == null) packName = "ZxF Pack";
        if (description == null) description = "";
        if (cape == null) cape = "";
        if (wings == null) wings = "";
        if (head == null) head = "";
        if (extra == null) extra = "";
        if (face == null) face = "";
        if (back == null) back = "";
        if (glint == null) glint = "";
        if (syncUrl == null) syncUrl = "";
        if (lastEmote == null) lastEmote = "";
        if (imagePath == null) imagePath = "";
        // Any mode outside 0–3, such as -1 or 4, resets to 1, the field default.
        if (background < 0 || background > 3) background = 1;
        if (favorites == null) favorites = new ArrayList<>();
        // Unlike the scales, 0 gets no special case here, so it clamps to 40.
        opacity = Math.max(40, Math.min(100, opacity));
        // Zero becomes 50. Anything else is clamped to 10–90, so 5 becomes 10 and 95 becomes 90.
        glassTint = Math.max(10, Math.min(90, glassTint == 0 ? 50 : glassTint));
        // Sets the alpha byte to 0xFF, so a colour stored as 0x007675FF becomes 0xFF7675FF and
        // draws opaque.
        accent |= 0xFF000000;
    }

    /** 0 wird zu 100, sonst auf [lo, hi] begrenzt. */
    private static int clampScale(int v, int lo, int hi) {
        // For example, clampScale(0, 20, 200) gives 100, clampScale(250, 20, 200) gives 200 and
        // clampScale(5, 10, 300) gives 10.
        return v == 0 ? 100 : Math.max(lo, Math.min(hi, v));
    }
}
