// Stand-in for Minecraft's ClientWorld: the players in it, and the particles spawned into it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_638 {
    private final List<class_1657> players = new ArrayList<>();
    public final List<class_2394> particles = new ArrayList<>();

    public List<class_1657> method_18456() { return players; }

    public class_1297 method_8469(int id) {
        for (class_1657 p : players) if (p.method_5628() == id) return p;
        return null;
    }

    public class_1657 method_18470(UUID uuid) {
        for (class_1657 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(effect);
    }

    public void method_8494(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        method_8406(effect, x, y, z, vx, vy, vz);
    }
}
