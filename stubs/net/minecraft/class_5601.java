// Stand-in for the host (Minecraft 1.21.11): EntityModelLayer, the key of a registered model geometry.
package net.minecraft;

public record class_5601(class_2960 id, String name) {
}
