// Stand-in for Minecraft's PlayerEntityRenderer (intermediary class_1007): only the members this mod calls or targets.
package net.minecraft;

public class class_1007<T extends class_11890> extends class_922<T, class_10055, class_591>
        implements class_3883<class_10055, class_591> {
    private final class_591 model;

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
    }
}
