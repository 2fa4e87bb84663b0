// Stand-in for the host (Minecraft 1.21.11): RegistryByteBuf, a plain growable byte buffer.
package net.minecraft;

import java.util.Arrays;

/**
 * Holds no registry manager, unlike the host's RegistryByteBuf, which carries one for encoding
 * registry entries.
 */
public class class_9129 {
    private byte[] data = new byte[16];
    private int writerIndex;
    private int readerIndex;

    public class_9129 writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("No bytes left to read");
        return data[readerIndex++];
    }

    public class_9129 writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = (value << 8) | (readByte() & 0xFF);
        return value;
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }
}
