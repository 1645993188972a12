/*
 * Applies the same two-step marking as the GUI hook to method_27522 of class_327. At HEAD the text
 * argument is replaced with autoMark's result. At TAIL, marked text is handed to
 * NameTags.drawWorld together with the original position, colour, matrix, consumers, layer and
 * light. The background argument is never forwarded.
 */
package zxf.texturebuilder.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_4597;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zxf.texturebuilder.cosmetics.NameTags;

/**
 * Welt-Name-Tag. Am Anfang von {@code method_27522} wird {@code text} durch die
 * markierte Fassung ersetzt, am Ende zeichnet {@code zxf$drawName} markierten
 * Text nach.
 */
@Mixin(class_327.class)
public abstract class TextRendererMixin {

    @ModifyVariable(
            method = "method_27522(Lnet/minecraft/class_2561;FFIZLorg/joml/Matrix4f;Lnet/minecraft/class_4597;Lnet/minecraft/class_327$class_6415;II)V",
            at = @At("HEAD"),
            argsOnly = true)
    private class_2561 zxf$markName(class_2561 text) {
        // The original body draws this returned value, and the TAIL hook receives it in place of
        // the caller's text.
        return NameTags.autoMark(text);
    }

    @Inject(
            method = "method_27522(Lnet/minecraft/class_2561;FFIZLorg/joml/Matrix4f;Lnet/minecraft/class_4597;Lnet/minecraft/class_327$class_6415;II)V",
            at = @At("TAIL"))
    private void zxf$drawName(class_2561 text, float x, float y, int color, boolean shadow,
                              Matrix4f matrix, class_4597 consumers,
                              class_327.class_6415 layer, int background, int light,
                              CallbackInfo ci) {
        // Only marked text gets the second draw, so ordinary world text costs one hasMark check.
        if (NameTags.hasMark(text)) {
            NameTags.drawWorld((class_327) (Object) this, text, x, y, color,
                    matrix, consumers, layer, light);
        }
    }
}
