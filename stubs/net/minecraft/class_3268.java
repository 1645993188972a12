// Stand-in for Minecraft's DefaultResourcePack: serves the vanilla assets from a folder (assets/<namespace>/<path>),
// the run folder's vanilla/ on the stand-in client.
package net.minecraft;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class class_3268 {
    private final Path root;

    public class_3268(Path root) { this.root = root; }

    public class_7367<InputStream> method_14405(class_3264 type, class_2960 id) {
        Path p = root.resolve("assets").resolve(id.namespace()).resolve(id.path());
        return Files.isRegularFile(p) ? () -> Files.newInputStream(p) : null;
    }
}
