/*
 * Answers PackSource queries from the client's built-in resources. It turns pack-root paths into
 * namespaced ids and asks class_310.method_1551().method_45573() for a class_7367 supplier. A
 * single shared instance uses VANILLA_KEY as its key. Listing returns nothing, so directory slots
 * never match it.
 */
package zxf.texturebuilder.pack;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_7367;

/**
 * Liest Vanilla-Dateien aus den Spielressourcen des Clients.
 */
public final class VanillaSource implements PackSource {

    public static final VanillaSource INSTANCE = new VanillaSource();

    private VanillaSource() {
    }

    /** Pfad assets/&lt;ns&gt;/&lt;rest&gt; (Pack-Root-relativ) -&gt; ID (ns:rest). */
    private static class_2960 id(String path) {
        if (!path.startsWith("assets/")) return null;
        String rest = path.substring("assets/".length());
        int slash = rest.indexOf('/');
        if (slash < 0) return null;
        // E.g. assets/minecraft/textures/item/x.png becomes minecraft:textures/item/x.png. A path
        // without a slash after the namespace gives null.
        return class_2960.method_12829(rest.substring(0, slash) + ":" + rest.substring(slash + 1));
    }

    private static class_7367<InputStream> supplier(String path) {
        var id = id(path);
        // A path that is not an asset id makes has return false and read throw.
        if (id == null) return null;
        return class_310.method_1551().method_45573().method_14405(class_3264.field_14188, id);
    }

    @Override
    public String key() {
        return Variant.VANILLA_KEY;
    }

    @Override
    public String displayName() {
        return "Minecraft";
    }

    @Override
    public boolean has(String path) {
        // Each call performs a full lookup, and nothing is cached.
        return supplier(path) != null;
    }

    @Override
    public byte[] read(String path) throws IOException {
        var s = supplier(path);
        if (s == null) throw new IOException("Keine Vanilla-Datei: " + path);
        // The stream is closed by try-with-resources, even when reading fails.
        try (InputStream in = s.get()) {
            return in.readAllBytes();
        }
    }

    /** Vanilla-Dateien werden nicht aufgelistet. */
    @Override
    public List<String> list(String prefix) {
        return List.of();
    }
}
