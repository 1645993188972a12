// Stand-in for Minecraft's EntityRenderDispatcher: a player renderer for players, none for other
// entities. The player renderer is made on first use, after the mods have started, and Fabric API's
// feature-renderer callback is fired for it then.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;

public class class_898 {
    private class_1007<class_11890> player;

    public class_897<?, ?> method_3953(class_1297 entity) { return entity instanceof class_11890 ? player() : null; }

    public class_1007<class_11890> player() {
        if (player == null) {
            player = new class_1007<>(false);
            LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker()
                    .registerRenderers(null, player, player::addFeature, null);
        }
        return player;
    }
}
