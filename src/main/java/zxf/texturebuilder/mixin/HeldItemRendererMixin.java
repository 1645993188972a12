/*
 * Scales the matrix stack at the start of method_3233 in class_759 by a per-stack factor from
 * ItemScale. The scale is applied before the method's own transforms and draw calls, so it
 * multiplies into everything the method then renders for that item. Calls with a null mode, a mode
 * failing method_29998, or an empty stack are left untouched.
 */
package zxf.texturebuilder.mixin;

import net.minecraft.class_11659;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_759;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zxf.texturebuilder.ItemScale;

/**
 * Grössen-Modifikator für gehaltene Items: skaliert die Matrix am Anfang von
 * {@code method_3233} um den Faktor aus {@link ItemScale}, sofern der
 * Anzeige-Kontext {@code method_29998()} erfüllt und der Stack nicht leer ist.
 * require=0: findet sich der Einstiegspunkt nicht, bleibt der Mixin ohne Wirkung.
 */
@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {

    @Inject(method = "method_3233("
            + "Lnet/minecraft/class_1309;"
            + "Lnet/minecraft/class_1799;"
            + "Lnet/minecraft/class_811;"
            + "Lnet/minecraft/class_4587;"
            + "Lnet/minecraft/class_11659;I)V",
            at = @At("HEAD"), require = 0)
    private void zxf$scale(class_1309 entity, class_1799 stack, class_811 mode,
                           class_4587 matrices, class_11659 queue,
                           int light, CallbackInfo ci) {
        // The null check must come before method_29998, which is called on mode.
        if (mode == null || !mode.method_29998() || stack.method_7960()) return;
        float s = ItemScale.forStack(stack);
        // A factor of exactly 1.0 skips the call. Otherwise all three axes get the same factor,
        // e.g. s = 1.5 makes the item 1.5 times larger in every direction. No push or pop is done
        // here, so the scale stays on the passed matrices for the rest of the method.
        if (s != 1.0F) matrices.method_22905(s, s, s);
    }

}
