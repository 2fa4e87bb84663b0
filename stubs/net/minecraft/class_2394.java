// Stand-in for the host (Minecraft 1.21.11): ParticleEffect, what spawnParticles takes; toString() is the particle id.
package net.minecraft;

public interface class_2394 {
    class_2960 id();
}
