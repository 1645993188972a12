// Stand-in for Minecraft's MinecraftClient: one client on a run folder that holds resourcepacks/
// and config/; tick() fires the end-of-tick listeners and then runs the tasks handed to execute;
// render() renders a frame as the game does, and says what it computed.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
    private final class_759 heldItems = new class_759();
    private final class_355 playerList = new class_355();
    private final class_4603 overlay = new class_4603();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public boolean paused, hudHidden;
    /** The item floating up after a totem pop, and the ticks it has shown; null when none shows. */
    public class_1799 floatingItem;
    public int floatingAge;
    public int mouseX, mouseY;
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
        if (floatingItem != null && ++floatingAge >= 40) floatingItem = null;
    }

    /** What one frame computed. */
    public static final class Frame {
        /** Parts the feature layers submitted, and the tab-list name, per player. */
        public final Map<String, Integer> parts = new LinkedHashMap<>();
        public final List<String> tabNames = new ArrayList<>();
        /** Per player: the label drawn, and the textures drawn over it and over the tab-list name. */
        public final Map<String, Name> names = new LinkedHashMap<>();
        /** The local player's cape texture and right-arm pose, the held item's scale, the floating item's size. */
        public class_2960 cape;
        public class_5603 rightArm;
        public float itemScale = 1, popSize;

        /** The label's string, or null for none; each texture is null where none was drawn. */
        public record Name(String label, class_2960 world, class_2960 tab) {}
    }

    /**
     * Renders a frame: each player in the world from its state with its label, the main-hand item in
     * first person, the tab list, the floating item of a totem pop (growing to full size in 10 ticks)
     * and the open screen.
     */
    public Frame render(float tickProgress) {
        Frame f = new Frame();
        if (field_1687 != null) {
            class_1007<class_11890> r = renderers.player();
            class_332 hud = new class_332();
            for (class_1657 p : field_1687.method_18456()) {
                class_10055 state = r.method_55269();
                r.method_62354(p, state, tickProgress);
                class_11659.Counter queue = new class_11659.Counter();
                class_4597.Layers layers = new class_4597.Layers();
                r.render(state, new class_4587(), queue, layers, 0xF000F0);
                f.parts.put(p.profile.name(), queue.parts);
                class_2561 tab = playerList.method_1918(new class_640(p.profile));
                int blits = hud.blits.size();
                hud.method_51439(field_1772, tab, 0, 9 * f.tabNames.size(), -1, true);
                f.tabNames.add(tab.getString());
                f.names.put(p.profile.name(), new Frame.Name(
                        state.field_53337 == null ? null : state.field_53337.getString(),
                        layers.asked.isEmpty() ? null : layers.asked.get(0).texture(),
                        hud.blits.size() == blits ? null : hud.blits.get(blits)));
                if (p != field_1724) continue;
                f.rightArm = r.method_4038().field_3401.method_32084();
                if (state.field_53520.comp_1627() instanceof class_12079.class_10726 cape) f.cape = cape.id();
            }
        }
        if (field_1724 != null && !field_1724.mainHand.method_7960()) {
            class_4587 matrices = new class_4587();
            heldItems.method_3233(field_1724, field_1724.mainHand, class_811.FIRST_PERSON_RIGHT_HAND, matrices,
                    new class_11659.Counter(), 0xF000F0);
            f.itemScale = matrices.pose().getScale(new org.joml.Vector3f()).x;
        }
        if (floatingItem != null) f.popSize = overlay.method_70939(Math.min(1, (floatingAge + tickProgress) / 10));
        if (field_1755 != null) {
            class_332 ctx = new class_332();
            field_1755.method_25420(ctx, mouseX, mouseY, tickProgress);
            field_1755.method_25394(ctx, mouseX, mouseY, tickProgress);
        }
        return f;
    }
}
