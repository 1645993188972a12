// Stand-in for Minecraft's Session.
package net.minecraft;

import java.util.UUID;

public record class_320(String name, UUID uuid) {
    public String method_1676() { return name; }

    public UUID method_44717() { return uuid; }
}
