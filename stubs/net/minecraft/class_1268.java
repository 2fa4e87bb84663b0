// Stand-in for the host (Minecraft 1.21.11): Hand (main or off hand), needed by stack-in-hand and use events.
package net.minecraft;

public enum class_1268 {
    field_5808,
    field_5810
}
