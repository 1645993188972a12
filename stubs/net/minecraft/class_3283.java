// Stand-in for Minecraft's ResourcePackManager: profiles are "vanilla" and "file/<name>" for each entry of
// the resourcepacks folder; the enabled ids are kept in order.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

public class class_3283 {
    private final Path folder;
    private final Set<String> profiles = new LinkedHashSet<>();
    private final List<String> enabled = new ArrayList<>(List.of("vanilla"));

    public class_3283(Path folder) { this.folder = folder; }

    public void method_14445() {
        profiles.clear();
        profiles.add("vanilla");
        try (Stream<Path> s = Files.list(folder)) {
            s.forEach(p -> profiles.add("file/" + p.getFileName()));
        } catch (IOException ignored) {}
        enabled.retainAll(profiles);
    }

    public Collection<String> method_29210() { return List.copyOf(enabled); }

    /** The profile's id, or null when no profile has it. */
    public String method_14449(String id) { return profiles.contains(id) ? id : null; }

    public void method_14447(Collection<String> ids) {
        enabled.clear();
        for (String id : ids) if (profiles.contains(id) && !enabled.contains(id)) enabled.add(id);
    }
}
