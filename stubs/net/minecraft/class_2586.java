// Stand-in for the host (Minecraft 1.21.11): BlockEntity, kept by the world at a position.
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;
    private final class_2680 state;

    public class_2586(class_2338 pos, class_2680 state) {
        this.pos = pos;
        this.state = state;
    }

    public class_2338 method_11016() {
        return pos;
    }

    public class_2680 method_11010() {
        return state;
    }

    // readComponents: takes what the placed item stack carries (here its custom name)
    public void method_58683(class_1799 stack) {
    }
}
