// Stand-in for the host (Minecraft 1.21.11): DataComponentTypes the mod names.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<class_9302> field_49606 = new class_9331<>("written_book_content");

    private class_9334() {
    }
}
