// Stand-in for the host (Minecraft 1.21.11): RenderLayer, a kind of drawing with its texture.
package net.minecraft;

public record class_1921(String name, class_2960 texture) {
}
