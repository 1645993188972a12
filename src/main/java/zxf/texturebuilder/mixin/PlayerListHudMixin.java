/*
 * Swaps the class_2561 that method_1918 of class_355 returns for a class_640 entry with the
 * NameTags.mark result. This happens only when NameColors has a preset for the entry's profile id.
 * Otherwise the original value passes through.
 */
package zxf.texturebuilder.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import zxf.texturebuilder.cosmetics.NameColors;
import zxf.texturebuilder.cosmetics.NameTags;

/**
 * Tab-Liste: Hook auf das RETURN von {@code method_1918}. Traegt der Spieler
 * ein Namensfarben-Preset, wird der zurueckgegebene Anzeige-Text markiert.
 */
@Mixin(class_355.class)
public abstract class PlayerListHudMixin {

    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
    private void zxf$nameColor(class_640 entry, CallbackInfoReturnable<class_2561> cir) {
        NameColors.Preset p = NameColors.forPlayer(entry.method_2966().id());
        // A null return is left alone. cancellable = true is what allows setReturnValue to replace
        // the result at each RETURN point.
        if (p != null && cir.getReturnValue() != null) {
            cir.setReturnValue(NameTags.mark(
                    cir.getReturnValue(), entry.method_2966().name(), p));
        }
    }
}
