/*
 * Registers twenty monster types that all use V21MonsterEntity, each with a matching spawn egg
 * item, and spawns them near a player on request. Class initialization runs registerMonster for
 * every MONSTER_IDS entry in order, so index i in MONSTER_IDS, MONSTERS and SPAWN_EGGS all refer
 * to variant i. register gives each type the shared attribute set. spawn takes a 1-based id,
 * places the monster along method_5735 from the player, and sets its health by id.
 */
package com.galvorix.watched.entity;

import com.galvorix.watched.WatchedFromAfar;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_1826;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class V21Entities {
    /**
     * Equals the number of entries in MONSTER_IDS.
     */
    public static final int MONSTER_COUNT = 20;
    /**
     * Position is the variant index used by V21MonsterEntity.variant, by the size rules in
     * registerMonster and, plus one, by spawn ids, so reordering changes each monster's behaviour,
     * size and drop.
     */
    public static final String[] MONSTER_IDS = {
            "window_watcher", "faceless_miner", "crawling_shadow", "false_player",
            "forest_whistler", "mirror_double", "blind_warden", "fog_walker",
            "house_keeper", "underbed_thing", "weeping_wanderer", "black_watchdog",
            "false_villager", "hollow_armor", "voice_hunter", "blinking_man",
            "path_rememberer", "mine_keeper", "black_heart_boss", "final_watcher"
    };
    public static final List<class_1299<V21MonsterEntity>> MONSTERS = new ArrayList<>();
    public static final List<class_1792> SPAWN_EGGS = new ArrayList<>();

    static {
        // Java runs static initializers in textual order, so this loop must stay below
        // MONSTER_IDS, MONSTERS and SPAWN_EGGS; placed above them, the lists would still be null
        // when registerMonster adds to them.
        for (int i = 0; i < MONSTER_IDS.length; i++) {
            registerMonster(MONSTER_IDS[i], i);
        }
    }

    private V21Entities() {
    }

    /**
     * The type is registered first because the egg builder takes it through method_72499. For
     * example, variant 7 passes 1.21 and 1.84 to method_17687 and 1.91 to method_55687, while
     * variants 18 and 19 get 1.35, 3.8 and 3.2.
     */
    private static void registerMonster(String path, int variant) {
        class_2960 id = class_2960.method_60655("watched_from_afar", path);
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, id);
        // Variants 18 and up are the large boss forms; the rest scale with the variant index.
        class_1299<V21MonsterEntity> type = class_2378.method_39197(
                class_7923.field_41177,
                key,
                class_1299.class_1300.method_5903(V21MonsterEntity::new, class_1311.field_6302)
                        .method_63006()
                        .method_17687(variant >= 18 ? 1.35f : 0.85f + (variant % 4) * 0.12f,
                                variant >= 18 ? 3.8f : 1.5f + (variant % 6) * 0.34f)
                        .method_55687(variant >= 18 ? 3.2f : 1.35f + (variant % 5) * 0.28f)
                        .method_27299(12)
                        .method_72391()
                        .method_5905(key)
        );
        MONSTERS.add(type);

        // Egg ids reuse the monster path with a _spawn_egg suffix under the same namespace, such
        // as window_watcher_spawn_egg.
        class_2960 eggId = class_2960.method_60655("watched_from_afar", path + "_spawn_egg");
        class_5321<class_1792> eggKey = class_5321.method_29179(class_7924.field_41197, eggId);
        SPAWN_EGGS.add(class_2378.method_39197(class_7923.field_41178, eggKey,
                new class_1826(new class_1792.class_1793().method_63686(eggKey).method_72499(type))));
    }

    /**
     * Calling this initializes the class first, so MONSTERS is already filled when the loop runs;
     * every type gets the same createAttributes values, and per-id health is applied only later in
     * spawn.
     */
    public static void register() {
        for (class_1299<V21MonsterEntity> type : MONSTERS) {
            FabricDefaultAttributeRegistry.register(type, V21MonsterEntity.createAttributes());
        }
        WatchedFromAfar.LOGGER.info("V2.1 registered {} physical monster types.", MONSTERS.size());
    }

    public static boolean spawn(class_3222 player, int id) {
        // Ids are 1-based: 1 to 20 are accepted and map to MONSTERS index id - 1.
        if (id < 1 || id > MONSTERS.size()) {
            return false;
        }
        class_3218 level = player.method_51469();
        // Distance is 6 plus method_43048(5); with 3 drawn and method_5735 offsets of 1 and 0, x
        // moves by 9 and z stays at the player's.
        int distance = 6 + level.field_9229.method_43048(5);
        int x = player.method_31477() + player.method_5735().method_10148() * distance;
        int z = player.method_31479() + player.method_5735().method_10165() * distance;
        // The height is read at the offset column with field_13203, not taken from the player's
        // own height.
        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 pos = new class_2338(x, y, z);
        V21MonsterEntity monster = MONSTERS.get(id - 1).method_5883(level, class_3730.field_16462);
        if (monster == null) {
            return false;
        }
        // Adding 0.5 centres the monster on the integer column; the fourth argument is
        // method_43057 scaled by 360.
        monster.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                level.field_9229.method_43057() * 360.0f, 0.0f);
        monster.method_5665(class_2561.method_43471("entity.watched_from_afar." + MONSTER_IDS[id - 1]));
        monster.method_5971();
        monster.method_5980(player);
        // The tag carries the monster id; id 8, for example, gives
        // wfa_v2_manifestation_fog_walker.
        monster.method_5780("wfa_v2_manifestation_" + MONSTER_IDS[id - 1]);
        if (monster.method_5996(class_5134.field_23716) != null) {
            // Ids 19 and 20, which are variants 18 and 19, get 240; the rest get 48 + 4 * id, so
            // id 5 gives 68 and id 18 gives 120. method_6033 then receives the same value.
            double hp = id >= 19 ? 240.0 : 48.0 + id * 4.0;
            monster.method_5996(class_5134.field_23716).method_6192(hp);
            monster.method_6033((float) hp);
        }
        // A false result here comes from method_8649 after all setup has run.
        return level.method_8649(monster);
    }
}
