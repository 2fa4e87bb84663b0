// Stand-in for the host (Minecraft 1.21.11): PacketCodec, writes a value to a buffer and reads it back.
package net.minecraft;

import java.util.function.Function;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    // Unit codec: writes nothing and always reads the given value.
    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<>() {
            public V decode(B buf) {
                return value;
            }

            public void encode(B buf, V ignored) {
            }
        };
    }

    // Tuple codec of one field.
    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec, Function<C, T1> getter, Function<T1, C> factory) {
        return new class_9139<>() {
            public C decode(B buf) {
                return factory.apply(codec.decode(buf));
            }

            public void encode(B buf, C value) {
                codec.encode(buf, getter.apply(value));
            }
        };
    }
}
