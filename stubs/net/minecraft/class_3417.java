// Stand-in for the host (Minecraft 1.21.11): SoundEvents, the vanilla sounds the mod names (ids best-effort).
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    public static final class_6880<class_3414> field_14564 = new class_6880<>(
            class_5321.method_29179(class_7924.SOUND_EVENT, class_2960.method_60656("ambient.cave")), of("ambient.cave"));
    public static final class_3414 field_14541 = of("entity.enderman.ambient");
    public static final class_3414 field_14664 = of("block.wooden_door.open");
    public static final class_3414 field_14696 = of("entity.ghast.scream");
    public static final class_3414 field_14726 = of("entity.lightning_bolt.thunder");
    public static final class_3414 field_14808 = of("block.stone.step");
    public static final class_3414 field_14879 = of("entity.enderman.teleport");
    public static final class_3414 field_14958 = of("entity.ghast.hurt");
    public static final class_3414 field_14967 = of("entity.enderman.stare");
    public static final class_3414 field_14981 = of("block.end_portal.spawn");
    public static final class_3414 field_15057 = of("entity.ghast.ambient");
    public static final class_3414 field_15102 = of("entity.item.break");
    public static final class_3414 field_15174 = of("entity.enderman.scream");
    public static final class_3414 field_17265 = of("block.bell.use");
    public static final class_3414 field_17481 = of("block.bell.resonate");
    public static final class_3414 field_26980 = of("block.amethyst_block.chime");
    public static final class_3414 field_28085 = of("block.sculk_sensor.clicking");
    public static final class_3414 field_38060 = of("entity.warden.roar");
    public static final class_3414 field_38064 = of("entity.warden.heartbeat");
    public static final class_3414 field_38068 = of("entity.warden.nearby_closest");
    public static final class_3414 field_38072 = of("entity.warden.sniff");
    public static final class_3414 field_38075 = of("entity.warden.emerge");
    public static final class_3414 field_38077 = of("entity.warden.nearby_close");
    public static final class_3414 field_38078 = of("entity.warden.tendril_clicks");
    public static final class_3414 field_38830 = of("block.sculk_shrieker.shriek");

    /**
     * Each sound is built from its id and never registered, while the host registers every
     * SoundEvents entry in its sound registry.
     */
    private static class_3414 of(String path) { return class_3414.method_47908(class_2960.method_60656(path)); }
}
