/*
 * Hides a pack's storage behind path checks, byte reads and prefix listing. The default close does
 * nothing, for sources that hold no open resources.
 */
package zxf.texturebuilder.pack;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Ein Texture-Pack, unabhaengig vom Aufbewahrungsmedium: Ordner oder ZIP
 * dahinter. Alle Pfade sind RELATIV zum Pack-Root ("assets/minecraft/...").
 */
public interface PackSource extends Closeable {

    /** Stabiler Schlüssel. */
    String key();

    /** Lesbarer Anzeigename. */
    String displayName();

    boolean has(String path);

    byte[] read(String path) throws IOException;

    /** Dateiliste unter einem Ordnerpräfix. */
    List<String> list(String prefix);

    @Override
    default void close() throws IOException {
    }

    /** §-Codes und .zip raus, Unterstriche zu Leerzeichen. */
    static String clean(String name) {
        // Removes § followed by one formatting character, case-insensitively. E.g. "§aMy_Pack.zip"
        // becomes "My Pack".
        String n = name.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
        if (n.toLowerCase().endsWith(".zip")) n = n.substring(0, n.length() - 4);
        return n.replace('_', ' ').trim();
    }
}
