/*
 * A texture pack stored as a plain folder. Paths are relative to the folder, with '/' as the
 * separator, and a listing returns every file below the prefix in natural string order.
 */
package zxf.texturebuilder.pack;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** Textur-Pack als Ordner mit 'pack.mcmeta' im Root. */
public final class DirPackSource implements PackSource {

    private final Path root;
    private final String key;

    public DirPackSource(Path dir) {
        root = dir;
        key = dir.getFileName().toString();
    }

    @Override public String key() { return key; }
    @Override public String displayName() { return PackSource.clean(key); }

    @Override public boolean has(String path) { return Files.isRegularFile(root.resolve(path)); }

    @Override public byte[] read(String path) throws IOException {
        Path p = root.resolve(path);
        if (!Files.isRegularFile(p)) throw new IOException("Nicht im Pack: " + path);
        return Files.readAllBytes(p);
    }

    @Override public List<String> list(String prefix) {
        List<String> out = new ArrayList<>();
        try (Stream<Path> s = Files.walk(root)) {
            s.filter(Files::isRegularFile).forEach(p -> {
                String n = root.relativize(p).toString().replace('\\', '/');
                if (n.startsWith(prefix)) out.add(n);
            });
        } catch (IOException ignored) {}
        out.sort(null);
        return out;
    }
}
