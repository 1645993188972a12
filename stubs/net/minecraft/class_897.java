// Stand-in for Minecraft's EntityRenderer (intermediary class_897): makes and fills the render state it draws from.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
    /** A fresh, empty state. */
    public abstract S method_55269();

    /** Copies what this renderer needs from the entity into the state. */
    public void method_62354(T entity, S state, float tickProgress) {
        state.field_53333 = entity.method_5767();
    }
}
