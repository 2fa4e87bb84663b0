// Stand-in for the host (Minecraft 1.21.11): ItemStack, written from the mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item == null ? class_1802.field_8162 : item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public boolean method_7960() {
        return this == field_8037 || item == class_1802.field_8162 || count <= 0;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        if (this != field_8037) this.count = count;
    }

    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    public int method_7914() {
        return item.method_7882();
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    // same item and components (stacks that may merge)
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && a.components.equals(b.components);
    }

    // Host side: the name the host shows, the custom name if one is set, else the item's
    public class_2561 getName() {
        // The host reads the item name component when no custom name is set, while this stub
        // builds the name from the item's key.
        class_2561 custom = method_58694(class_9334.field_49631);
        return custom != null ? custom : class_2561.method_43471(method_7909().getTranslationKey());
    }

    // Host side: the tooltip lines the item appends when the host shows it
    public List<class_2561> getTooltip() {
        // Unlike the host's, the list holds only the item's own lines, with no name line first.
        List<class_2561> lines = new ArrayList<>();
        item.method_67187(this, class_1792.class_9635.field_51353, class_10712.field_56318, lines::add, class_1836.field_41324);
        return lines;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909() + (components.isEmpty() ? "" : " " + components);
    }
}
