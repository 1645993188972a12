package zxf.texturebuilder.cosmetics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_310;
import net.minecraft.class_320;

import zxf.texturebuilder.ZxfTextureBuilder;
import zxf.texturebuilder.config.ConfigManager;
import zxf.texturebuilder.emote.Emote;
import zxf.texturebuilder.emote.Emotes;

/**
 * Wer trägt was – über ntfy.sh oder einen in der Config eingetragenen
 * eigenen Verteiler.
 *
 * Jeder fragt regelmäßig per /json?poll den Verteiler ab und holt alles
 * seit der zuletzt gesehenen Nachricht nach. Die eigene Ausrüstung wird
 * bei Änderungen und sonst alle fünf Stunden angesagt.
 *
 * Fremde Daten sind feindselig, bis das Gegenteil bewiesen ist: Zeilen
 * sind in der Länge begrenzt, Kennungen und Namen werden geprüft, bevor
 * sie übernommen werden.
 */
public final class CosmeticSync {
    /** Standardverteiler. */
    private static final String DEFAULT_RELAY = "https://ntfy.sh";
    /** Themenname. */
    private static final String TOPIC = "zxf-texturepack-builder-cosmetics-v1-7c41e9a2";
    /** Nach wie vielen Stunden die eigene Ausrüstung erneut angesagt wird. */
    private static final long HEARTBEAT_HOURS = 5;

    private static final Map<UUID, Map<Cosmetic.Kind, String>> OTHERS = new ConcurrentHashMap<>();
    /** Flügelgröße je Spieler, 30–100 % – ohne Eintrag gelten 100. */
    private static final Map<UUID, Integer> WING_SIZE = new ConcurrentHashMap<>();
    /** Namensfarbe je Spieler — ohne Eintrag: keine. */
    private static final Map<UUID, String> NAME_COLOR = new ConcurrentHashMap<>();
    /** Nicknames der bekannten Spieler — geführt, damit sich
     *  Namensfarben nach Namen zuordnen lassen. */
    private static final Map<UUID, String> NAMES = new ConcurrentHashMap<>();
    /** Zeitpunkt der letzten erfolgreichen Abfrage. */
    private static volatile long lastPoll;
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10)).build();

    private static ScheduledExecutorService worker;
    private static volatile String status = "verbindet …";
    /** Kennung der letzten verarbeiteten Nachricht – ab ihr holt die
     *  nächste Abfrage nach. */
    private static volatile String lastId = "";
    private static volatile long lastPublish;
    private static volatile boolean dirty = true;

    private CosmeticSync() {
    }

    /** Adresse des Verteilers samt Thema. */
    private static String base() {
        String u = ConfigManager.get().syncUrl;
        // Fehlende oder ungültige Config-Angabe: Standardverteiler.
        if (u == null || u.isBlank() || !u.trim().startsWith("http")) u = DEFAULT_RELAY;
        u = u.trim();
        while (u.endsWith("/")) u = u.substring(0, u.length() - 1);
        return u + "/" + TOPIC;
    }

    /** Verbindungsstatus als Text. */
    public static String status() {
        return status;
    }

    /** Anzahl anderer Spieler mit bekannter Ausrüstung. */
    public static int userCount() {
        return OTHERS.size();
    }

    public static synchronized void start() {
        if (worker != null) return;
        worker = Executors.newScheduledThreadPool(2, r -> {
            Thread t = new Thread(r, "ZxF Cosmetic Sync");
            t.setDaemon(true);
            return t;
        });
        worker.execute(CosmeticSync::listenForever);
        worker.scheduleWithFixedDelay(CosmeticSync::publishIfNeeded, 4, 20, TimeUnit.SECONDS);
    }

    /** Namen (klein geschrieben) mit Namensfarbe, samt dem eigenen.
     *  Für eine Sekunde zwischengespeichert. */
    private static volatile Map<String, NameColors.Preset> byName = Map.of();
    private static volatile long byNameAt;

    public static Map<String, NameColors.Preset> coloredByName() {
        long now = System.currentTimeMillis();
        if (now - byNameAt > 1000) {
            Map<String, NameColors.Preset> m = new HashMap<>();
            // Fremde Farben nur, wenn andere Spieler angezeigt werden.
            if (ConfigManager.get().showOthers)
                NAME_COLOR.forEach((u, c) -> {
                    String n = NAMES.get(u);
                    NameColors.Preset p = NameColors.find(c);
                    if (n != null && p != null) m.put(n.toLowerCase(Locale.ROOT), p);
                });
            NameColors.Preset own = NameColors.find(ConfigManager.get().nameColor);
            String me = class_310.method_1551().method_1548().method_1676();
            if (own != null && me != null && !me.isEmpty()) m.put(me.toLowerCase(Locale.ROOT), own);
            byName = m;
            byNameAt = now;
        }
        return byName;
    }

    /** Andere Spieler mit Namensfarbe als sortierte Textliste. */
    public static List<String> othersWithColor() {
        List<String> out = new ArrayList<>();
        NAME_COLOR.forEach((u, c) -> {
            NameColors.Preset p = NameColors.find(c);
            out.add(NAMES.getOrDefault(u, u.toString().substring(0, 8))
                + " (" + (p == null ? c : p.name()) + ")");
        });
        Collections.sort(out);
        return out;
    }

    /** Nach einer Änderung an der eigenen Ausrüstung: in zwei Sekunden
     *  ansagen. */
    public static void markDirty() {
        dirty = true;
        if (worker != null) worker.schedule(CosmeticSync::publishIfNeeded, 2, TimeUnit.SECONDS);
    }

    /** Namensfarbe eines Spielers, falls der sie im Profil trägt. */
    public static String nameColor(UUID uuid) {
        return NAME_COLOR.get(uuid);
    }

    /** Flügelgröße eines Spielers in Prozent — 100, solange er keine gesetzt
     *  hat. */
    public static int wingSize(UUID uuid) {
        return WING_SIZE.getOrDefault(uuid, 100);
    }

    /** Was ein anderer Spieler trägt, falls eines. */
    public static Cosmetic get(UUID uuid, Cosmetic.Kind kind) {
        if (uuid == null || !ConfigManager.get().showOthers) return null;
        Map<Cosmetic.Kind, String> l = OTHERS.get(uuid);
        if (l == null) return null;
        return Cosmetics.find(kind, l.get(kind));
    }

    private static JsonObject header() {
        class_320 s = class_310.method_1551().method_1548();
        UUID uuid = s.method_44717();
        if (uuid == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("v", 1);
        o.addProperty("u", uuid.toString().replace("-", ""));
        o.addProperty("n", s.method_1676()); // Nickname – für die Anzeige bei den anderen
        return o;
    }

    /** Sendet die eigene Ausrüstung, wenn sie sich geändert hat oder seit
     *  fünf Stunden nicht mehr angesagt wurde; bei abgeschaltetem Teilen
     *  eine Abmeldung. */
    private static synchronized void publishIfNeeded() {
        try {
            boolean share = ConfigManager.get().shareCosmetics;
            boolean stale = System.currentTimeMillis() - lastPublish > TimeUnit.HOURS.toMillis(HEARTBEAT_HOURS);
            if (!dirty && !(stale && share)) return;
            JsonObject o = header();
            if (o == null) return;
            // Wird false, wenn ein Cape nicht ganz gesendet wurde; dann bleibt dirty gesetzt.
            boolean complete = true;
            if (share) {
                JsonObject l = new JsonObject();
                for (Cosmetic.Kind k : Cosmetic.Kind.values()) {
                    Cosmetic c = Cosmetics.selected(k);
                    if (c == null) continue;
                    if (c.id().startsWith("custom_")) {
                        CapeShare.Encoded enc = CapeShare.encode(c);
                        if (enc != null && sendCape(enc, stale))
                            l.addProperty(key(k), enc.id());
                        else if (enc != null) complete = false;
                    } else {
                        l.addProperty(key(k), c.id());
                    }
                }
                o.add("l", l);
                o.addProperty("ws", ConfigManager.get().wingSize);
                if (ConfigManager.get().nameColorUnlocked
                    && NameColors.find(ConfigManager.get().nameColor) != null)
                    o.addProperty("nc", ConfigManager.get().nameColor);
            } else {
                // Abmelden nur, wenn vorher etwas gesendet wurde.
                if (lastPublish == 0) { dirty = false; return; }
                o.addProperty("off", true);
            }
            if (send(o)) {
                dirty = !complete;
                lastPublish = System.currentTimeMillis();
            }
        } catch (Throwable t) {
            ZxfTextureBuilder.LOG.debug("Cosmetic-Sync: senden fehlgeschlagen", t);
        }
    }

    private static volatile String lastCapeHash = "";

    /** Schickt die Teile einer eigenen Grafik, falls sie sich geändert hat
     *  oder die Ansage fällig ist. Liefert true, wenn alle Teile gesendet
     *  wurden. */
    private static boolean sendCape(CapeShare.Encoded enc, boolean stale) {
        if (enc.hash().equals(lastCapeHash) && !stale) return true;
        for (int i = 0; i < enc.chunks(); i++) {
            JsonObject o = header();
            if (o == null) return false;
            o.addProperty("ci", enc.hash());
            o.addProperty("cn", i);
            o.addProperty("ct", enc.chunks());
            o.addProperty("cd", enc.chunk(i));
            if (!send(o)) return false;
            try {
                // Pause zwischen den Teilen.
                Thread.sleep(400);
            } catch (InterruptedException ie) {
                return false;
            }
        }
        lastCapeHash = enc.hash();
        return true;
    }

    /** Emote ein-/aussenden. Sofort, ohne Heartbeat. */
    public static void publishEmote(Emote e) {
        if (worker == null || !ConfigManager.get().shareCosmetics) return;
        worker.execute(() -> {
            JsonObject o = header();
            if (o != null) {
                o.addProperty("e", e == null ? "" : e.name());
                send(o);
            }
        });
    }

    private static boolean send(JsonObject o) {
        try {
            HttpResponse<Void> res = HTTP.send(
                HttpRequest.newBuilder(URI.create(base()))
                    .timeout(Duration.ofSeconds(10))
                    .POST(HttpRequest.BodyPublishers.ofString(o.toString()))
                    .build(),
                HttpResponse.BodyHandlers.discarding());
            return res.statusCode() == 200;
        } catch (Exception ex) {
            return false;
        }
    }

    private static void listenForever() {
        long backoff = 6;
        while (true) {
            try {
                // since=<id> liefert, was seit der vorigen Abfrage ankam –
                // fehlt die Kennung (erstmals), reichen die letzten zwölf
                // Stunden.
                String since = lastId.isEmpty() ? "12h" : URLEncoder.encode(lastId, StandardCharsets.UTF_8);
                HttpResponse<String> res = HTTP.send(
                    HttpRequest.newBuilder(URI.create(base() + "/json?poll=1&since=" + since))
                        .timeout(Duration.ofSeconds(20))
                        .GET()
                        .build(),
                    HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
                if (res.statusCode() == 200) {
                    status = "verbunden";
                    backoff = 6;
                    lastPoll = System.currentTimeMillis();
                    for (String line : res.body().split("\n"))
                        if (!line.isBlank()) handleLine(line);
                } else {
                    status = res.statusCode() == 429 ? "Verteiler ausgelastet, versuche erneut …" : "Verteiler antwortet nicht (" + res.statusCode() + ")";
                    backoff = Math.min(60, backoff * 2);
                }
            } catch (Throwable t) {
                status = "offline, versuche erneut …";
                backoff = Math.min(60, backoff * 2);
                ZxfTextureBuilder.LOG.debug("Cosmetic-Sync: Abfrage fehlgeschlagen", t);
            }
            try {
                Thread.sleep(backoff * 1000);
            } catch (InterruptedException ie) {
                return;
            }
        }
    }

    /** Liest eine Zeile aus dem Verteiler. Daten von außen sind
     *  feindselig, bis das Gegenteil bewiesen ist. */
    static void handleLine(String line) {
        if (line.length() > 8 * 1024) return;
        try {
            JsonObject ev = JsonParser.parseString(line).getAsJsonObject();
            if (!"message".equals(str(ev, "event"))) return;
            // Merken, wie weit wir sind — die nächste Abfrage setzt danach an.
            String id = str(ev, "id");
            if (id != null && id.matches("[A-Za-z0-9]{1,32}")) lastId = id;
            String msg = str(ev, "message");
            if (msg == null) return;
            // Nur Nachrichten der letzten 30 Sekunden gelten als live.
            boolean live = ev.has("time")
                    && Math.abs(System.currentTimeMillis() / 1000 - ev.get("time").getAsLong()) < 30;
            handlePayload(JsonParser.parseString(msg).getAsJsonObject(), live);
        } catch (Exception ignored) {
            // Ungültige Zeilen werden übergangen.
        }
    }

    private static void handlePayload(JsonObject o, boolean live) {
        String u = str(o, "u");
        if (u == null || !u.matches("[0-9a-f]{32}")) return;
        UUID uuid = UUID.fromString(u.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
        // Eigene Nachrichten überspringen.
        if (uuid.equals(class_310.method_1551().method_1548().method_44717())) return;
        String nm = str(o, "n"); // Nickname – nur als Anzeige
        if (nm != null && nm.matches("[A-Za-z0-9_]{1,16}")) NAMES.put(uuid, nm);
        if (o.has("ci")) {
            // Ein Grafik-Teil ist eine eigene Nachricht.
            JsonElement n = o.get("cn"), t = o.get("ct");
            if (n != null && t != null && n.isJsonPrimitive() && t.isJsonPrimitive())
                CapeShare.receive(str(o, "ci"), n.getAsInt(), t.getAsInt(), str(o, "cd"));
            return;
        }
        if (o.has("off")) { OTHERS.remove(uuid); NAME_COLOR.remove(uuid); Emotes.remote(uuid, null); return; }
        if (o.has("l") && o.get("l").isJsonObject()) {
            Map<Cosmetic.Kind, String> l = new EnumMap<>(Cosmetic.Kind.class);
            JsonObject lo = o.getAsJsonObject("l");
            for (Cosmetic.Kind k : Cosmetic.Kind.values()) {
                String v = str(lo, key(k));
                // Nur glatte Kennungen werden gemerkt.
                if (v != null && v.matches("[a-z0-9_]{1,48}")) l.put(k, v);
            }
            OTHERS.put(uuid, l);
            int ws = o.has("ws") && o.get("ws").isJsonPrimitive() ? o.get("ws").getAsInt() : 100;
            WING_SIZE.put(uuid, Math.max(30, Math.min(100, ws)));
            // Namensfarbe nur übernehmen, wenn sie ein bekanntes Preset ist.
            String nc = str(o, "nc");
            if (nc != null && NameColors.find(nc) != null) {
                if (!nc.equals(NAME_COLOR.put(uuid, nc)))
                    ZxfTextureBuilder.LOG.info("Cosmetic-Sync: Namensfarbe von "
                        + NAMES.getOrDefault(uuid, uuid.toString()) + " = " + nc);
            } else NAME_COLOR.remove(uuid);
        }
        if (o.has("e") && live) {
            // Ein leerer oder unbekannter Wert beendet das Emote.
            String e = str(o, "e");
            Emote emote = null;
            for (Emote x : Emote.values())
                if (x.name().equals(e)) emote = x;
            Emotes.remote(uuid, emote);
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static String key(Cosmetic.Kind k) {
        return k.name().toLowerCase(Locale.ROOT);
    }

    /** Nur für den Prüflauf: Einen Spieler unterschieben. */
    public static void putForTest(UUID uuid, Map<Cosmetic.Kind, String> loadout) {
        OTHERS.put(uuid, new EnumMap<>(loadout));
    }
}
