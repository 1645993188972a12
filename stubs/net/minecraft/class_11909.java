// Stand-in for Minecraft's mouse click (intermediary class_11909): where, and which button.
package net.minecraft;

public record class_11909(double x, double y, int button) {}
