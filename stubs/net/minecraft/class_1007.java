// Stand-in for Minecraft's PlayerEntityRenderer (intermediary class_1007): only the members this mod
// calls or targets, and the feature layers registered for it, which render draws after posing the model,
// then the name label through the text renderer.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1007<T extends class_11890> extends class_922<T, class_10055, class_591>
        implements class_3883<class_10055, class_591> {
    /** The skin a player without one of their own is drawn with. */
    private static final class_8685 DEFAULT_SKIN = new class_8685(new class_12079.class_10726(
            class_2960.method_60656("entity/player/wide/steve"), class_2960.method_60656("textures/entity/player/wide/steve.png")),
            null, null, class_8685.Model.WIDE, true);
    private final class_591 model;
    private final List<class_3887<class_10055, class_591>> features = new ArrayList<>();

    public class_1007(boolean slimArms) {
        model = new class_591(class_5607.method_32110(class_591.method_32028(new class_5605(0f), slimArms), 64, 64)
                .method_32109());
    }

    @Override
    public class_591 method_4038() { return model; }

    public class_10055 method_55269() { return new class_10055(); }

    @Override
    public void method_62354(T entity, class_10055 state, float tickProgress) { method_62604(entity, state, tickProgress); }

    /**
     * Fills the player state from the entity (mixin target of this mod); players other than the local
     * one get their display name as label, at their label attachment.
     */
    public void method_62604(T entity, class_10055 state, float tickProgress) {
        state.field_53528 = entity.method_5628();
        state.field_53333 = entity.method_5767();
        state.field_53520 = DEFAULT_SKIN;
        // No early return: the mod's hook sits before the method's last return.
        if (entity != class_310.method_1551().field_1724) {
            state.field_53337 = entity.method_5476();
            state.field_53338 = entity.method_56072().method_55675(class_9064.field_47745, 0,
                    entity.method_5705(tickProgress));
        }
    }

    /** Adds a feature layer, as Fabric API's registration helper does. */
    @SuppressWarnings("unchecked")
    public void addFeature(class_3887<?, ?> feature) {
        features.add((class_3887<class_10055, class_591>) feature);
    }

    /**
     * Poses the model from the state, then each feature layer submits into the queue. A label is drawn
     * half a block above its position, first faint and seen through walls, then plain.
     */
    public void render(class_10055 state, class_4587 matrices, class_11659 queue, class_4597 consumers, int light) {
        model.method_62110(state);
        for (class_3887<class_10055, class_591> f : features)
            f.method_4199(matrices, queue, light, state, state.field_53450, state.field_53451);
        if (state.field_53337 == null || state.field_53338 == null) return;
        class_327 text = class_310.method_1551().field_1772;
        float x = -text.method_27525(state.field_53337) / 2f;
        matrices.method_22903();
        matrices.method_46416((float) state.field_53338.x(), (float) state.field_53338.y() + 0.5f,
                (float) state.field_53338.z());
        matrices.method_22905(0.025f, -0.025f, 0.025f);
        text.method_27522(state.field_53337, x, 0, 0x80FFFFFF, false, matrices.pose(), consumers,
                class_327.class_6415.field_33994, 0x40000000, light);
        text.method_27522(state.field_53337, x, 0, -1, false, matrices.pose(), consumers,
                class_327.class_6415.field_33993, 0, light);
        matrices.method_22909();
    }
}
