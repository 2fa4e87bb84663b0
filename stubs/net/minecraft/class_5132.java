// Stand-in for the host (Minecraft 1.21.11): DefaultAttributeContainer (+Builder), written from the mod's calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_1320, Double> values;

    private class_5132(Map<class_1320, Double> values) {
        this.values = Map.copyOf(values);
    }

    public boolean method_27310(class_1320 attribute) { return values.containsKey(attribute); }

    // Fresh attribute instances for one entity.
    public Map<class_1320, class_1324> createInstances() {
        Map<class_1320, class_1324> out = new LinkedHashMap<>();
        values.forEach((attribute, value) -> out.put(attribute, new class_1324(attribute, value)));
        return out;
    }

    public static class_5133 method_26861() { return new class_5133(); }

    public static class class_5133 {
        private final Map<class_1320, Double> values = new LinkedHashMap<>();

        public class_5133 method_26867(class_1320 attribute) { return method_26868(attribute, attribute.method_6194()); }

        public class_5133 method_26868(class_1320 attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        /**
         * The builder still accepts attributes after building here, while the host's builder
         * refuses changes once built.
         */
        public class_5132 method_26866() { return new class_5132(values); }
    }
}
