/*
 * Client entry point that sets the mod up once at startup. It loads the config, overrides two of
 * its flags, reloads custom capes, adds a cosmetic layer to player renderers, registers two key
 * bindings and starts cosmetic syncing last. After that, two end-of-tick handlers run on every
 * client tick: one drives the aura ticker, and the other polls both keys and advances emotes.
 */
package zxf.texturebuilder;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1007;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zxf.texturebuilder.config.BuilderConfig;
import zxf.texturebuilder.config.ConfigManager;
import zxf.texturebuilder.cosmetics.AuraTicker;
import zxf.texturebuilder.cosmetics.CosmeticFeatureRenderer;
import zxf.texturebuilder.cosmetics.CosmeticSync;
import zxf.texturebuilder.cosmetics.Cosmetics;
import zxf.texturebuilder.emote.Emotes;
import zxf.texturebuilder.ui.BuilderScreen;
import zxf.texturebuilder.ui.EmoteWheel;

public final class ZxfTextureBuilder implements ClientModInitializer {
    public static final String MOD_ID = "zxf-texturepack-builder";
    public static final Logger LOG = LoggerFactory.getLogger("ZxF Texturepack Builder");

    /**
     * Set during onInitializeClient and read by the tick handler below; EmoteWheel also receives
     * emoteKey when it opens.
     */
    public static class_304 emoteKey, menuKey;

    @Override
    public void onInitializeClient() {
        // Loaded first so that the get() call below returns the loaded config, which the two
        // overrides then change.
        ConfigManager.load();
        BuilderConfig c = ConfigManager.get();
        // Cosmetic sharing and showing other players' cosmetics are always switched on.
        c.shareCosmetics = true;
        c.showOthers = true;
        Cosmetics.reloadCustomCapes();

        // Attach the cosmetic layer to player renderers
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((type, entityRenderer, helper, ctx) -> {
            // Only player renderers get the cosmetic layer; every other living-entity renderer is
            // left as it is.
            if (entityRenderer instanceof class_1007<?> pr) helper.register(new CosmeticFeatureRenderer(pr));
        });

        // Aura-Ticker
        ClientTickEvents.END_CLIENT_TICK.register(client -> AuraTicker.tick(client));

        class_304.class_11900 cat = class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "main"));
        emoteKey = KeyBindingHelper.registerKeyBinding(new class_304("key.zxf-texturepack-builder.emotes", class_3675.class_307.field_1668, GLFW.GLFW_KEY_B, cat));
        menuKey = KeyBindingHelper.registerKeyBinding(new class_304("key.zxf-texturepack-builder.menu", class_3675.class_307.field_1668, GLFW.GLFW_KEY_M, cat));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop runs once per queued press, so presses are used up even while a screen is
            // open and do not open the menu later.
            while (menuKey.method_1436()) {
                if (client.field_1755 == null) client.method_1507(new BuilderScreen(null));
            }
            Emotes.tick(client);
            // Emote-Rad per emoteKey öffnen (nur ohne offenen Screen und mit Spieler).
            while (emoteKey.method_1436()) {
                if (client.field_1755 == null && client.field_1724 != null) {
                    client.method_1507(new EmoteWheel(emoteKey));
                }
            }
        });

        // Started only after the renderer, tick and key registrations above.
        CosmeticSync.start();
        LOG.info("ZxF Texturepack Builder geladen");
    }
}
