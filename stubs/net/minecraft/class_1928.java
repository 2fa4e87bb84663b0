// Stand-in for the host (Minecraft 1.21.11): GameRules, one value per rule for a level.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1928 {
    public static final Rule<Boolean> field_19388 = new Rule<>("doFireTick", true);
    public static final Rule<Integer> field_56559 = new Rule<>("fireSpreadRadiusAroundPlayer", 128);

    private final Map<Rule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T method_76185(Rule<T> rule) {
        return (T) values.getOrDefault(rule, rule.defaultValue);
    }

    // Harness: sets a rule's value.
    public <T> void set(Rule<T> rule, T value) {
        values.put(rule, value);
    }

    // A game rule with its name and default value.
    public static final class Rule<T> {
        public final String name;
        public final T defaultValue;

        public Rule(String name, T defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() { return name; }
    }
}
