/*
 * Once method_62110 of class_591 has finished setting up the model from a class_10055 state, this
 * hands the model and three state fields to Emotes.pose.
 */
package zxf.texturebuilder.mixin;

import net.minecraft.class_10055;
import net.minecraft.class_591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zxf.texturebuilder.emote.Emotes;

/** Emote-Posing: nach dem Standard-Animationssetup die Körperteil-Winkel
 *  überschreiben. */
@Mixin(class_591.class)
public abstract class PlayerEntityModelMixin {

    @Inject(method = "method_62110(Lnet/minecraft/class_10055;)V", at = @At("TAIL"))
    private void zxf$emote(class_10055 state, CallbackInfo ci) {
        // At TAIL, whatever Emotes.pose writes replaces the method's own results instead of being
        // overwritten by them. The Object cast lets the mixin pass itself as the class_591 it is
        // merged into.
        Emotes.pose(state.field_53528, (class_591) (Object) this,
                state.field_53451, state.field_53450);
    }
}
