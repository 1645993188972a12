// Stand-in for Minecraft's EntityRenderDispatcher: a player renderer for players, none for other entities.
package net.minecraft;

public class class_898 {
    public final class_1007<class_11890> player = new class_1007<>(false);

    public class_897<?, ?> method_3953(class_1297 entity) { return entity instanceof class_11890 ? player : null; }
}
