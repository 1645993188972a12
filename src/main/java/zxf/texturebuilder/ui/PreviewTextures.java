/*
 * Caches preview images as registered textures under string keys. The first lookup for a key
 * stores LOADING and submits the image task to one of two daemon worker threads. The worker's
 * result goes to the client executor, which registers it and replaces LOADING with the finished
 * entry, or with NONE when the task returned null. A key is not retried until clear or a put for
 * it; close stops the workers and keeps late results from registering.
 */
package zxf.texturebuilder.ui;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import zxf.texturebuilder.ZxfTextureBuilder;
import zxf.texturebuilder.image.Img;
import zxf.texturebuilder.image.Previews;
import zxf.texturebuilder.pack.Variant;

/**
 * Vorschaubilder als Texturen: Lookup vom Render-Thread, Dekodieren auf
 * Worker-Threads, Registrieren wieder auf dem Client-Thread.
 */
public final class PreviewTextures {

    public record Entry(class_2960 id, int w, int h, Img img, int frames) {}
    /**
     * LOADING and NONE have equal components, so as records they are equals(); callers must tell
     * them apart with ==.
     */
    public static final Entry LOADING = new Entry(null, 0, 0, null, 1);
    public static final Entry NONE = new Entry(null, 0, 0, null, 1);

    private final ExecutorService exec = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "ZxF-Vorschau"); t.setDaemon(true); return t;
    });
    private final Map<String, Entry> entries = new ConcurrentHashMap<>();
    private volatile boolean closed;
    private int counter;

    /** Vorschau einer Variante. */
    public Entry get(Variant v) {
        String key = v.slot.id + "|" + v.key;
        // computeIfAbsent runs the mapping, and so submits the load, only when the key has no
        // entry yet; failed builds are logged at debug level and end as NONE.
        return entries.computeIfAbsent(key, k -> {
            load(k, () -> {
                try { return Previews.build(v.slot, v.files()); }
                catch (Exception e) { ZxfTextureBuilder.LOG.debug("Keine Vorschau fuer {}", k, e); return null; }
            });
            return LOADING;
        });
    }

    /** Beliebige Vorschau: key cacht, Laden laeuft auf Workern. */
    public Entry get(String key, Supplier<Img> task) {
        return entries.computeIfAbsent(key, k -> {
            load(k, () -> {
                try { return task.get(); }
                catch (Exception e) { ZxfTextureBuilder.LOG.debug("Keine Vorschau fuer {}", k, e); return null; }
            });
            return LOADING;
        });
    }

    /** Bild direkt von der Platte. */
    public Entry getFile(String path) {
        String key = "file|" + path;
        return entries.computeIfAbsent(key, k -> {
            load(k, () -> {
                try { return Img.decode(Files.readAllBytes(Path.of(path))); }
                catch (Exception e) { return null; }
            });
            return LOADING;
        });
    }

    /** Bild direkt registrieren; die alte Textur unter dem Schluessel wird freigegeben. */
    public Entry put(String key, Img img) {
        // Unlike the get methods, this registers the texture at once on the calling thread.
        Entry old = entries.remove(key);
        if (old != null && old.id() != null)
            class_310.method_1551().method_1531().method_4615(old.id());
        Entry e = register(img);
        entries.put(key, e);
        return e;
    }

    private void load(String key, Supplier<Img> task) {
        exec.submit(() -> {
            Img img = task.get();
            class_310.method_1551().execute(() -> {
                // A load finishing after close is dropped; so is one whose key no longer holds
                // LOADING, after a clear or a put.
                if (closed) return;
                entries.computeIfPresent(key, (k, cur) ->
                        cur != LOADING ? cur : img == null ? NONE : register(img));
            });
        });
    }

    private Entry register(Img img) {
        // The running counter keeps every registered id distinct, and ids are not reused after
        // release.
        class_2960 id = class_2960.method_60655("zxf-texturepack-builder", "preview/" + (counter++));
        class_1043 tex = new class_1043(() -> "ZxF Vorschau " + id, img.toNative());
        class_310.method_1551().method_1531().method_4616(id, tex);
        // frames is raised to at least 1.
        return new Entry(id, img.w, img.h, img, Math.max(1, img.frames));
    }

    public void clear() {
        for (Entry e : entries.values())
            if (e.id() != null) class_310.method_1551().method_1531().method_4615(e.id());
        entries.clear();
    }

    public void close() {
        closed = true;
        // The flag is set before the workers stop, so callbacks already queued on the client
        // thread skip registration.
        exec.shutdownNow();
        clear();
    }
}
