// Stand-in for Minecraft's MinecraftClient: one client on a run folder that holds resourcepacks/
// and config/; tick() fires the end-of-tick listeners and then runs the tasks handed to execute.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static class_310 instance;
    public final Path field_1697;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    private final class_1060 textures = new class_1060();
    private final class_3268 vanilla;
    private final class_3300 resources;
    private final class_3283 packs;
    private final class_320 session;
    private final class_1041 window = new class_1041();
    private final class_898 renderers = new class_898();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public boolean paused, hudHidden;
    public int reloads;

    /** A client on the run folder, whose vanilla files lie in its vanilla/ folder, with the player logged in. */
    public class_310(Path runDir, GameProfile player) {
        field_1697 = runDir;
        vanilla = new class_3268(runDir.resolve("vanilla"));
        resources = new class_3300(vanilla);
        packs = new class_3283(method_1479());
        session = new class_320(player.name(), player.id());
        field_1724 = new class_746(player);
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public static boolean method_1498() { return !instance.hudHidden; }

    public class_1060 method_1531() { return textures; }

    public class_320 method_1548() { return session; }

    public class_3300 method_1478() { return resources; }

    public class_3268 method_45573() { return vanilla; }

    public Path method_1479() { return field_1697.resolve("resourcepacks"); }

    public class_3283 method_1520() { return packs; }

    public class_1041 method_22683() { return window; }

    public class_898 method_1561() { return renderers; }

    public boolean method_1493() { return paused; }

    /** Reloads resources: here it only counts the reloads. */
    public void method_1521() { reloads++; }

    public void execute(Runnable task) { tasks.add(task); }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 427, 240);
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
    }
}
