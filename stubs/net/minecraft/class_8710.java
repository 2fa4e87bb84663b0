// Stand-in for the host (Minecraft 1.21.11): CustomPayload (+ Id), written from the mod's calls.
package net.minecraft;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    // Id: names a payload type.
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
