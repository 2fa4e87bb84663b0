// Stand-in for the host (Minecraft 1.21.11): SimpleParticleType, written from the mod's calls.
package net.minecraft;

public class class_2400 implements class_2394 {
    private final class_2960 id;

    public class_2400(class_2960 id) { this.id = id; }

    @Override
    public class_2960 id() { return id; }

    @Override
    public String toString() { return id.toString(); }
}
