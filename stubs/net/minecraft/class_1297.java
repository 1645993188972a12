// Stand-in for Minecraft's Entity: id, UUID, position, last position and velocity, as the host sets them.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();
    private final UUID uuid;
    private final class_5819 random = new class_5819();
    public String name = "entity";
    public double x, y, z, field_6014, field_5969;
    public float yaw, height = 1.8f;
    public class_243 velocity = new class_243(0, 0, 0);
    public boolean swimming, riding, invisible;

    public class_1297(UUID uuid) { this.uuid = uuid; }

    public int method_5628() { return id; }

    public UUID method_5667() { return uuid; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public double method_5858(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public class_243 method_18798() { return velocity; }

    public boolean method_5681() { return swimming; }

    public boolean method_5765() { return riding; }

    public boolean method_5767() { return invisible; }

    public class_5819 method_59922() { return random; }

    public class_2561 method_5477() { return class_2561.method_43470(name); }

    /**
     * Just the plain name; Minecraft's display name also adds team decoration and a hover event.
     */
    public class_2561 method_5476() { return method_5477(); }

    public float method_5705(float tickProgress) { return yaw; }

    public Attachments method_56072() { return new Attachments(height); }

    /** Points on the entity: each attachment sits on top of it. */
    public record Attachments(double height) {
        /**
         * Type, index and yaw are ignored; Minecraft picks per type and index and rotates by yaw.
         */
        public class_243 method_55675(class_9064 type, int index, float yaw) { return new class_243(0, height, 0); }
    }
}
