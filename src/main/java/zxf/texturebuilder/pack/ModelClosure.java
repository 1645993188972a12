/*
 * Collects, breadth first from item names, every path a pack actually contains that is reachable
 * through item definitions, model and parent references, and texture entries. Paths come back in
 * discovery order. A referenced file missing from the pack is dropped, and nothing behind it is
 * followed. JSON files are parsed and walked, while PNG and .mcmeta files are added as leaves.
 */
package zxf.texturebuilder.pack;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Folgt den Modell-Referenzen eines Packs: Items-Definitionen &gt; Modelle
 * (parent) &gt; Texturen.
 */
public final class ModelClosure {

    private ModelClosure() {}

    /** @param itemNames z.B. [diamond_sword, golden_sword] */
    public static Set<String> collect(PackSource pack, List<String> itemNames) {
        Set<String> out = new LinkedHashSet<>();
        Deque<String> queue = new ArrayDeque<>();
        // Each name seeds two candidates, e.g. diamond_sword gives
        // assets/minecraft/items/diamond_sword.json and
        // assets/minecraft/models/item/diamond_sword.json.
        for (String n : itemNames) {
            queue.add("assets/minecraft/items/" + n + ".json");
            queue.add("assets/minecraft/models/item/" + n + ".json");
        }
        int guard = 0;
        // guard counts every poll, including duplicates and missing paths. After 400 polls the set
        // gathered so far is returned.
        while (!queue.isEmpty() && guard++ < 400) {
            String path = queue.poll();
            // The contains check stops parent cycles from being walked again, and has keeps out
            // paths the pack does not supply.
            if (out.contains(path) || !pack.has(path)) continue;
            out.add(path);
            // .png and .mcmeta paths do not end in .json, so they are kept without being parsed.
            if (!path.endsWith(".json")) continue;
            try {
                JsonElement root = JsonParser.parseString(
                        new String(pack.read(path), StandardCharsets.UTF_8));
                walk(root, null, queue, pack);
            } catch (Exception ignored) {
                // beschädigtes Modell: Datei mitnehmen, aber nicht folgen
            }
        }
        return out;
    }

    /**
     * Recurses through the JSON. key is the property name the element sits under, and array items
     * inherit it. E.g. "parent": "minecraft:item/handheld" queues
     * assets/minecraft/models/item/handheld.json.
     */
    private static void walk(JsonElement el, String key, Deque<String> queue, PackSource pack) {
        if (el == null || el.isJsonNull()) return;
        if (el.isJsonArray()) {
            for (JsonElement e : el.getAsJsonArray()) walk(e, key, queue, pack);
        } else if (el.isJsonObject()) {
            JsonObject o = el.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                // Texture maps are handled here and not recursed into, so only their string values
                // count.
                if (e.getKey().equals("textures") && e.getValue().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> t : e.getValue().getAsJsonObject().entrySet()) {
                        if (!t.getValue().isJsonPrimitive()) continue;
                        String tex = t.getValue().getAsString();
                        if (tex.startsWith("#")) continue; // Variable: verweist auf einen anderen Textur-Eintrag
                        // E.g. "block/stone" becomes assets/minecraft/textures/block/stone.png.
                        String p = resolve(tex, "textures", ".png");
                        queue.add(p);
                        // An animation .mcmeta is queued only when the pack has one next to the
                        // texture.
                        if (pack.has(p + ".mcmeta")) queue.add(p + ".mcmeta");
                    }
                } else {
                    walk(e.getValue(), e.getKey(), queue, pack);
                }
            }
        } else if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()
                && ("model".equals(key) || "parent".equals(key))) {
            String m = el.getAsString();
            // Any reference containing builtin/ is not followed.
            if (m.startsWith("builtin/") || m.contains("builtin/")) return;
            queue.add(resolve(m, "models", ".json"));
        }
    }

    /**
     * Splits at the first colon, and an id without a colon uses the minecraft namespace. E.g.
     * "mod:x" with models and .json gives assets/mod/models/x.json.
     */
    private static String resolve(String id, String folder, String ext) {
        String ns = "minecraft", path = id;
        int c = id.indexOf(':');
        if (c >= 0) {
            ns = id.substring(0, c);
            path = id.substring(c + 1);
        }
        return "assets/" + ns + "/" + folder + "/" + path + ext;
    }
}
