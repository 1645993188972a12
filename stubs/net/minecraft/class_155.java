// Stand-in for Minecraft's SharedConstants: the running game version and its pack formats.
package net.minecraft;

public final class class_155 {
    public record Version(int resourcePackFormat, int dataPackFormat) {
        public PackVersion method_70592(class_3264 type) {
            return new PackVersion(type == class_3264.field_14188 ? resourcePackFormat : dataPackFormat);
        }
    }

    public record PackVersion(int comp_4416) {}

    public static Version method_16673() { return new Version(75, 94); }
}
