/*
 * Replaces each 0.8f literal in method_70939 of class_4603 with that value times the configured
 * percentage.
 */
package zxf.texturebuilder.mixin;

import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import zxf.texturebuilder.config.ConfigManager;

/**
 * Skaliert die Konstante 0.8f in {@code method_70939} mit {@code scalePop}
 * (Prozent). require=0: fehlt die Konstante, bleibt der Mixin ohne Wirkung.
 */
@Mixin(class_4603.class)
public abstract class InGameOverlayRendererMixin {

    @ModifyConstant(method = "method_70939", constant = @Constant(floatValue = 0.8f), require = 0)
    private float zxf$popScale(float original) {
        // The config is read on every call, so changes apply at once. scalePop 100 keeps 0.8, 50
        // gives 0.4, and 0 gives 0.
        return original * ConfigManager.get().scalePop / 100f;
    }
}
