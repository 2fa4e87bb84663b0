// Stand-in for the host (Minecraft 1.21.11): PacketCodecs, the int codec the mod's payloads use.
package net.minecraft;

public final class class_9135 {
    public static final class_9139<class_9129, Integer> field_48550 = new class_9139<>() {
        public Integer decode(class_9129 buf) {
            return buf.readInt();
        }

        public void encode(class_9129 buf, Integer value) {
            buf.writeInt(value);
        }
    };

    private class_9135() {
    }
}
