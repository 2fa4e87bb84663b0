// Stand-in for the host (Minecraft 1.21.11): EntityType with its Builder and factory, written from the mod's calls.
package net.minecraft;

public class class_1299<T extends class_1297> {
    // Vanilla types the mod names (not put in the registry): zombie, skeleton, spider, creeper.
    public static final class_1299<class_1642> field_6051 = class_1300.<class_1642>method_5903(class_1642::new, class_1311.field_6302).method_17687(0.6F, 1.95F).method_55687(1.74F).build("zombie");
    public static final class_1299<class_1588> field_6137 = class_1300.<class_1588>method_5903(class_1588::new, class_1311.field_6302).method_17687(0.6F, 1.99F).method_55687(1.74F).build("skeleton");
    public static final class_1299<class_1588> field_6079 = class_1300.<class_1588>method_5903(class_1588::new, class_1311.field_6302).method_17687(1.4F, 0.9F).method_55687(0.65F).build("spider");
    public static final class_1299<class_1588> field_6046 = class_1300.<class_1588>method_5903(class_1588::new, class_1311.field_6302).method_17687(0.6F, 1.7F).method_55687(1.5F).build("creeper");
    // Types the stand-in itself needs: item entity, minecart, player.
    public static final class_1299<class_1542> field_6052 = class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25F, 0.25F).method_55687(0.2125F).build("item");
    public static final class_1299<class_1694> field_6096 = class_1300.<class_1694>method_5903(class_1694::new, class_1311.field_17715).method_17687(0.98F, 0.7F).method_55687(0.35F).build("minecart");
    public static final class_1299<class_1657> field_6097 = class_1300.<class_1657>method_5903(null, class_1311.field_17715).method_17687(0.6F, 1.8F).method_55687(1.62F).build("player");

    private final class_4049<T> factory;
    private final class_1311 group;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final boolean fireImmune;
    private final String name;

    private class_1299(class_1300<T> builder, String name) {
        this.factory = builder.factory;
        this.group = builder.group;
        this.width = builder.width;
        this.height = builder.height;
        this.eyeHeight = builder.eyeHeight < 0 ? builder.height * 0.85F : builder.eyeHeight;
        this.fireImmune = builder.fireImmune;
        this.name = name;
    }

    // Creates a new entity of this type in the level, through the mod's constructor; not yet added.
    public T method_5883(class_1937 world, class_3730 reason) {
        return factory == null ? null : factory.create(this, world);
    }

    // "entity.<namespace>.<path>" from the registry id, or from the vanilla name for unregistered types.
    public String method_5882() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return id == null ? "entity.minecraft." + name : id.translationKey("entity");
    }

    public class_1311 method_5891() { return group; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getEyeHeight() { return eyeHeight; }
    public boolean method_19946() { return fireImmune; }

    @Override
    public String toString() { return "EntityType[" + name + "]"; }

    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 group;
        private float width = 0.6F;
        private float height = 1.8F;
        private float eyeHeight = -1.0F;
        private boolean fireImmune;

        private class_1300(class_4049<T> factory, class_1311 group) {
            this.factory = factory;
            this.group = group;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory, group);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_55687(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public class_1300<T> method_19947() {
            this.fireImmune = true;
            return this;
        }

        // Spawn and tracking options the stand-in does not use.
        public class_1300<T> method_63006() { return this; }
        public class_1300<T> method_27299(int range) { return this; }
        public class_1300<T> method_72391() { return this; }

        public class_1299<T> method_5905(class_5321<class_1299<?>> key) {
            // The type's name here is the key's whole text, while the game takes the translation
            // key from the key's id, so an unregistered type built this way gets a different key.
            return new class_1299<>(this, String.valueOf(key));
        }

        class_1299<T> build(String name) {
            return new class_1299<>(this, name);
        }
    }
}
