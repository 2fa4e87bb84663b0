// Stand-in for the host (Minecraft 1.21.11): TextRenderer, every character 6 pixels wide.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public final int field_2000 = 9; // line height

    public int method_1727(String text) {
        return text.length() * 6;
    }

    // Wraps at spaces so each line fits the width; a word longer than the width gets a line alone.
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && method_1727(next) > width) {
                    lines.add(class_5481.of(line.toString()));
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(next);
                }
            }
            lines.add(class_5481.of(line.toString()));
        }
        return lines;
    }
}
