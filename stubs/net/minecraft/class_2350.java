// Stand-in for the host (Minecraft 1.21.11): Direction (+ Axis, Type), written from the mod's calls.
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public enum class_2350 {
    field_11033(0, -1, 0, "down"),
    field_11036(0, 1, 0, "up"),
    field_11043(0, 0, -1, "north"),
    field_11035(0, 0, 1, "south"),
    field_11039(-1, 0, 0, "west"),
    field_11034(1, 0, 0, "east");

    private final int dx;
    private final int dy;
    private final int dz;
    private final String name;

    class_2350(int dx, int dy, int dz, String name) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.name = name;
    }

    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }
    public String method_10151() { return name; }

    public class_2351 method_10166() {
        return dx != 0 ? class_2351.field_11048 : dy != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }

    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036;
            case field_11036 -> field_11033;
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    // clockwise seen from above: north -> east -> south -> west
    public class_2350 method_10170() {
        // Up and down come back unchanged here, where Minecraft throws IllegalStateException.
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            default -> this;
        };
    }

    /**
     * Clockwise, then opposite: north gives east, then west; up gives down here, where Minecraft
     * throws.
     */
    public class_2350 method_10160() { return method_10170().method_10153(); }

    @Override
    public String toString() { return name; }

    public enum class_2351 {
        field_11048, field_11052, field_11051;

        public boolean method_10179() { return this != field_11052; }
    }

    public enum class_2353 implements Iterable<class_2350> {
        field_11062(List.of(field_11043, field_11034, field_11035, field_11039)),
        field_11064(List.of(field_11036, field_11033));

        private final List<class_2350> directions;

        class_2353(List<class_2350> directions) { this.directions = directions; }

        public boolean test(class_2350 dir) { return directions.contains(dir); }

        public class_2350 method_10183(class_5819 random) { return directions.get(random.method_43048(directions.size())); }

        @Override
        public Iterator<class_2350> iterator() { return directions.iterator(); }
    }
}
