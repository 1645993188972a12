// Stand-in for Minecraft's MinecraftClient: one client on a run folder that holds resourcepacks/
// and config/; tick() fires the end-of-tick listeners.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import java.nio.file.Path;

public class class_310 {
    private static class_310 instance;
    public final Path field_1697;
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    public class_746 field_1724;

    public class_310(Path runDir) {
        field_1697 = runDir;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 427, 240);
    }

    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }
}
