// Stand-in for Minecraft's PlayerEntityRenderer (intermediary class_1007): only the members this mod
// calls or targets, and the feature layers registered for it, which render draws after posing the model.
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

    /** Fills the player state from the entity (mixin target of this mod). */
    public void method_62604(T entity, class_10055 state, float tickProgress) {
        state.field_53528 = entity.method_5628();
        state.field_53333 = entity.method_5767();
        state.field_53520 = DEFAULT_SKIN;
    }

    /** Adds a feature layer, as Fabric API's registration helper does. */
    @SuppressWarnings("unchecked")
    public void addFeature(class_3887<?, ?> feature) {
        features.add((class_3887<class_10055, class_591>) feature);
    }

    /** Poses the model from the state, then each feature layer submits into the queue. */
    public void render(class_10055 state, class_4587 matrices, class_11659 queue, int light) {
        model.method_62110(state);
        for (class_3887<class_10055, class_591> f : features)
            f.method_4199(matrices, queue, light, state, state.field_53450, state.field_53451);
    }
}
