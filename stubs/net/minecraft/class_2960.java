// Stand-in for Minecraft's Identifier.
package net.minecraft;

public record class_2960(String namespace, String path) {
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }

    public static class_2960 method_12829(String id) {
        int c = id.indexOf(':');
        // An empty namespace (":x") gives null; Minecraft falls back to minecraft.
        String ns = c < 0 ? "minecraft" : id.substring(0, c), p = id.substring(c + 1);
        return ns.matches("[a-z0-9_.-]+") && p.matches("[a-z0-9_./-]+") ? new class_2960(ns, p) : null;
    }

    @Override public String toString() { return namespace + ":" + path; }
}
