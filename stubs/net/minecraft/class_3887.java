// Stand-in for Minecraft's FeatureRenderer: a layer drawn on an entity model.
package net.minecraft;

public abstract class class_3887<S, M> {}
