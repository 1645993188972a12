// Stand-in for Minecraft's DrawContext: a plain no-op drawing target.
package net.minecraft;

public class class_332 {}
