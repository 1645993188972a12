/*
 * Puts a mark on GUI text through NameTags before method_51439 of class_332 draws it, then draws
 * an overlay after the method for text that carries the mark. The HEAD hook rewrites the text
 * argument's slot, so the TAIL hook receives the already replaced value and its hasMark check sees
 * what autoMark returned.
 */
package zxf.texturebuilder.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zxf.texturebuilder.cosmetics.NameTags;

/**
 * GUI-Name-Tag. Zwei Hooks auf {@code method_51439}: {@code zxf$markName}
 * ersetzt am Methodenanfang den Text-Parameter durch die markierte Fassung,
 * {@code zxf$drawName} zeichnet am Ende das Overlay (nur für markierten Text).
 */
@Mixin(class_332.class)
public abstract class DrawContextMixin {

    @ModifyVariable(
            method = "method_51439(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIIZ)V",
            at = @At("HEAD"),
            argsOnly = true)
    private class_2561 zxf$markName(class_2561 text) {
        // Whatever autoMark returns is what the original method body draws.
        return NameTags.autoMark(text);
    }

    @Inject(
            method = "method_51439(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIIZ)V",
            at = @At("TAIL"))
    private void zxf$drawName(class_327 renderer, class_2561 text,
                              int x, int y, int color, boolean shadow, CallbackInfo ci) {
        // Unmarked text gets no extra drawing. The cast through Object is needed because the mixin
        // class is not a class_332 subtype at compile time.
        if (NameTags.hasMark(text)) {
            NameTags.overlayGui((class_332) (Object) this, renderer, text, x, y);
        }
    }
}
