// Stand-in for Fabric API's ClientTickEvents: the host fires END_CLIENT_TICK after each client tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(l -> client -> {
        for (EndTick t : l) t.onEndTick(client);
    });

    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
