// Stand-in for the host (Minecraft 1.21.11): ButtonWidget, runs its action when clicked while active.
package net.minecraft;

public class class_4185 {
    public boolean field_22763 = true; // active
    public boolean field_22764 = true; // visible
    private class_2561 message;
    private final class_4241 onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    protected class_4185(class_2561 message, class_4241 onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }
    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }

    public void method_25306() {
        onPress.onPress(this);
    }

    // Harness: a click runs the action, unless the button is inactive or hidden.
    public boolean click() {
        if (!field_22763 || !field_22764) return false;
        method_25306();
        return true;
    }

    /**
     * This checks only visibility, unlike the host's widgets, which also require being active, so
     * here an inactive button on top still takes a click and returns false.
     */
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    // Harness: draws a plain box with the label in the middle.
    public void render(class_332 context, class_327 font) {
        if (!field_22764) return;
        context.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF404040 : 0xFF202020);
        context.method_27534(font, message, x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress, x, y, width, height);
        }
    }
}
