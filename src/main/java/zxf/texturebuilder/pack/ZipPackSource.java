/*
 * Opens a zip archive and indexes its file entries by path relative to the pack root. The root is
 * the archive's top level when pack.mcmeta sits there; otherwise it is the first directory exactly
 * one level deep that holds pack.mcmeta; if neither exists it falls back to the top level.
 * Lookups, listings and reads all go through that stripped index. Reads open streams from the one
 * shared ZipFile under its lock, and close releases the archive.
 */
package zxf.texturebuilder.pack;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Textur-Pack als .zip. Der Root wird erkannt als Ordner, der 'pack.mcmeta' direkt enthaelt. */
public final class ZipPackSource implements PackSource {

    private final ZipFile zip;
    private final String key;
    /** Root-relativer Pfad mit '/' -> Eintrag; schon ab Root abgeschnitten. */
    private final Map<String, ZipEntry> entries = new HashMap<>();

    public ZipPackSource(Path zipFile) throws IOException {
        key = zipFile.getFileName().toString();
        zip = new ZipFile(zipFile.toFile());

        // Root-Ordner bestimmen: entweder direkt 'pack.mcmeta' oder ein Verzeichnis, das sie enthaelt.
        String rootPrefix = null;
        if (zip.getEntry("pack.mcmeta") != null) rootPrefix = "";
        else {
            Enumeration<? extends ZipEntry> e = zip.entries();
            while (e.hasMoreElements()) {
                String name = e.nextElement().getName();
                // Accepts only a single top-level folder: for "Pack/pack.mcmeta" (length 16) the
                // first '/' is at 4, which equals 16 - 12, so the prefix becomes "Pack/". A deeper
                // "a/b/pack.mcmeta" fails the check.
                if (name.endsWith("/pack.mcmeta") && name.indexOf('/') == name.length() - "/pack.mcmeta".length()) {
                    rootPrefix = name.substring(0, name.length() - "pack.mcmeta".length());
                    break;
                }
            }
        }
        String root = rootPrefix == null ? "" : rootPrefix;

        Enumeration<? extends ZipEntry> e = zip.entries();
        while (e.hasMoreElements()) {
            ZipEntry ze = e.nextElement();
            if (ze.isDirectory()) continue;
            String name = ze.getName();
            // Entries outside the root folder are dropped; with an empty root every file is kept
            // under its full name.
            if (!name.startsWith(root)) continue;
            entries.put(name.substring(root.length()), ze);
        }
    }

    /** Enthaelt das Archiv ueberhaupt eine pack.mcmeta? */
    public boolean looksLikePack() { return entries.containsKey("pack.mcmeta"); }

    @Override public String key() { return key; }
    @Override public String displayName() { return PackSource.clean(key); }

    @Override public boolean has(String path) { return entries.containsKey(path); }

    @Override public byte[] read(String path) throws IOException {
        ZipEntry e = entries.get(path);
        if (e == null) throw new IOException("Nicht im Pack: " + path);
        // Lesen synchronisiert auf dem ZipFile
        synchronized (zip) {
            // The lock serialises reads from parallel callers on the single ZipFile; the whole
            // entry is loaded into memory.
            try (var in = zip.getInputStream(e)) { return in.readAllBytes(); }
        }
    }

    @Override public List<String> list(String prefix) {
        List<String> out = new ArrayList<>();
        // Matches against root-relative names, so an empty prefix returns every file; the result
        // is sorted in natural string order.
        for (String n : entries.keySet()) if (n.startsWith(prefix)) out.add(n);
        out.sort(null);
        return out;
    }

    @Override public void close() throws IOException { zip.close(); }
}
