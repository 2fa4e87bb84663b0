// Stand-in for the host (Minecraft 1.21.11): TagKey, a named set of values asked through contains().
package net.minecraft;

import java.util.function.Predicate;

public final class class_6862<T> {
    private final class_2960 id;
    private final Predicate<T> members;

    public class_6862(class_2960 id, Predicate<T> members) {
        this.id = id;
        this.members = members;
    }

    public class_2960 comp_327() { return id; }

    public boolean contains(T value) { return members.test(value); }

    @Override
    public String toString() { return "TagKey[" + id + "]"; }
}
