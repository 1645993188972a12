/*
 * Checks DirPackSource over a pack folder on disk. Its key is the folder name, and has is true for
 * files but not for directories. read returns a file's bytes or throws IOException. list returns
 * the files under a prefix as slash-separated paths, relative to the pack root and in name order.
 */
package zxf.texturebuilder.pack;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirPackSourceTest {
    @TempDir Path dir;

    @Test
    void readsAndListsTheFolder() throws Exception {
        Path pack = dir.resolve("Mein Pack");
        Files.createDirectories(pack.resolve("assets/minecraft/textures/item"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{}");
        // b.png is written before a.png, so the order returned by list cannot come from the order
        // the files were created.
        Files.writeString(pack.resolve("assets/minecraft/textures/item/b.png"), "b");
        Files.writeString(pack.resolve("assets/minecraft/textures/item/a.png"), "a");
        DirPackSource s = new DirPackSource(pack);
        assertEquals("Mein Pack", s.key());
        assertTrue(s.has("pack.mcmeta"));
        // "assets" exists only as a directory, and has answers false for it.
        assertFalse(s.has("assets"));
        assertEquals("b", new String(s.read("assets/minecraft/textures/item/b.png")));
        assertEquals(List.of("assets/minecraft/textures/item/a.png", "assets/minecraft/textures/item/b.png"),
                s.list("assets/minecraft/textures/"));
        // Reading a file that is not there must throw IOException rather than return null or empty
        // bytes.
        assertThrows(IOException.class, () -> s.read("fehlt.png"));
    }
}
