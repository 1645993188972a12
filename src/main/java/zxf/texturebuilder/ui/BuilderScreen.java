/*
 * The builder's main screen. The left column lists the catalog categories plus a settings and an
 * export page; the page shown is kept in lastCategory. A slot category lists per slot the vanilla
 * choice and each pack's choice with its preview, favourite packs first. A click stores the
 * choice, saves and, with liveApply on, rewrites and applies the live pack. The category without
 * slots holds the cosmetics, one tab per kind plus name colours. Clickable areas are collected
 * while drawing and matched against the last mouse position on click, as EmoteWheel does with its
 * hovered wedge; text goes through vanilla text fields.
 */
package zxf.texturebuilder.ui;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.ObjIntConsumer;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import net.minecraft.class_10799;
import net.minecraft.class_11719;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import zxf.texturebuilder.catalog.Catalog;
import zxf.texturebuilder.catalog.Category;
import zxf.texturebuilder.catalog.Slot;
import zxf.texturebuilder.config.BuilderConfig;
import zxf.texturebuilder.config.ConfigManager;
import zxf.texturebuilder.cosmetics.CapeUpload;
import zxf.texturebuilder.cosmetics.Cosmetic;
import zxf.texturebuilder.cosmetics.CosmeticPreviews;
import zxf.texturebuilder.cosmetics.CosmeticSync;
import zxf.texturebuilder.cosmetics.Cosmetics;
import zxf.texturebuilder.cosmetics.NameColors;
import zxf.texturebuilder.cosmetics.NameTags;
import zxf.texturebuilder.export.LivePack;
import zxf.texturebuilder.export.PackExporter;
import zxf.texturebuilder.image.Img;
import zxf.texturebuilder.pack.PackScanner;
import zxf.texturebuilder.pack.Variant;

/** Hauptfenster: Kategorien links, Auswahl mit Vorschau, Cosmetics, Einstellungen und Export. */
public final class BuilderScreen extends class_437 {

    /**
     * Style that t applies to every label while smoothFont is on; with it off, labels keep the
     * default style.
     */
    private static final class_2583 FONT = class_2583.field_24360
            .method_27704(new class_11719.class_11721(class_2960.method_60655("zxf-texturepack-builder", "ui")));
    /**
     * Page ids stored in lastCategory next to catalog category ids; the drawing code tests them
     * before any category, so these two pages win when lastCategory holds either value.
     */
    static final String SETTINGS = "settings", EXPORT = "export";
    /**
     * Tab labels matched by index to Cosmetic.Kind.values() in cosmetics, so their order has to
     * follow the enum order; the index after the last label is the extra name colour tab.
     */
    private static final String[] KINDS = {"Cape", "Flügel", "Kopf", "Gesicht", "Körper", "Rücken", "Begleiter", "Glint", "Aura"};

    /** Zahl-Einstellung mit dem Bereich, den BuilderConfig.sanitize erzwingt. */
    record Num(String label, int lo, int hi, int step, ToIntFunction<BuilderConfig> get, ObjIntConsumer<BuilderConfig> set) {}

    /**
     * Drawn in this order by settings, one stepper per 16 pixels; set clamps each change to
     * lo..hi, so Deckkraft at 100 plus step 10 stays 100.
     */
    static final List<Num> NUMS = List.of(
            new Num("Hintergrund", 0, 3, 1, c -> c.background, (c, v) -> c.background = v),
            new Num("Deckkraft %", 40, 100, 10, c -> c.opacity, (c, v) -> c.opacity = v),
            new Num("Glas-Tönung %", 10, 90, 10, c -> c.glassTint, (c, v) -> c.glassTint = v),
            new Num("Schild %", 20, 200, 10, c -> c.scaleShield, (c, v) -> c.scaleShield = v),
            new Num("Totem %", 20, 200, 10, c -> c.scaleTotem, (c, v) -> c.scaleTotem = v),
            new Num("Schwert %", 20, 200, 10, c -> c.scaleSword, (c, v) -> c.scaleSword = v),
            new Num("Andere Items %", 20, 200, 10, c -> c.scaleOther, (c, v) -> c.scaleOther = v),
            new Num("Totem-Pop %", 10, 300, 10, c -> c.scalePop, (c, v) -> c.scalePop = v));
    /** Wird mit der Ausruestung gesendet, daher eigene Konstante. */
    static final Num WING = new Num("Flügelgröße %", 30, 100, 10, c -> c.wingSize, (c, v) -> c.wingSize = v);

    /**
     * Clickable rectangle recorded while drawing; a click hits it when x <= mx < x + w and y <= my
     * < y + h.
     */
    private record Zone(int x, int y, int w, int h, Runnable run) {}

    private final class_437 parent;
    /**
     * Scanned once on the first init and closed when the screen is removed.
     */
    final PackScanner scanner = new PackScanner();
    /**
     * Owns the preview textures; forgetPreviews empties it and removal closes it.
     */
    final PreviewTextures previews = new PreviewTextures();
    /** Klickflaechen des zuletzt gezeichneten Frames. */
    private final List<Zone> zones = new ArrayList<>();
    /**
     * Cached logo texture; null makes the next frame paint it again from the current accent.
     */
    private PreviewTextures.Entry logo;
    private boolean opened;
    /** Gewaehlter Cosmetic-Reiter; null = Namensfarben. */
    Cosmetic.Kind kind = Cosmetic.Kind.CAPE;
    /**
     * Header status line; errors from live, export, listUsed and addCape land here and stay until
     * the next message replaces it.
     */
    String message = "";
    /** Slot-Id auf Varianten-Schluessel der Export-Liste, aus PackExporter.collect. */
    private Map<String, String> used = Map.of();
    /**
     * scroll is the list offset in pixels, content the height of the last drawn list, top and
     * bottom its visible band, ly the y of the next row, and mx and my the mouse position of the
     * last frame, used for hover and clicks.
     */
    private int scroll, content, top, bottom, ly, mx, my;
    /**
     * Built again on every init; each frame shows only the fields that belong to the current page.
     */
    private class_342 nameField, descField, imageField, accentField, capeField, pinField;

    public BuilderScreen(class_437 parent) {
        super(class_2561.method_43470("ZxF Texturepack Builder"));
        this.parent = parent;
    }

    /**
     * Reads smoothFont on every call, so toggling it changes all labels from the next frame on.
     */
    private class_2561 t(String s) {
        return ConfigManager.get().smoothFont
                ? class_2561.method_43470(s).method_10862(FONT) : class_2561.method_43470(s);
    }

    // ---- was die Klicks ausloesen ----

    void open(String page) {
        // Saved at once so the page survives a restart; scroll goes back to 0 so the new page
        // starts at its top.
        ConfigManager.get().lastCategory = page;
        ConfigManager.save();
        scroll = 0;
        if (EXPORT.equals(page)) listUsed();
    }

    /**
     * Stores the variant key under the slot id; live does nothing unless liveApply is on.
     */
    void choose(Slot s, Variant v) {
        ConfigManager.get().selections.put(s.id, v.key);
        ConfigManager.save();
        live();
    }

    /** Favoriten sind Pack-Schluessel; sie stehen in jedem Slot vorn. */
    void favorite(Variant v) {
        List<String> f = ConfigManager.get().favorites;
        // remove returns false when the key is absent, and only then is it added, so each click
        // flips membership without adding a duplicate.
        if (!f.remove(v.key)) f.add(v.key);
        ConfigManager.save();
    }

    /** Vanilla, dann Favoriten, dann die uebrigen Packs in Scan-Reihenfolge. */
    List<Variant> choices(Slot s) {
        List<String> fav = ConfigManager.get().favorites;
        List<Variant> out = new ArrayList<>(scanner.fromPacks(s));
        // List.sort is stable and false sorts before true, so favourites move to the front and the
        // rest keep scan order: packs A, B, C with favourite C become C, A, B.
        out.sort(Comparator.comparing(v -> !fav.contains(v.key)));
        // Inserted after sorting, so vanilla always stays first; with the example above the list
        // is vanilla, C, A, B.
        out.add(0, scanner.vanilla(s));
        return out;
    }

    private void live() {
        BuilderConfig c = ConfigManager.get();
        // Returns before writing anything when live apply is off.
        if (!c.liveApply) return;
        // The result of LivePack.write is passed to apply as a flag telling whether it is greater
        // than zero.
        try { LivePack.apply(LivePack.write(scanner, c) > 0); }
        catch (IOException e) { message = e.getMessage(); }
    }

    void export() {
        BuilderConfig c = ConfigManager.get();
        // Saves first so the config on disk matches what gets exported.
        ConfigManager.save();
        try {
            PackExporter.Result r = PackExporter.export(scanner, c);
            // Activation is attempted only when enableAfterExport is set, since && skips the call
            // otherwise.
            boolean on = c.enableAfterExport && PackExporter.activate(r.profileId());
            message = "Exportiert: " + r.file().getFileName() + " (" + r.textures() + " Texturen, "
                    + r.files() + " Dateien)" + (on ? ", aktiviert" : "");
        } catch (IOException e) {
            message = e.getMessage();
        }
        // Runs after failures too, so the export page always reflects the current selections.
        listUsed();
    }

    private void listUsed() {
        // On failure the list becomes empty, so the export page shows "Gewählt: 0".
        try { used = PackExporter.collect(scanner, ConfigManager.get()).used(); }
        catch (IOException e) { used = Map.of(); message = e.getMessage(); }
    }

    void set(Num n, int v) {
        // Clamps to the Num range before storing, e.g. Schild at 200 plus 10 stays 200.
        n.set().accept(ConfigManager.get(), Math.max(n.lo(), Math.min(n.hi(), v)));
        ConfigManager.save();
        // Wing size travels with the equipment, so only a change to it marks the sync as dirty.
        if (n == WING) CosmeticSync.markDirty();
    }

    private void accentHex(String s) {
        // Called on every keystroke; anything but exactly six hex digits is ignored, so partial
        // input leaves the accent unchanged.
        if (!s.matches("[0-9a-fA-F]{6}")) return;
        // Alpha is forced opaque: "ff8800" becomes 0xFFFF8800.
        ConfigManager.get().accent = Integer.parseInt(s, 16) | 0xFF000000;
        ConfigManager.save();
        logo = null; // mit neuem Akzent neu malen
    }

    void wear(Cosmetic.Kind k, Cosmetic c) {
        // No cosmetic selects the empty id, which is what the "Keins" row sends.
        Cosmetics.select(k, c == null ? "" : c.id());
    }

    void addCape(String path) {
        try {
            // The typed path is trimmed before use; any exception from import, reload or select
            // ends up in message.
            String id = CapeUpload.importImage(Path.of(path.trim()));
            reloadCapes();
            Cosmetics.select(Cosmetic.Kind.CAPE, id);
            message = "Cape hinzugefügt";
        } catch (Exception e) {
            message = "Cape: " + e.getMessage();
        }
    }

    void reloadCapes() {
        Cosmetics.reloadCustomCapes();
        forgetPreviews();
    }

    void deleteCape(Cosmetic c) {
        Cosmetics.deleteCustomCape(c);
        forgetPreviews();
    }

    /** Vorschauen gehen nach Id; ein ersetztes Cape gleichen Namens soll neu gemalt werden. */
    private void forgetPreviews() {
        // previews.clear also drops the logo texture, so logo is reset to be painted again.
        previews.clear();
        logo = null;
    }

    void pin(String s) {
        // Runs on each keystroke in the PIN field; only an exact match unlocks name colours, and
        // the unlock is saved and synced.
        if (!s.equals(NameColors.PIN)) return;
        ConfigManager.get().nameColorUnlocked = true;
        ConfigManager.save();
        CosmeticSync.markDirty();
    }

    void nameColor(NameColors.Preset p) {
        // No preset is stored as the empty string, which the "Keine" row compares against.
        ConfigManager.get().nameColor = p == null ? "" : p.id();
        ConfigManager.save();
        CosmeticSync.markDirty();
    }

    // ---- Bildschirm ----

    @Override protected void method_25426() {
        super.method_25426();
        if (!opened) { // nur beim Oeffnen, nicht bei Groessenaenderung
            opened = true;
            scanner.scan();
            if (EXPORT.equals(ConfigManager.get().lastCategory)) listUsed();
        }
        BuilderConfig c = ConfigManager.get();
        // b is the bottom row 22 pixels above the screen edge, shared by the cape and PIN fields
        // and the buttons in cosmetics.
        int x = 110, b = field_22790 - 22;
        // These listeners write straight into the config without saving; the save happens on open,
        // export or removal.
        nameField = field(x, 36, 160, c.packName, s -> c.packName = s);
        descField = field(x, 66, 240, c.description, s -> c.description = s);
        imageField = field(x, 96, 240, c.imagePath, s -> c.imagePath = s);
        // Shows the accent as six uppercase hex digits with alpha dropped.
        accentField = field(x + 60, 94, 60, String.format("%06X", c.accent & 0xFFFFFF), this::accentHex);
        // No listener: the Hinzufügen button reads its text when clicked.
        capeField = field(x, b, 160, "", null);
        pinField = field(x + 30, b, 60, "", this::pin);
    }

    private class_342 field(int x, int y, int w, String text, Consumer<String> changed) {
        // Text is limited to 256 characters.
        class_342 f = new class_342(field_22793, x, y, w, 16, class_2561.method_43470(""));
        f.method_1880(256);
        f.method_1852(text);
        // The listener is attached after the initial text is set, so filling in the saved value
        // cannot fire it.
        if (changed != null) f.method_1863(changed);
        return method_37063(f);
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        BuilderConfig c = ConfigManager.get();
        if (c.glassBlur) super.method_25420(ctx, mouseX, mouseY, delta); // Milchglas: Vanilla-Weichzeichner
        // Indexed by background, whose range is 0..3 in NUMS; mode 0 fills fully transparent and
        // mode 3 mixes 20 % accent into the dark tone.
        int[] modes = {0, 0x66000000, 0xCC0C0D14, Img.lerp(0xFF0C0D14, c.accent, 0.2f)};
        ctx.method_25294(0, 0, field_22789, field_22790, modes[c.background]);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // Stored for button hover and for the click handler, which only sees the click itself.
        this.mx = mx; this.my = my;
        // Emptied each frame so clicks only reach areas drawn in the latest frame.
        zones.clear();
        BuilderConfig c = ConfigManager.get();
        // Painted at 96x48 and drawn at half size, 48x24.
        if (logo == null) logo = previews.put("logo", Logo.build(c.accent, 96, 48));
        ctx.method_25302(class_10799.field_56883, logo.id(), 4, 2, 0, 0, 48, 24, 96, 48, 96, 48);
        text(ctx, "ZxF Texturepack Builder", 58, 4, 0xFFFFFFFF);
        text(ctx, scanner.packCount() + " Packs   " + message, 58, 15, 0xFFAAAAAA);

        String page = c.lastCategory;
        Category cat = null;
        int y = 30;
        for (Category k : Catalog.categories()) {
            if (k.id().equals(page)) cat = k;
            button(ctx, 4, y, 100, 11, k.name(), k.id().equals(page), () -> open(k.id()));
            y += 12;
        }
        button(ctx, 4, y + 4, 100, 13, "Einstellungen", SETTINGS.equals(page), () -> open(SETTINGS));
        button(ctx, 4, y + 18, 100, 13, "Export", EXPORT.equals(page), () -> open(EXPORT));

        // A category without slots is the cosmetics page.
        boolean cos = cat != null && cat.slots().isEmpty();
        // Only the export page shows the name, description and image fields, and only settings
        // shows the accent field.
        nameField.field_22764 = descField.field_22764 = imageField.field_22764 = EXPORT.equals(page);
        accentField.field_22764 = SETTINGS.equals(page);
        capeField.field_22764 = cos && kind == Cosmetic.Kind.CAPE;
        // The PIN field appears only on the name colour tab while colours are still locked.
        pinField.field_22764 = cos && kind == null && !c.nameColorUnlocked;

        int x = 110, w = field_22789 - x - 24;
        if (SETTINGS.equals(page)) settings(ctx, c, x);
        else if (EXPORT.equals(page)) exportPage(ctx, c, x);
        else if (cos) cosmetics(ctx, c, x, w);
        else if (cat != null) slots(ctx, c, cat, x, w);
        // Drawn after the pages so the text fields lie on top.
        super.method_25394(ctx, mx, my, delta); // Textfelder obenauf
    }

    private void slots(class_332 ctx, BuilderConfig c, Category cat, int x, int w) {
        // The list band runs from y 30 to 4 pixels above the screen bottom.
        list(30, field_22790 - 4);
        for (Slot s : cat.slots()) {
            // A slot heading is drawn only when fully inside the band but always takes its 14
            // pixels.
            if (ly >= top && ly + 12 <= bottom) text(ctx, s.name, x, ly + 2, c.accent);
            ly += 14;
            // A slot with no stored choice counts as vanilla.
            String sel = c.selections.getOrDefault(s.id, Variant.VANILLA_KEY);
            for (Variant v : choices(s)) {
                boolean pack = v.type == Variant.Type.PACK, fav = c.favorites.contains(v.key);
                int ry = row(ctx, x, w, () -> previews.get(v), v.name,
                        pack ? v.fileCount() + " Dateien" : v.source, v.key.equals(sel), () -> choose(s, v));
                // Star button to the right of pack rows only; vanilla has none.
                if (ry >= 0 && pack) button(ctx, x + w + 2, ry, 16, 34, fav ? "★" : "☆", fav, () -> favorite(v));
            }
        }
        // Total list height: with top 30, scroll 0 and one slot with three choices, ly ends at 30
        // + 14 + 3 * 36 = 152, so content is 122.
        content = ly + scroll - top;
    }

    private void cosmetics(class_332 ctx, BuilderConfig c, int x, int w) {
        int tx = x, y = 30;
        for (int i = 0; i <= KINDS.length; i++) {
            // The index past the last label gives null, the name colour tab.
            Cosmetic.Kind k = i < KINDS.length ? Cosmetic.Kind.values()[i] : null;
            String label = k == null ? "Namensfarbe" : KINDS[i];
            int tw = field_22793.method_27525(t(label)) + 8;
            // Wraps to a new row of tabs 14 pixels lower when the next tab would pass the right
            // edge.
            if (tx + tw > x + w) { tx = x; y += 14; }
            // Switching tabs resets scroll so the new list starts at its top.
            button(ctx, tx, y, tw, 13, label, kind == k, () -> { kind = k; scroll = 0; });
            tx += tw + 2;
        }
        text(ctx, "Sync: " + CosmeticSync.status() + " · " + CosmeticSync.userCount() + " Spieler", x, y + 17, 0xFFAAAAAA);
        int b = field_22790 - 22;
        list(y + 30, b - 4);
        if (kind == null) {
            // Passed to NameTags.drawGui as the name painted in each preset row.
            String me = field_22787.method_1548().method_1676();
            for (int i = -1; i < NameColors.PRESETS.size(); i++) {
                NameColors.Preset p = i < 0 ? null : NameColors.PRESETS.get(i);
                int ry = row(ctx, x, w, null, p == null ? "Keine" : p.name(), "",
                        c.nameColor.equals(p == null ? "" : p.id()), c.nameColorUnlocked ? () -> nameColor(p) : null);
                if (ry >= 0 && p != null) NameTags.drawGui(ctx, me, p, x + 38, ry + 18);
            }
            if (!c.nameColorUnlocked) text(ctx, "PIN:", x, b + 4, 0xFFFFFFFF);
            else text(ctx, "Andere: " + String.join(", ", CosmeticSync.othersWithColor()), x, b + 4, 0xFFAAAAAA);
        } else {
            Cosmetic.Kind k = kind;
            Cosmetic cur = Cosmetics.selected(k);
            List<Cosmetic> all = new ArrayList<>(Cosmetics.list(k));
            // The leading null row is "Keins", which takes the cosmetic off.
            all.add(0, null);
            for (Cosmetic cm : all) {
                boolean custom = cm != null && Cosmetics.customCapes().contains(cm);
                int ry = row(ctx, x, w, cm == null ? null : () -> previews.get("cos|" + cm.id(), () -> CosmeticPreviews.build(cm)),
                        cm == null ? "Keins" : cm.name(),
                        cm != null && Cosmetics.isOfficial(cm) ? "Original" : custom ? "Eigenes Cape" : "",
                        cm == cur, () -> wear(k, cm));
                if (ry >= 0 && custom) button(ctx, x + w + 2, ry, 16, 34, "✕", false, () -> deleteCape(cm));
            }
            if (k == Cosmetic.Kind.CAPE) {
                button(ctx, x + 164, b, 70, 16, "Hinzufügen", false, () -> addCape(capeField.method_1882()));
                button(ctx, x + 238, b, 70, 16, "Neu laden", false, this::reloadCapes);
            } else if (k == Cosmetic.Kind.WINGS) stepper(ctx, c, x, b, WING);
            else if (k == Cosmetic.Kind.PET)
                button(ctx, x, b, 180, 14, "Seite: " + (c.petLeft ? "Links" : "Rechts"), false,
                        () -> { c.petLeft ^= true; ConfigManager.save(); });
        }
        content = ly + scroll - top;
    }

    private void settings(class_332 ctx, BuilderConfig c, int x) {
        int y = 30;
        // Switching on applies the live pack right away; switching off makes live return early.
        y = toggle(ctx, x, y, "Live anwenden", c.liveApply, () -> { c.liveApply ^= true; ConfigManager.save(); live(); });
        y = toggle(ctx, x, y, "Nach Export aktivieren", c.enableAfterExport, () -> { c.enableAfterExport ^= true; ConfigManager.save(); });
        y = toggle(ctx, x, y, "Milchglas", c.glassBlur, () -> { c.glassBlur ^= true; ConfigManager.save(); });
        y = toggle(ctx, x, y, "Glatte Schrift", c.smoothFont, () -> { c.smoothFont ^= true; ConfigManager.save(); });
        // After four toggles y is 30 + 4 * 16 = 94, the row of accentField.
        text(ctx, "Akzent #", x, y + 4, c.accent); // Feld accentField bei y 94
        y += 20;
        // Each stepper moves y down by 16.
        for (Num n : NUMS) y = stepper(ctx, c, x, y, n);
    }

    private void exportPage(class_332 ctx, BuilderConfig c, int x) {
        text(ctx, "Packname → " + PackExporter.fileName(c.packName) + ".zip", x, 26, 0xFFFFFFFF);
        text(ctx, "Beschreibung", x, 56, 0xFFFFFFFF);
        text(ctx, "Bild (Pfad, leer = Collage)", x, 86, 0xFFFFFFFF);
        // The image preview shows only for a non-blank path.
        if (!c.imagePath.isBlank()) pic(ctx, previews.getFile(c.imagePath.trim()), x + 246, 66, 46);
        button(ctx, x, 118, 100, 16, "Exportieren", true, this::export);
        int y = 140;
        text(ctx, "Gewählt: " + used.size(), x, y, c.accent);
        for (var e : used.entrySet()) {
            // Stops once the next line would reach past the screen bottom.
            if ((y += 11) + 10 > field_22790) break;
            Slot s = Catalog.slot(e.getKey());
            // Unknown slot ids or variant keys fall back to the raw strings.
            Variant v = s == null ? null : scanner.find(s, e.getValue());
            text(ctx, (s == null ? e.getKey() : s.name) + " – " + (v == null ? e.getValue() : v.name), x, y, 0xFFAAAAAA);
        }
    }

    // ---- Zeichenhilfen ----

    private void list(int t, int b) { top = t; bottom = b; ly = t - scroll; }

    /** Eine Listenzeile mit Vorschau; liefert ihre y-Position oder -1, wenn sie nicht sichtbar ist. */
    private int row(class_332 ctx, int x, int w, Supplier<PreviewTextures.Entry> e, String title, String sub, boolean on, Runnable run) {
        int y = ly;
        // ly moves on by 36 even for hidden rows, so rows below keep their places and content
        // counts them.
        ly += 36;
        // A row is drawn and clickable only when all 34 pixels lie inside the band.
        if (y < top || y + 34 > bottom) return -1;
        button(ctx, x, y, w, 34, "", on, run);
        if (e != null) pic(ctx, e.get(), x + 1, y + 1, 32);
        text(ctx, title, x + 38, y + 6, 0xFFFFFFFF);
        text(ctx, sub, x + 38, y + 18, 0xFFAAAAAA);
        return y;
    }

    private int toggle(class_332 ctx, int x, int y, String label, boolean on, Runnable run) {
        button(ctx, x, y, 180, 14, label + ": " + (on ? "An" : "Aus"), on, run);
        return y + 16;
    }

    private int stepper(class_332 ctx, BuilderConfig c, int x, int y, Num n) {
        // v is taken at drawing time; a click computes the new value from it and set clamps it.
        int v = n.get().applyAsInt(c);
        button(ctx, x, y, 14, 14, "-", false, () -> set(n, v - n.step()));
        // The middle label has no action and so is not clickable.
        button(ctx, x + 16, y, 148, 14, n.label() + ": " + v, false, null);
        button(ctx, x + 166, y, 14, 14, "+", false, () -> set(n, v + n.step()));
        return y + 16;
    }

    /** Flaeche mit Text; Glas-Toenung und Deckkraft bestimmen das Alpha, ohne run kein Klick. */
    private void button(class_332 ctx, int x, int y, int w, int h, String label, boolean on, Runnable run) {
        BuilderConfig c = ConfigManager.get();
        boolean hover = run != null && mx >= x && my >= y && mx < x + w && my < y + h;
        int rgb = on ? Img.lerp(0xFF161722, c.accent, 0.7f) : hover ? Img.lerp(0xFF161722, c.accent, 0.3f) : 0xFF161722;
        // Integer math from left to right: glassTint 50, opacity 80 and hover give 255 * 80 / 100
        // = 204, then 204 * 80 / 100 = 163; a low tint can pass 255, which min caps.
        int a = 255 * (100 - c.glassTint + (on || hover ? 30 : 0)) / 100 * c.opacity / 100;
        ctx.method_25294(x, y, x + w, y + h, Math.min(255, a) << 24 | rgb & 0xFFFFFF);
        if (!label.isEmpty()) text(ctx, label, x + 4, y + (h - 8) / 2, 0xFFFFFFFF);
        // Only buttons with an action become click zones.
        if (run != null) zones.add(new Zone(x, y, w, h, run));
    }

    private void text(class_332 ctx, String s, int x, int y, int color) {
        // Colour is forced opaque and drawn with a shadow.
        ctx.method_51439(field_22793, t(s), x, y, color | 0xFF000000, true);
    }

    /** Vorschau eingepasst in s×s; animierte Bilder (Frames untereinander) laufen mit 10 Bildern/s. */
    private void pic(class_332 ctx, PreviewTextures.Entry e, int x, int y, int s) {
        if (e.id() == null) { // LOADING oder NONE
            // An entry without texture id shows "…" while loading and "–" otherwise.
            text(ctx, e == PreviewTextures.LOADING ? "…" : "–", x + s / 2 - 3, y + s / 2 - 4, 0xFF888888);
            return;
        }
        // fh is the height of one frame; the wall clock picks the frame at 100 ms each, so 16
        // frames loop every 1.6 seconds.
        int fh = e.h() / e.frames(), f = (int) (System.currentTimeMillis() / 100 % e.frames());
        // Fits one frame into s×s keeping its aspect: a 96x96 frame into 32 gives k = 1/3 and
        // 32x32.
        float k = Math.min((float) s / e.w(), (float) s / fh);
        int w = Math.max(1, (int) (e.w() * k)), h = Math.max(1, (int) (fh * k));
        // Draws only frame f, starting at y offset f * fh within the texture.
        ctx.method_25302(class_10799.field_56883, e.id(), x + (s - w) / 2, y + (s - h) / 2, 0, f * fh,
                w, h, e.w(), fh, e.w(), e.h());
    }

    // ---- Eingaben ----

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Wie EmoteWheel: die im letzten Frame gezeichnete Flaeche unter der Maus.
        for (Zone z : zones)
            if (mx >= z.x && my >= z.y && mx < z.x + z.w && my < z.y + z.h) { z.run.run(); return true; }
        // Reached only when no zone holds the mouse; the first matching zone in drawing order wins
        // over later overlapping ones.
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25401(double x, double y, double h, double v) {
        // Moves 24 pixels per wheel step, clamped to 0..content minus band height; when content
        // fits the band the upper bound is negative and max brings scroll to 0.
        scroll = Math.max(0, Math.min(content - (bottom - top), scroll - (int) (v * 24)));
        return true;
    }

    /**
     * Goes back to the screen this one was opened from.
     */
    @Override public void method_25419() { field_22787.method_1507(parent); }

    @Override public void method_25432() { // Packs und Vorschauen freigeben
        // Saves the text field edits, which their listeners only stored in memory.
        ConfigManager.save();
        scanner.close();
        previews.close();
        super.method_25432();
    }
}
