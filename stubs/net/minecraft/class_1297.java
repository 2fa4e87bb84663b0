// Stand-in for the host (Minecraft 1.21.11): Entity, written from the mod's calls.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private static int nextId;
    private static final class_8109 DAMAGE_SOURCES = new class_8109();

    private final class_1299<?> type;
    protected class_1937 world;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = class_243.field_1353;
    public boolean field_6037;
    public int field_6012;
    private final Set<String> tags = new HashSet<>();
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean removed;
    private boolean invisible;
    private boolean sprinting;
    private int fireTicks;
    private boolean touchingWater;
    /**
     * Starts on the ground here, where the game's entities start with this flag false.
     */
    private boolean onGround = true;
    private final class_5819 random = class_5819.method_43047();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() { return type; }
    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public void setUuid(UUID uuid) { this.uuid = uuid; }
    public class_5819 method_59922() { return random; }
    public class_8109 method_48923() { return DAMAGE_SOURCES; }

    // The level the entity is in; World.method_8649 sets it when the entity is added.
    public class_1937 method_73183() { return world; }
    public void setWorld(class_1937 world) { this.world = world; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public int method_31477() { return (int) Math.floor(x); }
    public int method_31478() { return (int) Math.floor(y); }
    public int method_31479() { return (int) Math.floor(z); }
    public class_243 method_73189() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return new class_2338(method_31477(), method_31478(), method_31479()); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public float method_5751() { return type.getEyeHeight(); }
    public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    // Moves to the level and position; the entity keeps its uuid and is moved between entity lists.
    public boolean method_48105(class_3218 level, double x, double y, double z, Set<?> flags, float yaw, float pitch, boolean resetCamera) {
        // The flags, which in the game make the matching coordinates or angles relative, are
        // ignored here, so every value is taken as absolute; resetCamera is ignored too.
        method_5808(x, y, z, yaw, pitch);
        if (world != level) {
            if (world != null) world.removeEntity(this);
            level.method_8649(this);
        }
        return true;
    }

    // Look vector: yaw 0 faces south (+z), yaw 90 faces west (-x), pitch 90 looks down.
    public class_243 method_5720() {
        double yr = Math.toRadians(yaw);
        double pr = Math.toRadians(pitch);
        return new class_243(-Math.sin(yr) * Math.cos(pr), -Math.sin(pr), Math.cos(yr) * Math.cos(pr));
    }

    public class_2350 method_5735() {
        int quarter = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        return switch (quarter) {
            case 0 -> class_2350.field_11035;
            case 1 -> class_2350.field_11039;
            case 2 -> class_2350.field_11043;
            default -> class_2350.field_11034;
        };
    }

    public class_238 method_5829() {
        double half = type.getWidth() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { this.velocity = new class_243(x, y, z); }

    public void method_5762(double x, double y, double z) {
        this.velocity = velocity.method_1031(x, y, z);
    }

    public boolean method_24828() { return onGround; }
    public void method_24830(boolean onGround) { this.onGround = onGround; }

    /**
     * Only ages the entity and counts fire down here; the game's tick also moves the entity, deals
     * fire damage and puts fire out in water.
     */
    public void method_5773() {
        field_6012++;
        if (fireTicks > 0) fireTicks--;
    }

    public Set<String> method_5752() { return tags; }
    public boolean method_5780(String tag) { return tags.add(tag); }
    public boolean method_5738(String tag) { return tags.remove(tag); }

    public class_2561 method_5797() { return customName; }
    public void method_5665(class_2561 name) { this.customName = name; }
    public boolean method_16914() { return customName != null; }
    public void method_5880(boolean visible) { this.customNameVisible = visible; }
    public boolean method_5807() { return customNameVisible; }
    public class_2561 method_5476() { return customName != null ? customName : class_2561.method_43471(type.method_5882()); }

    public boolean method_5767() { return invisible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    /**
     * Fire immunity is not checked here, unlike the game, where a fire-immune entity never reports
     * being on fire.
     */
    public boolean method_5809() { return fireTicks > 0; }
    public void setOnFireTicks(int ticks) { this.fireTicks = ticks; }
    public void method_5646() { fireTicks = 0; }

    public boolean method_5799() { return touchingWater; }
    public void setTouchingWater(boolean touchingWater) { this.touchingWater = touchingWater; }

    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void method_31472() { removed = true; }

    public double method_5858(class_1297 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (world != null) world.method_43128(null, x, y, z, sound, class_3419.field_15251, volume, pitch);
    }

    public void method_5971() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + method_5476().getString() + " " + x + ", " + y + ", " + z + "]";
    }
}
