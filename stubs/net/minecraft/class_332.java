// Stand-in for the host (Minecraft 1.21.11): DrawContext, records the fills, textures and text drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Fill(int x1, int y1, int x2, int y2, int color) {}
    public record Texture(class_2960 texture, int x, int y, int width, int height) {}
    public record Text(String text, int x, int y, int color) {}

    public final List<Fill> fills = new ArrayList<>();
    public final List<Texture> textures = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    /**
     * Only the target rectangle is kept, and the texture coordinates are ignored.
     */
    public void method_70845(class_2960 texture, int x, int y, int width, int height, float u1, float u2, float v1, float v2) {
        textures.add(new Texture(texture, x, y, width, height));
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        String s = text.getString();
        texts.add(new Text(s, centerX - font.method_1727(s) / 2, y, color));
    }

    /**
     * The shadow flag is ignored.
     */
    public void method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text.asString(), x, y, color));
    }
}
