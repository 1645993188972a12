// Stand-in for Fabric API's feature-renderer callback: fired by the host for each living-entity
// renderer it builds, so listeners can add feature layers to it.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3887;
import net.minecraft.class_922;

public interface LivingEntityFeatureRendererRegistrationCallback {
    Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = new Event<>(l -> (type, renderer, helper, ctx) -> {
        for (LivingEntityFeatureRendererRegistrationCallback c : l) c.registerRenderers(type, renderer, helper, ctx);
    });

    void registerRenderers(Object entityType, class_922<?, ?, ?> entityRenderer, RegistrationHelper helper, Object context);

    interface RegistrationHelper {
        void register(class_3887<?, ?> featureRenderer);
    }
}
