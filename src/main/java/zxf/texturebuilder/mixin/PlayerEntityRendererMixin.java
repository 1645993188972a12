/*
 * After method_62604 of class_1007 has filled a class_10055 state from a class_11890 entity, this
 * hook runs two steps. It first runs the name step, which may rebuild a missing label and marks
 * the label with the player's NameColors preset. It then checks for a cape cosmetic from
 * Cosmetics; if one has a texture, field_53520 is replaced by a copy that points at that texture,
 * and field_53532 is set.
 */
package zxf.texturebuilder.mixin;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8685;
import net.minecraft.class_9064;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import zxf.texturebuilder.cosmetics.Cosmetic;
import zxf.texturebuilder.cosmetics.Cosmetics;
import zxf.texturebuilder.cosmetics.NameColors;
import zxf.texturebuilder.cosmetics.NameTags;

/**
 * Zwei Aufgaben am Ende von {@code method_62604}:
 * 1) Cosmetic-Cape: traegt der Spieler ein Cape-Cosmetic, wird dessen Textur in
 *    den Render-State eingesetzt.
 * 2) Name-Tag: NameColors markiert das Label des Spielers.
 */
@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin {

    @Inject(method = "method_62604(Lnet/minecraft/class_11890;Lnet/minecraft/class_10055;F)V",
            at = @At("TAIL"))
    private void zxf$cosmeticCape(class_11890 entity, class_10055 state,
                                  float tickProgress, CallbackInfo ci) {
        // The name step runs first, so the cape checks' early returns never skip it.
        zxf$nameColor(entity, state, tickProgress);
        Cosmetic cape = Cosmetics.forEntity(entity.method_5628(), Cosmetic.Kind.CAPE);
        // With no cape, or no field_53520 to copy from, the state stays as the method filled it.
        // The null check also guards the old.comp_ calls below.
        if (cape == null || state.field_53520 == null) return;
        class_2960 id = Cosmetics.texture(cape);
        if (id == null) return;

        class_8685 old = state.field_53520;
        state.field_53532 = true;
        // Every component except the second is copied from the old value, and the cosmetic id is
        // used for both parts of the new class_10726.
        state.field_53520 = new class_8685(old.comp_1626(),
                new class_12079.class_10726(id, id), old.comp_1628(), old.comp_1629(), old.comp_1630());
    }

    private static void zxf$nameColor(class_11890 entity,
                                      class_10055 state, float tickProgress) {
        // Presets are looked up by method_5667. A player without a preset keeps the label
        // unchanged.
        NameColors.Preset p = NameColors.forPlayer(entity.method_5667());
        if (p == null) return;
        class_310 mc = class_310.method_1551();
        if (state.field_53337 == null) {
            // Fehlt das Label, nur fuer den eigenen, sichtbaren Spieler ausserhalb
            // der 1st-Person-Ansicht bei eingeblendetem HUD nachbauen.
            boolean ownF5 = entity == mc.field_1724
                    && !mc.field_1690.method_31044().method_31034()
                    && class_310.method_1498() && !entity.method_5767();
            if (!ownF5) return;
            state.field_53337 = entity.method_5476();
            // The label position comes from method_56072 with field_47745, index 0 and method_5705
            // at the current tick progress.
            state.field_53338 = entity.method_56072()
                    .method_55675(class_9064.field_47745, 0, entity.method_5705(tickProgress));
            // If no position is found, the rebuilt label text remains in the state but is not
            // marked.
            if (state.field_53338 == null) return;
        }
        // The label is replaced by NameTags.mark's result, given the string of method_5477 and the
        // preset.
        state.field_53337 = NameTags.mark(state.field_53337, entity.method_5477().getString(), p);
    }
}
