/*
 * Exercises the mod's items, creative tab, spawn eggs and twenty numbered monsters against a
 * TestHost server. Item tests read the registry lists in ModItems, V21Content and V21Entities and
 * compare them with tooltips, tab contents and registry ids. Monster tests go through the spawn
 * helper, which runs "/wfa content spawn <id>" and picks out the entity that command added. They
 * then tick the server and check position, health, targeting, per-variant behaviour and drops.
 * Registry-only tests call TestHost.start(), while tests that need a world take a server from
 * TestHost.server() and join their own named player.
 */
package com.galvorix.watched;

import static com.galvorix.watched.TestHost.lang;
import static com.galvorix.watched.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvorix.watched.content.V21Content;
import com.galvorix.watched.entity.ModEntities;
import com.galvorix.watched.entity.V21Entities;
import com.galvorix.watched.entity.V21MonsterEntity;
import com.galvorix.watched.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1826;
import net.minecraft.class_243;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class ItemsAndMonstersTest {
    /**
     * Builds a one-item stack and turns each tooltip line into its plain string, so whole tooltips
     * can be compared as lists.
     */
    private static List<String> tooltip(class_1792 item) {
        return new class_1799(item).getTooltip().stream().map(class_2561::getString).toList();
    }

    @Test
    void tooltipsFollowRegistrationOrder() {
        TestHost.start();
        // ALL_ITEMS follows registration order: indices 0 to 29 are relics starting with
        // WHITE_HOT_EYE, and 30 to 49 are artifacts starting with SPECTRAL_CAMERA.
        List<class_1792> items = ModItems.ALL_ITEMS;
        assertEquals(50, items.size());
        assertEquals(ModItems.WHITE_HOT_EYE, items.get(0));
        assertEquals(ModItems.SPECTRAL_CAMERA, items.get(30));
        for (int i = 0; i < 30; i++) {
            // Relic i gets the relic template with %s replaced by mechanic text number i + 1, so
            // index 0 shows mechanic.watched_from_afar.1, followed by the shared hint line.
            assertEquals(List.of(lang("tooltip.watched_from_afar.relic").replace("%s", lang("mechanic.watched_from_afar." + (i + 1))),
                    lang("tooltip.watched_from_afar.relic_hint")), tooltip(items.get(i)));
        }
        for (int i = 0; i < 20; i++) {
            // Artifacts are numbered from 1 as well: index 30 uses description.1 and index 49 uses
            // description.20, each followed by the shared use hint.
            assertEquals(List.of(lang("artifact.watched_from_afar.description." + (i + 1)), lang("artifact.watched_from_afar.use_hint")),
                    tooltip(items.get(30 + i)));
        }
        // Only the first line is checked here, and it is checked as a fixed English string rather
        // than through a lang lookup.
        assertEquals("Effect: Bearing", tooltip(ModItems.REALM_MAP_FRAGMENT).get(0));
    }

    @Test
    void creativeTabsAndSpawnEggs() {
        TestHost.start();
        // Looks up the mod's tab by its registry id. The expected list built below mirrors the
        // exact order in which the tab must display its stacks.
        class_1761 tab = class_7923.field_44687.method_10223(class_2960.method_60655("watched_from_afar", "wfa_collection"));
        List<class_1792> expected = new ArrayList<>(List.of(WatchedFromAfar.SURFACE_EYE));
        expected.addAll(ModItems.ACTIVE_RELICS);
        expected.addAll(ModItems.V2_ITEMS);
        expected.addAll(V21Content.BLOCK_ITEMS);
        expected.addAll(V21Content.MATERIALS);
        expected.addAll(V21Entities.SPAWN_EGGS);
        expected.add(ModEntities.REALM_STALKER_SPAWN_EGG);
        // Pinning each group's size makes the total traceable: 1 surface eye + 15 + 20 + 40 + 20 +
        // 20 + 1 realm stalker egg = 117 stacks.
        assertEquals(List.of(15, 20, 40, 20, 20, 117), List.of(ModItems.ACTIVE_RELICS.size(), ModItems.V2_ITEMS.size(),
                V21Content.BLOCK_ITEMS.size(), V21Content.MATERIALS.size(), V21Entities.SPAWN_EGGS.size(), expected.size()));
        // Only the items are compared, in order, so a reordered tab fails even when it holds the
        // same items.
        assertEquals(expected, tab.getDisplayStacks().stream().map(class_1799::method_7909).toList());
        // The tab's icon must be WHITE_HOT_EYE, not the surface eye that leads the list.
        assertEquals(ModItems.WHITE_HOT_EYE, tab.method_7747().method_7909());

        // The tab group field_40205 must show exactly the three original eggs, in this order, so
        // none of the twenty V2.1 eggs may appear there.
        assertEquals(List.of(ModEntities.REALM_STALKER_SPAWN_EGG, ModEntities.INFERNAL_STALKER_SPAWN_EGG, ModEntities.SURFACE_WATCHER_SPAWN_EGG),
                class_7706.getDisplayStacks(class_7706.field_40205).stream().map(class_1799::method_7909).toList());
        assertEquals(ModEntities.SURFACE_WATCHER, ((class_1826) ModEntities.SURFACE_WATCHER_SPAWN_EGG).getEntityType());
        assertEquals(ModEntities.INFERNAL_STALKER, ((class_1826) ModEntities.INFERNAL_STALKER_SPAWN_EGG).getEntityType());
        assertEquals(ModEntities.REALM_STALKER, ((class_1826) ModEntities.REALM_STALKER_SPAWN_EGG).getEntityType());
        // Each V2.1 egg's registry path is its monster id plus "_spawn_egg", and the entity type
        // it creates is registered under the bare id. This keeps SPAWN_EGGS and MONSTER_IDS
        // index-aligned.
        for (int i = 0; i < 20; i++) {
            class_1826 egg = (class_1826) V21Entities.SPAWN_EGGS.get(i);
            assertEquals(V21Entities.MONSTER_IDS[i] + "_spawn_egg", class_7923.field_41178.method_10221(egg).method_12832());
            assertEquals(V21Entities.MONSTER_IDS[i], class_7923.field_41177.method_10221(egg.getEntityType()).method_12832());
        }
    }

    /**
     * Snapshots the level's entities and runs the spawn command, which must return the id it was
     * given. It then returns the first V21MonsterEntity not in the snapshot; orElseThrow fails the
     * test if the command added none.
     */
    private static V21MonsterEntity spawn(MinecraftServer server, class_3222 player, int id) {
        List<Object> before = new ArrayList<>(player.method_51469().entities());
        assertEquals(id, server.runCommand(player, "/wfa content spawn " + id));
        return (V21MonsterEntity) player.method_51469().entities().stream()
                .filter(e -> e instanceof V21MonsterEntity && !before.contains(e)).findFirst().orElseThrow();
    }

    @Test
    void contentSpawnPlacesEachMonsterAheadOnTheGround() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("ItemsSpawner", true);
        player.method_36456(90.0F); // facing west (-x)
        // Every id from 1 to 20 is spawned by the same unmoved player, so each monster is measured
        // from the same position.
        for (int id = 1; id <= 20; id++) {
            V21MonsterEntity monster = spawn(server, player, id);
            // Facing west, ahead means a lower x, so the player's x minus the monster's x is the
            // forward distance, which must be between 6 and 10.
            double ahead = player.method_23317() - monster.method_23317();
            assertTrue(ahead >= 6 && ahead <= 10, "distance " + ahead);
            // Sharing the player's z means no sideways offset from the west-facing line, and a
            // height of 65 puts the monster on the ground.
            assertEquals(player.method_23321(), monster.method_23321());
            assertEquals(65.0, monster.method_23318());
            assertEquals(lang("entity.watched_from_afar." + V21Entities.MONSTER_IDS[id - 1]), monster.method_5797().getString());
            // Max and current health both follow the id: 48 + 4 × id for ids 1 to 18 (id 1 gives
            // 52, id 18 gives 120), and a flat 240 for ids 19 and 20.
            float health = id >= 19 ? 240 : 48 + 4 * id;
            assertEquals(health, monster.method_6063());
            assertEquals(health, monster.method_6032());
            // The monster already targets the player who ran the command, and its variant is the
            // zero-based id.
            assertEquals(player, monster.method_5968());
            assertEquals(id - 1, monster.variant());
        }
    }

    /**
     * Turns the player so its eyes point at the monster's eyes, in degrees: yaw is atan2(-dx, dz)
     * and pitch is atan2(-dy, horizontal distance). With the monster 8 blocks west (dx = -8, dz =
     * 0), the yaw is atan2(8, 0) = 90, the same west heading used in the test above.
     */
    private static void look(class_3222 player, V21MonsterEntity monster) {
        class_243 d = monster.method_33571().method_1020(player.method_33571());
        player.method_36456((float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350)));
        player.method_36457((float) Math.toDegrees(Math.atan2(-d.field_1351, Math.hypot(d.field_1352, d.field_1350))));
    }

    @Test
    void variantsWithAPlayerTarget() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("ItemsVariants", true);
        class_3218 level = player.method_51469();
        // 0, 5, 15: frozen and harmless while looked at straight, and attack again once not looked at
        for (int id : new int[] {1, 6, 16}) {
            V21MonsterEntity monster = spawn(server, player, id);
            // Velocity and a path request are set after the look, so the next tick has to cancel
            // both for the frozen state to show.
            look(player, monster);
            monster.method_18800(0.3, 0.0, 0.3);
            monster.method_5942().method_6335(player, 1.0);
            server.tick();
            assertEquals(0.0, monster.method_18798().field_1352);
            assertTrue(monster.method_5942().method_6357());
            float health = player.method_6032();
            // While the player looks straight at the monster, its attack call returns false and
            // the player's health stays the same.
            assertFalse(monster.method_6121(level, player));
            assertEquals(health, player.method_6032());
            player.method_36456(player.method_36454() + 20.0F); // 20 degrees off: not straight at it
            server.tick();
            // One tick after the player turns 20 degrees away, the same attack succeeds.
            assertTrue(monster.method_6121(level, player));
            // Healing the player and removing the monster keep each variant's checks independent
            // of the previous one.
            player.method_6033(player.method_6063());
            monster.method_31472();
        }
        // 1: repaths only when more than 10 below sea level
        V21MonsterEntity miner = spawn(server, player, 2);
        // Height 53 is the boundary. At exactly 53 no path target is set, and at 52.9 the miner
        // paths to the player at speed 1.28. Each height gets 20 ticks to react.
        miner.method_5814(miner.method_23317(), 53.0, miner.method_23321());
        tick(server, 20);
        assertNull(miner.method_5942().pathTarget);
        miner.method_5814(miner.method_23317(), 52.9, miner.method_23321());
        tick(server, 20);
        assertEquals(player, miner.method_5942().pathTarget);
        assertEquals(1.28, miner.method_5942().pathSpeed);
        // 2: invisible 38 of every 80 ticks; 3: the player's name at age 20
        V21MonsterEntity shadow = spawn(server, player, 3);
        V21MonsterEntity falsePlayer = spawn(server, player, 4);
        int invisible = 0;
        // Invisibility is sampled once per tick over one full 80-tick cycle, so the count must
        // come out at exactly 38.
        for (int i = 0; i < 80; i++) {
            server.tick();
            if (shadow.method_5767()) invisible++;
            if (i == 18 || i == 19) { // age 19, then 20
                assertEquals(i == 18 ? lang("entity.watched_from_afar.false_player") : "ItemsVariants", falsePlayer.method_5797().getString());
            }
        }
        assertEquals(38, invisible);
        assertTrue(falsePlayer.method_5807());
        // 6 and 14 darken, 9 slows, a player close by
        for (int id : new int[] {7, 15, 10}) {
            V21MonsterEntity monster = spawn(server, player, id);
            // Placing the monster 3 blocks east at the player's height counts as close by.
            // Clearing the player's effects first means an effect left by an earlier monster
            // cannot satisfy the check.
            monster.method_5814(player.method_23317() + 3, player.method_23318(), player.method_23321());
            player.statusEffects.clear();
            tick(server, 240);
            // Id 10 (variant 9) must apply field_5909, and the others field_38092, within 240
            // ticks.
            assertTrue(player.method_6059(id == 10 ? class_1294.field_5909 : class_1294.field_38092), "variant " + (id - 1));
            monster.method_31472();
        }
        // the bosses heal
        for (int id : new int[] {19, 20}) {
            V21MonsterEntity boss = spawn(server, player, id);
            // Starting from 100 health, the boss must gain exactly 0.5 over 20 ticks.
            boss.method_6033(100.0F);
            tick(server, 20);
            assertEquals(100.5F, boss.method_6032());
        }
    }

    @Test
    void spawnEggsUsedOnTheGroundBringTheirMonsterOnTopOfIt() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("ItemsEggs", false);
        class_3218 level = player.method_51469();
        // the surface watcher's and the first V2.1 monster's registered max health
        for (Object[] row : new Object[][] {{ModEntities.SURFACE_WATCHER_SPAWN_EGG, 70.0F}, {V21Entities.SPAWN_EGGS.get(0), 72.0F}}) {
            class_1826 egg = (class_1826) row[0];
            // Two eggs go into the hand each round, so using one leaves a count of 1.
            player.method_6122(class_1268.field_5808, new class_1799(egg, 2));
            List<Object> before = new ArrayList<>(level.entities());
            // Using the egg on the block at (3, 64, 3) must return field_5812 and add exactly one
            // entity. That entity must be centred on the block at x and z 3.5 and stand on top of
            // it at 65.
            assertEquals(class_1269.field_5812, player.useBlock(new class_2338(3, 64, 3), class_1268.field_5808));
            List<class_1309> added = level.entities().stream().filter(e -> !before.contains(e)).map(class_1309.class::cast).toList();
            assertEquals(1, added.size());
            assertEquals(egg.getEntityType(), added.get(0).method_5864());
            assertEquals(List.of(3.5, 65.0, 3.5), List.of(added.get(0).method_23317(), added.get(0).method_23318(), added.get(0).method_23321()));
            assertEquals((float) row[1], added.get(0).method_6063());
            assertEquals(1, player.method_6047().method_7947());
        }
    }

    @Test
    void everyRegisteredItemBlockAndEntityTypeHasAName() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("ItemsNames", true);
        // /wfa eye must return 1 and put the surface eye into main inventory slot 1.
        assertEquals(1, server.runCommand(player, "/wfa eye"));
        assertEquals("Surface Eye", player.method_31548().main[1].getName().getString());
        player.method_6122(class_1268.field_5808, new class_1799(ModEntities.REALM_STALKER_SPAWN_EGG));
        player.useBlock(new class_2338(3, 64, 3), class_1268.field_5808);
        // This check relies on the egg's monster being the last entry in the level's entity list.
        assertEquals("Realm Stalker", player.method_51469().entities().getLast().method_5476().getString());
        List<String> keys = new ArrayList<>();
        // Gathers the translation keys of every registered item, block and entity type, and passes
        // each key in the mod's namespace to lang. The returned text is discarded, so the check
        // rests on how lang handles a key that has no translation.
        class_7923.field_41178.forEach(item -> keys.add(item.getTranslationKey()));
        class_7923.field_41175.forEach(block -> keys.add(block.getTranslationKey()));
        class_7923.field_41177.forEach(type -> keys.add(type.method_5882()));
        keys.stream().filter(key -> key.contains(".watched_from_afar.")).forEach(TestHost::lang);
    }

    @Test
    void eachMonsterDropsItsMaterial() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("ItemsDrops", true);
        class_3218 level = player.method_51469();
        for (int id = 1; id <= 20; id++) {
            V21MonsterEntity monster = spawn(server, player, id);
            // Damage of 1000 exceeds the largest max health of 240, so each monster dies. Its drop
            // must be the material at index id - 1, lying at the monster's x.
            monster.method_64397(level, monster.method_48923().method_48830(), 1000.0F);
            class_1792 material = V21Content.MATERIALS.get(id - 1);
            assertTrue(level.entities().stream().anyMatch(e -> e instanceof class_1542 item && item.method_6983().method_7909() == material
                    && item.method_23317() == monster.method_23317()), "monster " + id);
        }
    }

    @Test
    void contentGiveFillsTheInventoryAndDropsTheRest() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("ItemsGive", true);
        java.util.Arrays.fill(player.method_31548().main, class_1799.field_8037); // the rules book given on join
        // The command returns 80: one stack for each of the 40 block items, 20 materials and 20
        // spawn eggs.
        assertEquals(80, server.runCommand(player, "/wfa content give"));
        List<class_1799> given = new ArrayList<>(List.of(player.method_31548().main));
        // Overflow is dropped where the player stands, so dropped stacks are found by matching the
        // player's x.
        List<class_1799> dropped = player.method_51469().entities().stream()
                .filter(e -> e instanceof class_1542 item && item.method_23317() == player.method_23317())
                .map(e -> ((class_1542) e).method_6983()).toList();
        // The 44 dropped stacks plus the 36 main-inventory slots account for all 80. Because given
        // lists the main slots first and the drops after, the combined order must match the giving
        // order.
        assertEquals(44, dropped.size());
        given.addAll(dropped);
        List<String> expected = new ArrayList<>();
        // Each stack prints as count then item: 16 of each block item, 8 of each material and 1 of
        // each egg.
        V21Content.BLOCK_ITEMS.forEach(item -> expected.add("16 " + item));
        V21Content.MATERIALS.forEach(item -> expected.add("8 " + item));
        V21Entities.SPAWN_EGGS.forEach(item -> expected.add("1 " + item));
        assertEquals(expected, given.stream().map(class_1799::toString).toList());
        assertEquals(lang("command.watched_from_afar.content_given"), player.chat.getLast().getString());
    }
}
