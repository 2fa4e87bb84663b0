/*
 * Registers the mod's content, network payload types and player event hooks, then runs a
 * per-player horror loop from the end-of-server-tick event. tickServer passes each listed player
 * through the local tick methods and then the external system ticks. Event hooks and client
 * payloads write into the same static UUID-keyed maps: cooldowns, queued attacks, curse and hunt
 * deadlines. Lasting progress lives in player tags, not in the maps, so it survives a disconnect;
 * clearPlayerState empties only the maps. That progress covers the death count, the next surface
 * visit, the encounter bits and one-time book or structure flags. Generated structures are built
 * block by block from a corner origin, and their chests are recognised later by custom name.
 */
package com.galvorix.watched;

import com.galvorix.watched.command.WatchedCommands;
import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.content.V21Content;
import com.galvorix.watched.entity.InfernalStalkerEntity;
import com.galvorix.watched.entity.ModEntities;
import com.galvorix.watched.entity.SurfaceWatcherEntity;
import com.galvorix.watched.entity.V21Entities;
import com.galvorix.watched.item.ModItems;
import com.galvorix.watched.network.BookRequestPayload;
import com.galvorix.watched.network.CavePushPayload;
import com.galvorix.watched.network.HorrorEventPayload;
import com.galvorix.watched.network.RealmStalkerAttackPayload;
import com.galvorix.watched.network.WatcherAggroPayload;
import com.galvorix.watched.network.WatcherAttackPayload;
import com.galvorix.watched.network.WatcherLookPayload;
import com.galvorix.watched.sound.ModSounds;
import com.galvorix.watched.system.AdaptiveHauntingSystem;
import com.galvorix.watched.system.FalseSafetySystem;
import com.galvorix.watched.system.PlayerHomeSystem;
import com.galvorix.watched.system.QuietMechanicsSystem;
import com.galvorix.watched.system.RareAggroSystem;
import com.galvorix.watched.system.RealmStructureSystem;
import com.galvorix.watched.system.V21StructureSystem;
import com.galvorix.watched.system.V2FeatureSystem;
import com.galvorix.watched.system.WatchedRealmSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1642;
import net.minecraft.class_1694;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_1937;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2624;
import net.minecraft.class_2680;
import net.minecraft.class_2750;
import net.minecraft.class_2756;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;
import net.minecraft.class_3620;
import net.minecraft.class_3726;
import net.minecraft.class_3730;
import net.minecraft.class_3959;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7058;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9262;
import net.minecraft.class_9302;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless apart from the static fields below, so every handler and tick method is static and
 * works on the shared maps.
 */
public final class WatchedFromAfar implements ModInitializer {
    public static final String MOD_ID = "watched_from_afar";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Identifiers and keys for the two objects built in this class's static initializer. They
     * exist as soon as the class loads, which is before onInitialize runs the other register
     * calls.
     */
    private static final class_2960 SURFACE_EYE_ID = class_2960.method_60655(MOD_ID, "surface_eye");
    private static final class_2960 WATCHED_PORTAL_ID = class_2960.method_60655(MOD_ID, "watched_portal");
    private static final class_5321<class_1792> SURFACE_EYE_KEY = class_5321.method_29179(class_7924.field_41197, SURFACE_EYE_ID);
    private static final class_5321<class_2248> WATCHED_PORTAL_KEY = class_5321.method_29179(class_7924.field_41254, WATCHED_PORTAL_ID);
    public static final class_5321<class_1937> WATCHED_REALM = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655(MOD_ID, "watched_realm"));
    /**
     * The item and block are created and registered here in field initializers. SURFACE_EYE is the
     * stack handed out by giveSurfaceEye when all four encounter bits are collected.
     */
    public static final class_1792 SURFACE_EYE = class_2378.method_39197(class_7923.field_41178, SURFACE_EYE_KEY, new class_1792(new class_1792.class_1793().method_63686(SURFACE_EYE_KEY).method_7889(16).method_7894(class_1814.field_8904).method_24359()));
    /**
     * The light callback returns 7 for every state of the block, whatever its properties.
     */
    public static final class_2248 WATCHED_PORTAL = class_2378.method_39197(class_7923.field_41175, WATCHED_PORTAL_KEY, new class_2248(class_4970.class_2251.method_9637().method_63500(WATCHED_PORTAL_KEY).method_31710(class_3620.field_16009).method_9634().method_22488().method_9629(-1.0F, 3600000.0F).method_9631(state -> 7).method_9626(class_2498.field_37644).method_42327()));

    /**
     * Tag names and chest names are compared as exact strings later. Renaming one means players
     * keep old tags, and chests already placed with the old name stop matching isTrapChest,
     * isCaveTreasure or isNetherTreasure.
     */
    private static final String BOOK_TAG = "watched_from_afar_received_rules_v210";
    private static final String DEATH_COUNT_PREFIX = "watched_from_afar_deaths_";
    private static final String EYE_ENCOUNTER_PREFIX = "watched_from_afar_eye_encounters_";
    private static final String HOUSE_TAG = "watched_from_afar_house_generated_v17";
    private static final String NEXT_ATTACK_TAG_PREFIX = "watched_from_afar_next_surface_visit_v118_";
    private static final String TRAP_CHEST_NAME = "Сундук наблюдателя";
    private static final String CAVE_TREASURE_NAME = "Алмазное убежище";
    private static final String CAVE_HOUSE_TAG = "watched_from_afar_cave_cache_v113";
    private static final String CAVE_HOUSE_TRIGGER_TAG = "watched_from_afar_cave_house_triggered_v18";
    private static final String CURSED_INGOT_NAME = "Проклятый незеритовый слиток";
    private static final String STRANGLER_TREASURE_NAME = "Сокровища душителя";
    private static final String SMILE_TREASURE_NAME = "Сокровища Улыбки";
    private static final long DAY_TICKS = 24000L;
    private static final int ATTACK_WARNING_TICKS = 80;
    /**
     * One shared random source for every roll in this class, from spawn offsets to loot counts.
     */
    private static final class_5819 RANDOM = class_5819.method_43047();

    /**
     * NEXT_ATTACK holds world time as returned by method_8532, while most other maps hold absolute
     * server-tick deadlines from method_3780. The two clocks must not be mixed when adding a new
     * check.
     */
    private static final Map<UUID, Long> NEXT_ATTACK = new HashMap<>();
    private static final Map<UUID, Integer> PENDING_HIT = new HashMap<>();
    private static final Map<UUID, Integer> LAST_CAVE_PUSH = new HashMap<>();
    private static final Map<UUID, Long> ACTIVE_DEN = new HashMap<>();
    private static final Map<UUID, Integer> DEN_COOLDOWN = new HashMap<>();
    private static final Map<UUID, AttackState> ATTACKS = new HashMap<>();
    private static final Map<UUID, Integer> EYE_CURSE_UNTIL = new HashMap<>();
    private static final Map<UUID, Integer> LAST_CURSE_HIT = new HashMap<>();
    private static final Map<UUID, Integer> HOUSE_CHECK_AT = new HashMap<>();
    private static final Map<UUID, Integer> INGOT_DECAY_AT = new HashMap<>();
    private static final Map<UUID, Integer> TRAP_COOLDOWN = new HashMap<>();
    /**
     * TRAP_OPEN_COUNT is keyed by a packed block position and GENERATED_NETHER_HOUSES by a den
     * key, not by player. clearPlayerState therefore leaves both untouched, and they keep growing
     * for as long as the server runs.
     */
    private static final Map<Long, Integer> TRAP_OPEN_COUNT = new HashMap<>();
    private static final Map<UUID, Integer> CAVE_HOUSE_CHECK_AT = new HashMap<>();
    private static final Map<UUID, Integer> CAVE_HUNT_UNTIL = new HashMap<>();
    private static final Map<UUID, Integer> CAVE_HUNT_NEXT_HIT = new HashMap<>();
    private static final Map<UUID, class_2338> CAVE_HOUSE_CENTERS = new HashMap<>();
    private static final Map<UUID, Integer> NETHER_TREASURE_COOLDOWN = new HashMap<>();
    private static final Map<UUID, Integer> EYE_REWARD_COOLDOWN = new HashMap<>();
    private static final Map<UUID, Integer> REALM_STALKER_HIT_COOLDOWN = new HashMap<>();
    private static final Map<UUID, Integer> LAST_BOOK_REQUEST = new HashMap<>();
    private static final Set<Long> GENERATED_NETHER_HOUSES = new HashSet<>();

    @Override
    public void onInitialize() {
        WatchedConfig.load();
        ModSounds.register();
        V21Content.register();
        V21Entities.register();
        ModEntities.register();
        ModItems.register();
        WatchedCommands.register();

        // Payload types are registered before any receiver is bound, because Fabric must know a
        // type's codec before a receiver for it can be added. Two types go from server to client,
        // and five go from client to server; each of those five gets a receiver below.
        PayloadTypeRegistry.playS2C().register(WatcherAttackPayload.TYPE, WatcherAttackPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(HorrorEventPayload.TYPE, HorrorEventPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CavePushPayload.TYPE, CavePushPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BookRequestPayload.TYPE, BookRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(WatcherAggroPayload.TYPE, WatcherAggroPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(WatcherLookPayload.TYPE, WatcherLookPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RealmStalkerAttackPayload.TYPE, RealmStalkerAttackPayload.CODEC);
        // Every receiver passes the server tick from method_3780, so client-triggered actions
        // compare their cooldowns against the same clock that tickServer uses. The CavePush and
        // RealmStalkerAttack payload contents are ignored; the server applies its own checks.
        ServerPlayNetworking.registerGlobalReceiver(CavePushPayload.TYPE, (payload, ctx) -> handleCavePush(ctx.player(), ctx.server().method_3780()));
        ServerPlayNetworking.registerGlobalReceiver(BookRequestPayload.TYPE, (payload, ctx) -> {
            // One book a second at most; requests in between are dropped.
            int tick = ctx.server().method_3780();
            // The default of Integer.MIN_VALUE / 2 keeps the subtraction from overflowing. At tick
            // 100, 100 - (-1073741824) = 1073741924, which is at least 20, so a first request
            // passes. A default of Integer.MIN_VALUE would wrap around to a negative number and
            // block the request instead.
            if (tick - LAST_BOOK_REQUEST.getOrDefault(ctx.player().method_5667(), Integer.MIN_VALUE / 2) < 20) return;
            LAST_BOOK_REQUEST.put(ctx.player().method_5667(), tick);
            giveRulesBook(ctx.player(), true, getDeathCount(ctx.player()));
        });
        ServerPlayNetworking.registerGlobalReceiver(WatcherAggroPayload.TYPE, (payload, ctx) -> RareAggroSystem.request(ctx.player(), payload.watcherType(), ctx.server().method_3780()));
        // The client reports which watcher type it saw. handleWatcherEncounter range-checks the
        // value and checks the player's location before any reward bit is set.
        ServerPlayNetworking.registerGlobalReceiver(WatcherLookPayload.TYPE, (payload, ctx) -> handleWatcherEncounter(ctx.player(), payload.watcherType(), ctx.server().method_3780()));
        ServerPlayNetworking.registerGlobalReceiver(RealmStalkerAttackPayload.TYPE, (payload, ctx) -> handleRealmStalkerAttack(ctx.player(), ctx.server().method_3780()));

        // The handler returns field_5811 whatever happens, so the trap only adds side effects and
        // does not change what the interaction returns.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            if (!world.method_8608() && player instanceof class_3222 serverPlayer && entity instanceof class_1694 minecart && minecart.method_5442()) {
                handleEmptyMinecart(serverPlayer, minecart);
            }
            return class_1269.field_5811;
        });
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // field_5812 is returned only when useArtifact reports that it handled the held stack;
            // otherwise the result is the same field_5811 the other hooks use.
            if (!world.method_8608() && player instanceof class_3222 serverPlayer && V2FeatureSystem.useArtifact(serverPlayer, player.method_5998(hand))) {
                return class_1269.field_5812;
            }
            return class_1269.field_5811;
        });
        // A chest handled by RealmStructureSystem returns early and skips the name checks below.
        // Otherwise at most one branch runs, tried in the order trap, cave, nether. The names are
        // distinct constants, so a chest can match only one of them.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (!world.method_8608() && player instanceof class_3222 serverPlayer && RealmStructureSystem.handleSpecialChest(serverPlayer, world.method_8321(hitResult.method_17777()))) {
                return class_1269.field_5811;
            }
            if (!world.method_8608() && player instanceof class_3222 serverPlayer && isTrapChest(world.method_8321(hitResult.method_17777()))) {
                triggerHouseTrap(serverPlayer, hitResult.method_17777());
            } else if (!world.method_8608() && player instanceof class_3222 serverPlayer && isCaveTreasure(world.method_8321(hitResult.method_17777()))) {
                triggerCaveChase(serverPlayer);
            } else if (!world.method_8608() && player instanceof class_3222 serverPlayer && isNetherTreasure(world.method_8321(hitResult.method_17777()))) {
                triggerNetherTreasure(serverPlayer, world.method_8321(hitResult.method_17777()));
            }
            return class_1269.field_5811;
        });
        // Breaking one of the named chests fires the same trigger as using it, so breaking a chest
        // does not avoid the trap. The callback always returns true, so the break itself goes
        // ahead.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (player instanceof class_3222 serverPlayer && isTrapChest(blockEntity)) {
                triggerHouseTrap(serverPlayer, pos);
            } else if (player instanceof class_3222 serverPlayer && isCaveTreasure(blockEntity)) {
                triggerCaveChase(serverPlayer);
            } else if (player instanceof class_3222 serverPlayer && isNetherTreasure(blockEntity)) {
                triggerNetherTreasure(serverPlayer, blockEntity);
            }
            return true;
        });

        // On join, force is false, so the rules book is given only while the player lacks
        // BOOK_TAG.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> giveRulesBook(handler.field_14140));
        // Runs only for the respawn after a death, not when alive is true. Tension is halved with
        // integer division (75 becomes 37). The death count is read from the old player object and
        // written to the new one, then the rules book is forced with the new count so its return
        // page matches.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            if (!alive) {
                FalseSafetySystem.setTension(newPlayer, FalseSafetySystem.getTension(oldPlayer) / 2);
                int deaths = getDeathCount(oldPlayer) + 1;
                setDeathCount(newPlayer, deaths);
                giveRulesBook(newPlayer, true, deaths);
                playToPlayer(newPlayer, class_3417.field_38068, class_3419.field_15251, 0.44F, 0.55F);
            }
        });
        // Only the in-memory maps are dropped. Tag-backed data such as the death count and the
        // next visit time stays with the player.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> clearPlayerState(handler.field_14140.method_5667()));
        ServerTickEvents.END_SERVER_TICK.register(this::tickServer);

        LOGGER.info("Watched From Afar V2.0: ALWAYS NEAR is active with 100 additions on Minecraft 1.21.11.");
    }

    /**
     * The local ticks run before the system ticks for each player, and WatchedRealmSystem ticks
     * once per server tick after the player loop. An attack queued by tickEyeCurse at tick T first
     * fires at T+8, so its place after tickAttackState in this order costs no hit.
     */
    private void tickServer(MinecraftServer server) {
        int serverTick = server.method_3780();
        for (class_3222 player : server.method_3760().method_14571()) {
            player.method_5667();
            tickSurfaceAttack(player, serverTick);
            tickAttackState(player, serverTick);
            tickEyeCurse(player, serverTick);
            tickNetherDens(player, serverTick);
            tickPlainsHouse(player, serverTick);
            tickCaveHunt(player, serverTick);
            PlayerHomeSystem.tick(player, serverTick);
            FalseSafetySystem.tick(player, serverTick);
            RareAggroSystem.tick(player, serverTick);
            QuietMechanicsSystem.tick(player, serverTick);
            AdaptiveHauntingSystem.tick(player, serverTick);
            V2FeatureSystem.tick(player, serverTick);
            V21StructureSystem.tick(player, serverTick);
            tickCursedIngots(player, serverTick);
        }
        WatchedRealmSystem.tick(server, serverTick);
    }

    /**
     * The schedule is loaded lazily from the player's tag on first use. Once the world time
     * reaches it, the next visit is saved before the remaining checks. A visit blocked because the
     * player cannot be attacked, because a watcher is already within 72, or because no spawn spot
     * is found, is still used up. A player below the surface is not rescheduled, so the visit
     * fires as soon as they surface.
     */
    private static void tickSurfaceAttack(class_3222 player, int serverTick) {
        UUID id = player.method_5667();
        long worldTime = player.method_51469().method_8532();
        if (!NEXT_ATTACK.containsKey(id)) {
            NEXT_ATTACK.put(id, loadOrCreateNextAttack(player, worldTime));
        }
        if (worldTime < NEXT_ATTACK.get(id) || !isPlayerOnSurface(player)) {
            return;
        }
        saveNextAttack(player, nextAttackTime(worldTime));
        if (!canBeAttacked(player)) {
            return;
        }
        class_3218 world = player.method_51469();
        if (!world.method_18467(SurfaceWatcherEntity.class, player.method_5829().method_1014(72.0D)).isEmpty()) {
            return;
        }
        class_2338 spawn = findSurfaceWatcherSpawn(world, player);
        if (spawn == null) {
            return;
        }
        // A hunting watcher is chosen only when FalseSafetySystem tension is 70 or more.
        spawnSurfaceWatcher(player, spawn, FalseSafetySystem.getTension(player) >= 70);
    }

    /**
     * Returns false when the entity factory yields null. The watcher is placed at the block's
     * centre (+0.5 on x and z) with a random yaw from 0 to 360, given its target through watch
     * before it is added to the world, and then the distant-steps sound plays at the player's
     * position.
     */
    private static boolean spawnSurfaceWatcher(class_3222 player, class_2338 spawn, boolean hunting) {
        class_3218 world = player.method_51469();
        SurfaceWatcherEntity watcher = ModEntities.SURFACE_WATCHER.method_5883(world, class_3730.field_16467);
        if (watcher == null) {
            return false;
        }
        watcher.method_5808(spawn.method_10263() + 0.5D, spawn.method_10264(), spawn.method_10260() + 0.5D, world.field_9229.method_43057() * 360.0F, 0.0F);
        watcher.watch(player, hunting);
        watcher.method_5971();
        world.method_8649(watcher);
        playToPlayer(player, ModSounds.DISTANT_STEPS, class_3419.field_15251, 0.58F, 0.82F);
        return true;
    }

    /**
     * Uses the same attackability and surface checks as a natural visit, but skips the schedule
     * and the 72-block check, and always spawns in non-hunting mode.
     */
    public static boolean debugSpawnSurfaceWatcher(class_3222 player) {
        if (!canBeAttacked(player) || !isPlayerOnSurface(player)) {
            return false;
        }
        class_2338 spawn = findSurfaceWatcherSpawn(player.method_51469(), player);
        return spawn != null && spawnSurfaceWatcher(player, spawn, false);
    }

    /**
     * Each attempt picks a point 18 to 26 blocks along the behind direction, shifted -6 to 6
     * blocks sideways. With behind stepping (0, +1) and side 3, the point is x = px + 3 and z = pz
     * + distance. Columns in unloaded chunks (x >> 4, z >> 4) are skipped. A point is kept only if
     * the block below it passes method_51367 and the three blocks upward pass method_26215. The
     * ray must then reach the target or stop within the 0.5 threshold of it. After 24 misses the
     * method returns null.
     */
    private static class_2338 findSurfaceWatcherSpawn(class_3218 world, class_3222 player) {
        class_2350 behind = player.method_5735().method_10153();
        for (int attempt = 0; attempt < 24; attempt++) {
            int side = RANDOM.method_43048(13) - 6;
            int distance = 18 + RANDOM.method_43048(9);
            int x = player.method_31477() + behind.method_10148() * distance + behind.method_10165() * side;
            int z = player.method_31479() + behind.method_10165() * distance - behind.method_10148() * side;
            if (!world.method_8393(x >> 4, z >> 4)) {
                continue;
            }
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 pos = new class_2338(x, y, z);
            if (!world.method_8320(pos.method_10074()).method_51367() || !world.method_8320(pos).method_26215() || !world.method_8320(pos.method_10084()).method_26215() || !world.method_8320(pos.method_10086(2)).method_26215()) {
                continue;
            }
            class_243 target = class_243.method_24955(pos).method_1031(0.0D, 2.3D, 0.0D);
            class_239 hit = world.method_17742(new class_3959(player.method_33571(), target, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, class_3726.method_16194()));
            if (hit.method_17783() == class_239.class_240.field_1333 || hit.method_17784().method_1025(target) < 0.5D) {
                return pos;
            }
        }
        return null;
    }

    /**
     * ACTIVE_DEN is cleared whenever the player leaves the field_25180 world or cannot be
     * attacked. Nothing else in this method reads it.
     */
    private static void tickNetherDens(class_3222 player, int serverTick) {
        UUID id = player.method_5667();
        if (player.method_51469().method_27983() != class_1937.field_25180 || !canBeAttacked(player)) {
            ACTIVE_DEN.remove(id);
            return;
        }

        // Only inside a fortress, and only while no stalker is already around.
        if ((serverTick + player.method_5628()) % 20 == 0 && serverTick >= DEN_COOLDOWN.getOrDefault(id, 0)) {
            class_3218 world = player.method_51469();
            if (!world.method_27056().method_41413(player.method_24515(), holder -> holder.method_40225(class_7058.field_37182)).method_16657()) {
                return;
            }
            if (!world.method_18467(InfernalStalkerEntity.class, player.method_5829().method_1014(128.0D)).isEmpty()) {
                return;
            }
            if (RANDOM.method_43048(60) != 0) {
                return;
            }
            // The cooldown is set right after the roll succeeds and before the spawn spot is
            // searched. A failed search or a null entity therefore still costs the whole
            // configured delay.
            DEN_COOLDOWN.put(id, serverTick + WatchedConfig.delay(72_000));
            class_2350 behind = player.method_5735().method_10153();
            // The search starts 10 blocks behind the player, and the spot found must itself still
            // lie inside the same structure as the player.
            class_2338 start = player.method_24515().method_10079(behind, 10);
            class_2338 spot = findOpenNetherFloor(world, start);
            if (spot == null || !world.method_27056().method_41413(spot, holder -> holder.method_40225(class_7058.field_37182)).method_16657()) {
                return;
            }
            InfernalStalkerEntity entity = ModEntities.INFERNAL_STALKER.method_5883(world, class_3730.field_16474);
            if (entity == null) {
                return;
            }
            entity.method_5808(spot.method_10263() + 0.5D, spot.method_10264(), spot.method_10260() + 0.5D, world.field_9229.method_43057() * 360.0F, 0.0F);
            entity.method_5971();
            world.method_8649(entity);
            playToPlayer(player, ModSounds.INFERNAL_ROAR, class_3419.field_15251, 0.88F, 0.76F);
            giveDiscoveryBook(player, "Запись: обожжённый", List.of("Два старых силуэта исчезли. Теперь по аду ходит один настоящий хищник.", "Он плохо видит, но слышит движение. Его кожа растрескалась от жары, а внутри ещё горят угли."), "wfa_discovery_infernal_v117");
        }
    }

    /**
     * Advances one queued attack at most once per tick. A hit fires only when its deadline is
     * reached, and then a new record replaces the old one with hitsLeft minus one. A queue of 4
     * EYE_CHOKE hits starting at T+8 hits at T+8, T+26, T+44 and T+62, then removes itself. If the
     * player cannot be attacked when a hit is due, the whole attack is dropped.
     */
    private static void tickAttackState(class_3222 player, int serverTick) {
        UUID id = player.method_5667();
        AttackState state = ATTACKS.get(id);
        if (state == null || serverTick < state.nextHitTick()) {
            return;
        }
        if (!canBeAttacked(player)) {
            ATTACKS.remove(id);
            return;
        }
        class_3218 world = player.method_51469();
        int hitsLeft = state.hitsLeft() - 1;
        switch (state.kind()) {
            case SCREAMER -> player.method_64397(world, player.method_48923().method_48831(), WatchedConfig.damage(5.0F + RANDOM.method_43057() * 2.0F));
            case EYE_CHOKE -> {
                // The damage is capped so method_6032 never drops below 1 from a choke. At 1.6 the
                // cap is 0.6; at 1.0 the cap is 0, so the hit is skipped but still counts toward
                // hitsLeft.
                float damage = Math.min(WatchedConfig.damage(1.0F + RANDOM.method_43057()), Math.max(0.0F, player.method_6032() - 1.0F));
                if (damage > 0.0F) {
                    player.method_64397(world, player.method_48923().method_48831(), damage);
                }
            }
            case STRANGLE -> {
                // A field_22089 block within 5 blocks horizontally and 3 vertically ends the
                // strangle at once, before any damage. The strangler variants of buildNetherHouse
                // and placeNetherSigns place field_22089 blocks.
                if (isNearSoulFire(world, player.method_24515(), 5)) {
                    playToPlayer(player, class_3417.field_15102, class_3419.field_15248, 0.9F, 0.7F);
                    ATTACKS.remove(id);
                    return;
                }
                // A lethal strangle is capped at 2.2 per hit whatever remains. A non-lethal one is
                // capped to leave 2, and ends early once method_6032 is at or below 2.05.
                float maximum = state.lethal() ? 2.2F : Math.max(0.0F, player.method_6032() - 2.0F);
                float damage = Math.min(WatchedConfig.damage(1.25F + RANDOM.method_43057()), maximum);
                if (damage > 0.0F) {
                    player.method_64397(world, player.method_48923().method_48831(), damage);
                }
                if (!state.lethal() && player.method_6032() <= 2.05F) {
                    hitsLeft = 0;
                }
            }
        }
        if (hitsLeft <= 0) {
            ATTACKS.remove(id);
        } else {
            // SCREAMER hits are 28 ticks apart, the other kinds 18.
            int spacing = state.kind() == AttackKind.SCREAMER ? 28 : 18;
            ATTACKS.put(id, new AttackState(state.kind(), serverTick + spacing, hitsLeft, state.lethal()));
        }
    }

    /**
     * The curse entry is removed once its deadline passes; with no entry, the default of 0 removes
     * nothing and returns. While the curse lasts, a hit whose method_6081 source is a class_1642
     * queues a 4-hit EYE_CHOKE. The 12-tick gap stops one blow from queuing several times.
     */
    private static void tickEyeCurse(class_3222 player, int serverTick) {
        UUID id = player.method_5667();
        if (serverTick >= EYE_CURSE_UNTIL.getOrDefault(id, 0)) {
            EYE_CURSE_UNTIL.remove(id);
            return;
        }
        if (player.field_6235 <= 0 || serverTick - LAST_CURSE_HIT.getOrDefault(id, Integer.MIN_VALUE / 2) < 12) {
            return;
        }
        if (player.method_6081() != null && player.method_6081().method_5529() instanceof class_1642) {
            LAST_CURSE_HIT.put(id, serverTick);
            sendHorror(player, HorrorEventPayload.CAVE_EYES);
            // put replaces any attack already queued for the player, including a running choke or
            // another kind. Each new qualifying hit restarts the sequence with four fresh hits.
            ATTACKS.put(id, new AttackState(AttackKind.EYE_CHOKE, serverTick + 8, 4, false));
        }
    }

    /**
     * Works only deep underground. The 38% roll comes after the cooldown check, and a failed roll
     * sets no cooldown, so the next use can roll again at once. A success blocks further triggers
     * for 1200 ticks and starts a 12000-tick curse. It also pushes the cart through method_5762 in
     * a random horizontal direction at 0.26 with a 0.04 upward part.
     */
    private static void handleEmptyMinecart(class_3222 player, class_1694 minecart) {
        if (!isPlayerDeepUnderground(player) || !canBeAttacked(player)) {
            return;
        }
        int serverTick = player.method_51469().method_8503().method_3780();
        UUID id = player.method_5667();
        if (serverTick < TRAP_COOLDOWN.getOrDefault(id, 0) || RANDOM.method_43057() >= 0.38F) {
            return;
        }
        // TRAP_COOLDOWN is the same map that triggerHouseTrap reads and overwrites, so a minecart
        // trigger also keeps a house trap from firing for 1200 ticks.
        TRAP_COOLDOWN.put(id, serverTick + 1200);
        EYE_CURSE_UNTIL.put(id, serverTick + 12_000);
        sendHorror(player, HorrorEventPayload.CAVE_EYES);
        double angle = RANDOM.method_43058() * Math.PI * 2.0D;
        minecart.method_5762(Math.cos(angle) * 0.26D, 0.04D, Math.sin(angle) * 0.26D);
        giveDiscoveryBook(player, "Запись: пустая вагонетка", List.of("Пустая вагонетка не всегда пуста. После встречи глаза ждут первого удара мертвеца.", "Свет заставляет глаза закрыться, но не снимает проклятие."), "wfa_discovery_cart_v17");
    }

    /**
     * Runs at most once per player, because HOUSE_TAG is added on success. The first check is
     * scheduled 3600 to 7200 ticks ahead (before WatchedConfig.delay), and only in the field_25179
     * world. Checks then run only on ticks divisible by 20. Failing the class_1972.field_9451 test
     * at the player's position retries after 600 ticks; a failed build retries after 800.
     */
    private static void tickPlainsHouse(class_3222 player, int serverTick) {
        if (!WatchedConfig.get().allowBlockChanges || player.method_5752().contains(HOUSE_TAG)) {
            return;
        }
        if (player.method_51469().method_27983() != class_1937.field_25179) {
            return;
        }
        UUID id = player.method_5667();
        // getOrDefault builds a fresh candidate on every call, but putIfAbsent keeps only the
        // first one, so the deadline does not drift from tick to tick.
        int nextCheck = HOUSE_CHECK_AT.getOrDefault(id, serverTick + WatchedConfig.delay(3600 + RANDOM.method_43048(3601)));
        HOUSE_CHECK_AT.putIfAbsent(id, nextCheck);
        if (serverTick < nextCheck || serverTick % 20 != 0) {
            return;
        }

        class_3218 world = player.method_51469();
        if (!world.method_23753(player.method_24515()).method_40225(class_1972.field_9451)) {
            HOUSE_CHECK_AT.put(id, serverTick + 600);
            return;
        }
        if (tryGenerateHouse(world, player)) {
            player.method_5780(HOUSE_TAG);
            player.method_7353(class_2561.method_43470("§7Где-то неподалёку скрипнула старая дверь..."), false);
        } else {
            HOUSE_CHECK_AT.put(id, serverTick + 800);
        }
    }

    /**
     * Follows the same schedule pattern as tickPlainsHouse, using CAVE_HOUSE_TAG and
     * CAVE_HOUSE_CHECK_AT. A missing lava source within 18 retries after 600 ticks, and a missing
     * centre after 800. The centre found is moved by -3 on x and z because buildCaveHouse takes
     * the corner of its 7×7 room.
     */
    private static void tickCaveHouse(class_3222 player, int serverTick) {
        UUID id = player.method_5667();
        if (!WatchedConfig.get().allowBlockChanges) {
            return;
        }
        if (player.method_5752().contains(CAVE_HOUSE_TAG) || !isPlayerDeepUnderground(player)) {
            return;
        }
        int nextCheck = CAVE_HOUSE_CHECK_AT.getOrDefault(id, serverTick + WatchedConfig.delay(3600 + RANDOM.method_43048(3601)));
        CAVE_HOUSE_CHECK_AT.putIfAbsent(id, nextCheck);
        if (serverTick < nextCheck || serverTick % 20 != 0) {
            return;
        }
        class_3218 world = player.method_51469();
        class_243 lava = findNearestLava(world, player.method_24515(), 18);
        if (lava == null) {
            CAVE_HOUSE_CHECK_AT.put(id, serverTick + 600);
            return;
        }
        class_2338 center = findCaveHouseCenter(world, player, class_2338.method_49638(lava));
        if (center == null) {
            CAVE_HOUSE_CHECK_AT.put(id, serverTick + 800);
            return;
        }
        buildCaveHouse(world, center.method_10069(-3, 0, -3));
        player.method_5780(CAVE_HOUSE_TAG);
        player.method_7353(class_2561.method_43470("§8Лава отразила стены, которых секунду назад не было."), false);
    }

    /**
     * Tries six fixed offsets around the lava in order. In each column it scans from 6 above the
     * lava down to 6 below, so it returns the highest passing height in the first passing column.
     * Candidates whose method_10262 to the player's block is under 81 are skipped. The candidate
     * block itself is not tested for space, since buildCaveHouse clears the room anyway.
     */
    private static class_2338 findCaveHouseCenter(class_3218 world, class_3222 player, class_2338 lava) {
        int[][] offsets = {{7, 0}, {-7, 0}, {0, 7}, {0, -7}, {9, 5}, {-9, -5}};
        for (int[] offset : offsets) {
            int x = lava.method_10263() + offset[0];
            int z = lava.method_10260() + offset[1];
            for (int y = 6; y >= -6; y--) {
                class_2338 candidate = new class_2338(x, lava.method_10264() + y, z);
                if (candidate.method_10262(player.method_24515()) < 81.0D) {
                    continue;
                }
                if (world.method_8320(candidate.method_10074()).method_51367()) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * The floor at -1 uses field_22423 wherever (x + z) % 5 == 0, as at (0,0), (2,3) and (1,4),
     * and field_28888 elsewhere. Three layers above it are filled with field_10124. The chests and
     * the middle block are placed after that fill, so the fill cannot overwrite them.
     */
    private static void buildCaveHouse(class_3218 world, class_2338 origin) {
        for (int x = 0; x < 7; x++) {
            for (int z = 0; z < 7; z++) {
                world.method_8501(origin.method_10069(x, -1, z), ((x + z) % 5 == 0 ? class_2246.field_22423 : class_2246.field_28888).method_9564());
                for (int y = 0; y <= 2; y++) {
                    world.method_8501(origin.method_10069(x, y, z), class_2246.field_10124.method_9564());
                }
            }
        }
        placeCaveCache(world, origin.method_10069(1, 0, 2));
        placeCaveCache(world, origin.method_10069(5, 0, 3));
        placeCaveCache(world, origin.method_10069(3, 0, 5));
        world.method_8501(origin.method_10069(3, 0, 3), class_2246.field_22110.method_9564());
    }

    /**
     * The custom name is carried on a temporary field_8106 stack and copied to the chest through
     * method_58683. That name is what isCaveTreasure later matches. The chest gets 2 to 4 loot
     * stacks from the cave table, then method_5431 is called.
     */
    private static void placeCaveCache(class_3218 world, class_2338 pos) {
        world.method_8501(pos, class_2246.field_10034.method_9564());
        if (world.method_8321(pos) instanceof class_2624 chest) {
            class_1799 namedChest = new class_1799(class_1802.field_8106);
            namedChest.method_57379(class_9334.field_49631, class_2561.method_43470(CAVE_TREASURE_NAME));
            chest.method_58683(namedChest);
            fillRandomChest(chest, 2 + RANDOM.method_43048(3), true);
            chest.method_5431();
        }
    }

    /**
     * A hunt already running is not extended or restarted, so reopening a cache during a hunt
     * changes nothing. A new hunt lasts 900 ticks and its first hit lands 70 ticks after it
     * starts.
     */
    private static void triggerCaveChase(class_3222 player) {
        if (!canBeAttacked(player) || !isPlayerDeepUnderground(player)) {
            return;
        }
        int serverTick = player.method_51469().method_8503().method_3780();
        UUID id = player.method_5667();
        if (CAVE_HUNT_UNTIL.containsKey(id)) {
            return;
        }
        CAVE_HUNT_UNTIL.put(id, serverTick + 900);
        CAVE_HUNT_NEXT_HIT.put(id, serverTick + 70);
        sendHorror(player, HorrorEventPayload.CAVE_CHASE);
        giveDiscoveryBook(player, "Запись: обсидиановый дом", List.of("Алмазы были настоящими. Страж у выхода — тоже.", "Он не покинет глубокую пещеру. Значит, единственное правило — поднимайся и не останавливайся."), "wfa_discovery_cave_house_v18");
    }

    /**
     * The hunt ends, with a sound, when the player leaves deep ground, the 900 ticks run out, or
     * the player cannot be attacked. Later hits come every 90 to 130 ticks: starting at T, the
     * first hit is at T+70 and the second between T+160 and T+200. Each hit deals 3 to 5 damage
     * before WatchedConfig.damage scales it.
     */
    private static void tickCaveHunt(class_3222 player, int serverTick) {
        UUID id = player.method_5667();
        if (!CAVE_HUNT_UNTIL.containsKey(id)) {
            return;
        }
        if (!isPlayerDeepUnderground(player) || serverTick >= CAVE_HUNT_UNTIL.get(id) || !canBeAttacked(player)) {
            CAVE_HUNT_UNTIL.remove(id);
            CAVE_HUNT_NEXT_HIT.remove(id);
            playToPlayer(player, class_3417.field_14879, class_3419.field_15251, 0.7F, 0.58F);
            return;
        }
        if (serverTick < CAVE_HUNT_NEXT_HIT.getOrDefault(id, serverTick + 70)) {
            return;
        }
        CAVE_HUNT_NEXT_HIT.put(id, serverTick + 90 + RANDOM.method_43048(41));
        player.method_64397(player.method_51469(), player.method_48923().method_48830(), WatchedConfig.damage(3.0F + RANDOM.method_43057() * 2.0F));
        playToPlayer(player, class_3417.field_38077, class_3419.field_15251, 0.72F, 0.64F);
    }

    /**
     * Each of the 12 tries picks a centre 38 to 64 blocks away at a random angle. The centre must
     * sit in a loaded chunk, pass the class_1972.field_9451 test at surface height and pass
     * isFlatNaturalArea. The origin is moved by -10 and -8 because the house is 21 by 17 blocks,
     * so its middle cell (10, 8) lands on the tested centre.
     */
    private static boolean tryGenerateHouse(class_3218 world, class_3222 player) {
        for (int tries = 0; tries < 12; tries++) {
            double angle = RANDOM.method_43058() * Math.PI * 2.0D;
            int distance = 38 + RANDOM.method_43048(27);
            int centerX = player.method_31477() + (int) Math.round(Math.cos(angle) * distance);
            int centerZ = player.method_31479() + (int) Math.round(Math.sin(angle) * distance);
            if (!world.method_8393(centerX >> 4, centerZ >> 4)) {
                continue;
            }
            int baseY = world.method_8624(class_2902.class_2903.field_13203, centerX, centerZ);
            if (!world.method_23753(new class_2338(centerX, baseY, centerZ)).method_40225(class_1972.field_9451) || !isFlatNaturalArea(world, centerX, baseY, centerZ)) {
                continue;
            }
            buildWatcherHouse(world, new class_2338(centerX - 10, baseY, centerZ - 8));
            return true;
        }
        return false;
    }

    /**
     * Samples a 5 by 5 grid (x at -10, -5, 0, 5, 10 and z at -8, -4, 0, 4, 8) covering the house
     * footprint. Each sample's surface height must be within 1 of baseY and have no block entity
     * at that height. One failed sample rejects the whole area.
     */
    private static boolean isFlatNaturalArea(class_3218 world, int centerX, int baseY, int centerZ) {
        for (int x = -10; x <= 10; x += 5) {
            for (int z = -8; z <= 8; z += 4) {
                int y = world.method_8624(class_2902.class_2903.field_13203, centerX + x, centerZ + z);
                if (Math.abs(y - baseY) > 1 || world.method_8321(new class_2338(centerX + x, y, centerZ + z)) != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Built in passes whose order matters. First a base at -1 and a clear space from 0 to 6. Then
     * the floor, the outer walls from 1 to 4, and the roof at 5, left open over the 5×5 courtyard
     * at x 8–12, z 10–14. Next come corner pillars and the inner walls at x = 7, x = 13 and z = 8,
     * which split the house into six rooms. Doorways are cut only after those walls are placed;
     * cutting them earlier would let the wall loop fill them again.
     */
    private static void buildWatcherHouse(class_3218 world, class_2338 origin) {
        int width = 21;
        int depth = 17;
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < depth; z++) {
                world.method_8501(origin.method_10069(x, -1, z), class_2246.field_29031.method_9564());
                for (int y = 0; y <= 6; y++) {
                    world.method_8501(origin.method_10069(x, y, z), class_2246.field_10124.method_9564());
                }
            }
        }

        for (int x = 0; x < width; x++) {
            for (int z = 0; z < depth; z++) {
                world.method_8501(origin.method_10069(x, 0, z), class_2246.field_10075.method_9564());
                boolean perimeter = x == 0 || x == width - 1 || z == 0 || z == depth - 1;
                if (perimeter) {
                    for (int y = 1; y <= 4; y++) {
                        world.method_8501(origin.method_10069(x, y, z), class_2246.field_10075.method_9564());
                    }
                }
                boolean courtyard = x >= 8 && x <= 12 && z >= 10 && z <= 14;
                world.method_8501(origin.method_10069(x, 5, z), courtyard ? class_2246.field_10124.method_9564() : class_2246.field_28896.method_9564());
                if (courtyard) {
                    world.method_8501(origin.method_10069(x, 0, z), class_2246.field_28681.method_9564());
                }
            }
        }
        for (int y = 1; y <= 4; y++) {
            world.method_8501(origin.method_10069(0, y, 0), class_2246.field_10431.method_9564());
            world.method_8501(origin.method_10069(width - 1, y, 0), class_2246.field_10431.method_9564());
            world.method_8501(origin.method_10069(0, y, depth - 1), class_2246.field_10431.method_9564());
            world.method_8501(origin.method_10069(width - 1, y, depth - 1), class_2246.field_10431.method_9564());
            for (int z = 1; z < depth - 1; z++) {
                world.method_8501(origin.method_10069(7, y, z), class_2246.field_9975.method_9564());
                world.method_8501(origin.method_10069(13, y, z), class_2246.field_9975.method_9564());
            }
            for (int x = 1; x < width - 1; x++) {
                world.method_8501(origin.method_10069(x, y, 8), class_2246.field_9975.method_9564());
            }
        }
        // doorways through the inner walls
        for (class_2338 door : new class_2338[]{origin.method_10069(7, 1, 4), origin.method_10069(7, 1, 12), origin.method_10069(13, 1, 4), origin.method_10069(13, 1, 12), origin.method_10069(4, 1, 8), origin.method_10069(10, 1, 8), origin.method_10069(16, 1, 8)}) {
            for (int y = 0; y < 3; y++) {
                world.method_8501(door.method_10086(y), class_2246.field_10124.method_9564());
            }
        }
        // Window blocks go at heights 2 and 3, columns 3 and 17, on both the front wall (z = 0)
        // and the back wall (z = 16).
        for (int x : new int[]{3, 17}) {
            for (int y = 2; y <= 3; y++) {
                world.method_8501(origin.method_10069(x, y, 0), class_2246.field_27115.method_9564());
                world.method_8501(origin.method_10069(x, y, depth - 1), class_2246.field_27115.method_9564());
            }
        }
        // The double door takes cells 9 and 10 of the front wall, with opposite hinge values so
        // the two leaves pair up.
        placeWatcherDoor(world, origin.method_10069(9, 1, 0), class_2750.field_12588);
        placeWatcherDoor(world, origin.method_10069(10, 1, 0), class_2750.field_12586);
        world.method_8501(origin.method_10069(17, 1, 13), class_2246.field_10034.method_9564());
        if (world.method_8321(origin.method_10069(17, 1, 13)) instanceof class_2624 chest) {
            class_1799 namedChest = new class_1799(class_1802.field_8106);
            namedChest.method_57379(class_9334.field_49631, class_2561.method_43470(TRAP_CHEST_NAME));
            chest.method_58683(namedChest);
            // usedSlots is shared by both loops, so the five cursed stacks and the 2 to 5 plain
            // stacks all land in different slots, at most 10 in all.
            Set<Integer> usedSlots = new HashSet<>();
            for (int i = 0; i < 5; i++) {
                int slot;
                do { slot = RANDOM.method_43048(chest.method_5439()); } while (!usedSlots.add(slot));
                chest.method_5447(slot, cursedIngots(10));
            }
            // ordinary loot mixed in with the cursed ingots
            int decoys = 2 + RANDOM.method_43048(4);
            for (int i = 0; i < decoys; i++) {
                int slot;
                do { slot = RANDOM.method_43048(chest.method_5439()); } while (!usedSlots.add(slot));
                class_1799 loot = switch (RANDOM.method_43048(5)) {
                    case 0 -> new class_1799(class_1802.field_8687, 2 + RANDOM.method_43048(9));
                    case 1 -> new class_1799(class_1802.field_8695, 4 + RANDOM.method_43048(13));
                    case 2 -> new class_1799(class_1802.field_8620, 8 + RANDOM.method_43048(17));
                    case 3 -> new class_1799(class_1802.field_8229, 3 + RANDOM.method_43048(8));
                    default -> new class_1799(class_1802.field_8287, 2 + RANDOM.method_43048(8));
                };
                chest.method_5447(slot, loot);
            }
            chest.method_5431();
        }
        SurfaceWatcherEntity resident = ModEntities.SURFACE_WATCHER.method_5883(world, class_3730.field_16474);
        if (resident != null) {
            // The resident stands in the room at x 14–19, z 1–7, across the z = 8 wall from the
            // trap chest at (17, 1, 13).
            resident.method_5808(origin.method_10263() + 17.5D, origin.method_10264() + 1.0D, origin.method_10260() + 4.5D, 180.0F, 0.0F);
            resident.method_5971();
            world.method_8649(resident);
        }
        world.method_8396(null, origin.method_10069(10, 1, 8), ModSounds.STRUCTURE_APPEAR, class_3419.field_15256, 0.8F, 0.82F);
    }

    /**
     * The lower half is written first and the upper half second, as the same state with only the
     * half property changed. Both writes use flag 2 through method_8652.
     */
    private static void placeWatcherDoor(class_3218 world, class_2338 lower, class_2750 hinge) {
        class_2680 state = class_2246.field_10403.method_9564()
            .method_11657(class_2323.field_10938, class_2350.field_11043)
            .method_11657(class_2323.field_10941, hinge)
            .method_11657(class_2323.field_10946, class_2756.field_12607)
            .method_11657(class_2323.field_10945, false)
            .method_11657(class_2323.field_10940, false);
        world.method_8652(lower, state, 2);
        world.method_8652(lower.method_10084(), state.method_11657(class_2323.field_10946, class_2756.field_12609), 2);
    }

    /**
     * A 12-tick cooldown stops the use and break hooks from firing twice for one action. The open
     * count is kept per chest position for all players, so only the first opening of a given chest
     * sends HOUSE_TRAP; later ones send CAVE_EYES. Each trigger deals 30 to 40 damage before
     * WatchedConfig.damage scales it.
     */
    private static void triggerHouseTrap(class_3222 player, class_2338 pos) {
        int serverTick = player.method_51469().method_8503().method_3780();
        UUID id = player.method_5667();
        if (serverTick < TRAP_COOLDOWN.getOrDefault(id, 0) || !canBeAttacked(player)) {
            return;
        }
        TRAP_COOLDOWN.put(id, serverTick + 12);
        long key = pos.method_10063();
        int opened = TRAP_OPEN_COUNT.getOrDefault(key, 0);
        TRAP_OPEN_COUNT.put(key, opened + 1);
        sendHorror(player, opened == 0 ? HorrorEventPayload.HOUSE_TRAP : HorrorEventPayload.CAVE_EYES);
        player.method_64397(player.method_51469(), player.method_48923().method_48831(), WatchedConfig.damage(30.0F + RANDOM.method_43057() * 10.0F));
        giveDiscoveryBook(player, "Запись: пустой дом", List.of("Сокровище настоящее. Цена тоже настоящая.", "Проклятые слитки исчезают десятками каждые тридцать секунд. Успей выковать то, что не сможет исчезнуть."), "wfa_discovery_house_v17");
    }

    /**
     * An ingot counts as cursed only through its custom name component. The §4 prefix is why
     * isCursedIngot uses contains rather than equals.
     */
    private static class_1799 cursedIngots(int amount) {
        class_1799 ingot = new class_1799(class_1802.field_22020, amount);
        ingot.method_57379(class_9334.field_49631, class_2561.method_43470("§4" + CURSED_INGOT_NAME));
        return ingot;
    }

    /**
     * Every 600 ticks, up to 10 cursed ingots are removed in a fixed order: the player's
     * inventory, then item entities within 16, then containers in a 25×13×25 box. For example, 4
     * in the inventory, 3 on the ground and 5 in a chest gives removals of 4, then 3 (the emptied
     * entity is discarded), then 3 from the chest. The message plays only if something was
     * removed, meaning remaining ended below 10.
     */
    private static void tickCursedIngots(class_3222 player, int serverTick) {
        UUID id = player.method_5667();
        int next = INGOT_DECAY_AT.getOrDefault(id, serverTick + 600);
        INGOT_DECAY_AT.putIfAbsent(id, next);
        if (serverTick < next) return;
        INGOT_DECAY_AT.put(id, serverTick + 600);
        int remaining = removeCursedFromContainer(player.method_31548(), 10);
        class_3218 world = player.method_51469();
        if (remaining > 0) {
            for (class_1542 item : world.method_18467(class_1542.class, player.method_5829().method_1014(16.0D))) {
                remaining = removeCursedFromStack(item.method_6983(), remaining);
                if (item.method_6983().method_7960()) item.method_31472();
                if (remaining <= 0) break;
            }
        }
        if (remaining > 0) {
            class_2338 center = player.method_24515();
            for (int x = -12; x <= 12 && remaining > 0; x++) for (int y = -6; y <= 6 && remaining > 0; y++) for (int z = -12; z <= 12 && remaining > 0; z++) {
                if (world.method_8321(center.method_10069(x, y, z)) instanceof class_1263 inventory) remaining = removeCursedFromContainer(inventory, remaining);
            }
        }
        if (remaining < 10) {
            playToPlayer(player, class_3417.field_15102, class_3419.field_15248, 0.32F, 0.42F);
            player.method_7353(class_2561.method_43470("§4Часть проклятого незерита рассыпалась в пепел."), true);
        }
    }

    /**
     * Stops walking slots once the budget reaches zero and returns whatever is left of it.
     * method_5431 is called even when nothing was removed.
     */
    private static int removeCursedFromContainer(class_1263 inventory, int amount) {
        for (int i = 0; i < inventory.method_5439() && amount > 0; i++) amount = removeCursedFromStack(inventory.method_5438(i), amount);
        inventory.method_5431();
        return amount;
    }

    /**
     * Shrinks one stack by as much of the budget as it can cover. With a budget of 10 and a stack
     * of 6, it removes 6 and returns 4; a stack that is not cursed returns the budget unchanged.
     */
    private static int removeCursedFromStack(class_1799 stack, int amount) {
        if (!isCursedIngot(stack) || amount <= 0) return amount;
        int removed = Math.min(amount, stack.method_7947());
        stack.method_7934(removed);
        return amount - removed;
    }

    private static boolean isCursedIngot(class_1799 stack) {
        class_2561 text = stack.method_58694(class_9334.field_49631);
        return stack.method_31574(class_1802.field_22020) && text != null && text.getString().contains(CURSED_INGOT_NAME);
    }

    /**
     * Chests are identified only by an exact match of their custom name. Renaming a chest, or
     * using the same text on another chest, changes which trigger runs.
     */
    private static boolean isTrapChest(class_2586 blockEntity) {
        return blockEntity instanceof class_2624 chest && chest.method_5797() != null && TRAP_CHEST_NAME.equals(chest.method_5797().getString());
    }

    private static boolean isCaveTreasure(class_2586 blockEntity) {
        return blockEntity instanceof class_2624 chest && chest.method_5797() != null && CAVE_TREASURE_NAME.equals(chest.method_5797().getString());
    }

    private static boolean isNetherTreasure(class_2586 blockEntity) {
        if (!(blockEntity instanceof class_2624 chest) || chest.method_5797() == null) return false;
        String name = chest.method_5797().getString();
        return STRANGLER_TREASURE_NAME.equals(name) || SMILE_TREASURE_NAME.equals(name);
    }

    /**
     * The 200-tick cooldown is set before the spawn search, and the message is sent even when no
     * spot or entity is found. The stalker is placed 8 blocks behind the player, but only where
     * the spot passes the same structure test as the den spawn.
     */
    private static void triggerNetherTreasure(class_3222 player, class_2586 blockEntity) {
        if (!(blockEntity instanceof class_2624 chest) || chest.method_5797() == null || player.method_51469().method_27983() != class_1937.field_25180 || !canBeAttacked(player)) {
            return;
        }
        int serverTick = player.method_51469().method_8503().method_3780();
        UUID id = player.method_5667();
        if (serverTick < NETHER_TREASURE_COOLDOWN.getOrDefault(id, 0)) {
            return;
        }
        NETHER_TREASURE_COOLDOWN.put(id, serverTick + 200);
        class_3218 world = player.method_51469();
        class_2350 behind = player.method_5735().method_10153();
        class_2338 start = player.method_24515().method_10079(behind, 8);
        class_2338 spot = findOpenNetherFloor(world, start);
        if (spot != null && world.method_27056().method_41413(spot, holder -> holder.method_40225(class_7058.field_37182)).method_16657()) {
            InfernalStalkerEntity entity = ModEntities.INFERNAL_STALKER.method_5883(world, class_3730.field_16474);
            if (entity != null) {
                entity.method_5808(spot.method_10263() + 0.5D, spot.method_10264(), spot.method_10260() + 0.5D, world.field_9229.method_43057() * 360.0F, 0.0F);
                world.method_8649(entity);
            }
        }
        player.method_7353(class_2561.method_43471("message.watched_from_afar.nether_treasure"), false);
    }

    /**
     * GENERATED_NETHER_HOUSES records denKey only after a successful build. A den whose chunk is
     * not loaded, or which has no open floor, can therefore be tried again later, and a built one
     * is never rebuilt while the server runs.
     */
    private static void ensureNetherHouse(class_3218 world, class_2338 approximateCenter, boolean strangler, long denKey) {
        if (!WatchedConfig.get().allowBlockChanges || GENERATED_NETHER_HOUSES.contains(denKey) || !world.method_8393(approximateCenter.method_10263() >> 4, approximateCenter.method_10260() >> 4)) {
            return;
        }
        class_2338 floor = findOpenNetherFloor(world, approximateCenter);
        if (floor == null) return;
        buildNetherHouse(world, floor.method_10069(-3, 0, -3), strangler);
        GENERATED_NETHER_HOUSES.add(denKey);
    }

    /**
     * Searches the single column above and below the centre, alternating up and down: y, y+1, y-1,
     * y+2, y-2 and so on, out to 18. Heights near the world's lower or upper limits are skipped. A
     * height is accepted when the block below passes method_51367 and all five blocks from the
     * feet upward pass method_26215.
     */
    private static class_2338 findOpenNetherFloor(class_3218 world, class_2338 center) {
        for (int offset = 0; offset <= 18; offset++) {
            int[] yCandidates = offset == 0 ? new int[]{center.method_10264()} : new int[]{center.method_10264() + offset, center.method_10264() - offset};
            for (int y : yCandidates) {
                if (y < world.method_31607() + 2 || y > world.method_31600() - 7) continue;
                class_2338 feet = new class_2338(center.method_10263(), y, center.method_10260());
                if (world.method_8320(feet.method_10074()).method_51367()) {
                    boolean clear = true;
                    for (int dy = 0; dy <= 4; dy++) {
                        if (!world.method_8320(feet.method_10086(dy)).method_26215()) { clear = false; break; }
                    }
                    if (clear) return feet;
                }
            }
        }
        return null;
    }

    /**
     * The base is at -1, the space from 0 to 4 is cleared, and the roof is written at 4. That
     * leaves a room from 0 to 3 enclosed by perimeter walls, whose corners are overwritten
     * afterward. The doorway is three blocks tall at (3, 0..2, 0). The chest at (3, 0, 1) sits
     * just inside it. The variant flag picks the whole palette and the two side blocks of the back
     * row.
     */
    private static void buildNetherHouse(class_3218 world, class_2338 origin, boolean strangler) {
        class_2680 floor = strangler ? class_2246.field_22090.method_9564() : class_2246.field_23869.method_9564();
        class_2680 wall = strangler ? class_2246.field_9986.method_9564() : class_2246.field_23874.method_9564();
        class_2680 corner = strangler ? class_2246.field_22423.method_9564() : class_2246.field_10540.method_9564();
        class_2680 roof = strangler ? class_2246.field_10266.method_9564() : class_2246.field_23873.method_9564();
        for (int x = 0; x < 7; x++) for (int z = 0; z < 7; z++) {
            world.method_8501(origin.method_10069(x, -1, z), floor);
            for (int y = 0; y <= 4; y++) world.method_8501(origin.method_10069(x, y, z), class_2246.field_10124.method_9564());
            world.method_8501(origin.method_10069(x, 4, z), roof);
        }
        for (int x = 0; x < 7; x++) for (int z = 0; z < 7; z++) if (x == 0 || x == 6 || z == 0 || z == 6) for (int y = 0; y < 4; y++) world.method_8501(origin.method_10069(x, y, z), wall);
        for (int y = 0; y < 4; y++) {
            world.method_8501(origin.method_10069(0, y, 0), corner); world.method_8501(origin.method_10069(6, y, 0), corner);
            world.method_8501(origin.method_10069(0, y, 6), corner); world.method_8501(origin.method_10069(6, y, 6), corner);
        }
        world.method_8501(origin.method_10069(3, 0, 0), class_2246.field_10124.method_9564()); world.method_8501(origin.method_10069(3, 1, 0), class_2246.field_10124.method_9564()); world.method_8501(origin.method_10069(3, 2, 0), class_2246.field_10124.method_9564());
        if (strangler) {
            world.method_8501(origin.method_10069(2, 0, 5), class_2246.field_22089.method_9564());
            world.method_8501(origin.method_10069(4, 0, 5), class_2246.field_22089.method_9564());
            world.method_8501(origin.method_10069(3, 0, 5), class_2246.field_22423.method_9564());
        } else {
            world.method_8501(origin.method_10069(2, 0, 5), class_2246.field_10523.method_9564());
            world.method_8501(origin.method_10069(4, 0, 5), class_2246.field_10523.method_9564());
            world.method_8501(origin.method_10069(3, 0, 5), class_2246.field_37570.method_9564());
        }
        placeNetherTreasure(world, origin.method_10069(3, 0, 1), strangler);
    }

    private static void placeNetherTreasure(class_3218 world, class_2338 pos, boolean strangler) {
        world.method_8501(pos, class_2246.field_10034.method_9564());
        if (world.method_8321(pos) instanceof class_2624 chest) {
            class_1799 namedChest = new class_1799(class_1802.field_8106);
            namedChest.method_57379(class_9334.field_49631, class_2561.method_43470(strangler ? STRANGLER_TREASURE_NAME : SMILE_TREASURE_NAME));
            chest.method_58683(namedChest);
            fillRandomNetherChest(chest, strangler);
            chest.method_5431();
        }
    }

    /**
     * The cave flag widens the roll from 0–6 to 0–8. Only cave chests can roll case 7 or the
     * default single item; with the flag false the default branch never runs. Slots are kept
     * distinct through the slots set.
     */
    private static void fillRandomChest(class_2624 chest, int stacks, boolean cave) {
        Set<Integer> slots = new HashSet<>();
        for (int i = 0; i < stacks; i++) {
            int slot;
            do { slot = RANDOM.method_43048(chest.method_5439()); } while (!slots.add(slot));
            class_1799 loot = switch (RANDOM.method_43048(cave ? 9 : 7)) {
                case 0 -> new class_1799(class_1802.field_8477, 3 + RANDOM.method_43048(10));
                case 1 -> new class_1799(class_1802.field_8687, 4 + RANDOM.method_43048(13));
                case 2 -> new class_1799(class_1802.field_8695, 8 + RANDOM.method_43048(17));
                case 3 -> new class_1799(class_1802.field_8620, 12 + RANDOM.method_43048(21));
                case 4 -> new class_1799(class_1802.field_8463, 1 + RANDOM.method_43048(3));
                case 5 -> new class_1799(class_1802.field_8287, 4 + RANDOM.method_43048(13));
                case 6 -> new class_1799(class_1802.field_8810, 16 + RANDOM.method_43048(33));
                case 7 -> new class_1799(class_1802.field_38746, 1 + RANDOM.method_43048(4));
                default -> new class_1799(class_1802.field_8367, 1);
            };
            chest.method_5447(slot, loot);
        }
    }

    /**
     * Rolls 5 to 9 stacks into distinct slots. Cases 9 and 10 depend on the variant: for example,
     * case 10 gives 4 to 16 field_22090 blocks for the strangler and 4 to 7 field_8634 otherwise.
     */
    private static void fillRandomNetherChest(class_2624 chest, boolean strangler) {
        Set<Integer> slots = new HashSet<>();
        int stacks = 5 + RANDOM.method_43048(5);
        for (int i = 0; i < stacks; i++) {
            int slot;
            do { slot = RANDOM.method_43048(chest.method_5439()); } while (!slots.add(slot));
            class_1799 loot = switch (RANDOM.method_43048(12)) {
                case 0 -> new class_1799(class_1802.field_8695, 5 + RANDOM.method_43048(20));
                case 1 -> new class_1799(class_1802.field_8155, 8 + RANDOM.method_43048(33));
                case 2 -> new class_1799(class_1802.field_8894, 1 + RANDOM.method_43048(7));
                case 3 -> new class_1799(class_1802.field_8135, 2 + RANDOM.method_43048(9));
                case 4 -> new class_1799(class_2246.field_22423.method_8389(), 1 + RANDOM.method_43048(6));
                case 5 -> new class_1799(class_2246.field_10540.method_8389(), 2 + RANDOM.method_43048(7));
                case 6 -> new class_1799(class_1802.field_8601, 8 + RANDOM.method_43048(25));
                case 7 -> new class_1799(class_1802.field_8790, 4 + RANDOM.method_43048(13));
                case 8 -> new class_1799(class_1802.field_8814, 2 + RANDOM.method_43048(7));
                case 9 -> new class_1799(strangler ? class_1802.field_8070 : class_1802.field_8634, 1 + RANDOM.method_43048(strangler ? 3 : 5));
                case 10 -> new class_1799(strangler ? class_2246.field_22090.method_8389() : class_1802.field_8634, 4 + RANDOM.method_43048(strangler ? 13 : 4));
                default -> new class_1799(class_2246.field_22109.method_8389(), 1 + RANDOM.method_43048(3));
            };
            chest.method_5447(slot, loot);
        }
    }

    /**
     * Makes up to 48 attempts to place 4 marks on a ring 7 to 11 blocks out and within 3 blocks
     * vertically. A mark needs an empty spot with a solid block below, and it replaces that lower
     * block. For the strangler, the coin flip picks between two blocks. A fourth placement at
     * radius 9 or more also puts field_22089 on the spot, which isNearSoulFire looks for.
     */
    private static void placeNetherSigns(class_3218 world, class_2338 center, boolean strangler) {
        if (!WatchedConfig.get().allowBlockChanges) return;
        int placed = 0;
        for (int tries = 0; tries < 48 && placed < 4; tries++) {
            double angle = RANDOM.method_43058() * Math.PI * 2.0D;
            int radius = 7 + RANDOM.method_43048(5);
            class_2338 spot = center.method_10069((int) Math.round(Math.cos(angle) * radius), RANDOM.method_43048(7) - 3, (int) Math.round(Math.sin(angle) * radius));
            if (world.method_8320(spot).method_26215() && world.method_8320(spot.method_10074()).method_51367()) {
                world.method_8501(spot.method_10074(), strangler && RANDOM.method_43056() ? class_2246.field_22090.method_9564() : strangler ? class_2246.field_22423.method_9564() : class_2246.field_23869.method_9564());
                if (strangler && placed == 3 && radius >= 9) {
                    world.method_8501(spot.method_10074(), class_2246.field_22090.method_9564());
                    world.method_8501(spot, class_2246.field_22089.method_9564());
                }
                placed++;
            }
        }
    }

    /**
     * Scans a (2r+1) × 7 × (2r+1) box; at radius 5 that is 11 × 7 × 11 = 847 blocks each time a
     * strangle hit is due.
     */
    private static boolean isNearSoulFire(class_3218 world, class_2338 center, int radius) {
        for (int x = -radius; x <= radius; x++) for (int y = -3; y <= 3; y++) for (int z = -radius; z <= radius; z++) {
            if (world.method_8320(center.method_10069(x, y, z)).method_27852(class_2246.field_22089)) return true;
        }
        return false;
    }

    /**
     * The tag is added after the book is given, and it blocks any later copy of that entry for the
     * same player.
     */
    private static void giveDiscoveryBook(class_3222 player, String title, List<String> pages, String tag) {
        if (!player.method_5752().contains(tag)) {
            giveBook(player, title, pages);
            player.method_5780(tag);
        }
    }

    /**
     * Any type other than "sleep", null included, gives the window entry.
     */
    public static void giveFalseSafetyEntry(class_3222 player, String type) {
        if ("sleep".equals(type)) {
            giveDiscoveryBook(player, "Запись: после сна", List.of("Ты закрыл глаза внутри собственного дома.", "Когда ты проснулся, дверь уже была открыта. Никто из остальных не видел того, кто стоял возле кровати."), "wfa_discovery_sleep_v1108");
        } else {
            giveDiscoveryBook(player, "Запись: за окном", List.of("Стекло отражало комнату. Силуэт снаружи отражением не был.", "Теперь он знает, в каком окне ты обычно появляешься."), "wfa_discovery_window_v1108");
        }
    }

    public static void debugGiveRulesBook(class_3222 player) {
        giveRulesBook(player, true, getDeathCount(player));
    }

    public static void debugGiveSurfaceEye(class_3222 player) {
        giveSurfaceEye(player);
    }

    /**
     * Each page is built as literal text, and the title is passed as plain text. If method_7394
     * cannot fit the book in the inventory, method_7328 drops it instead, so the player still
     * receives it.
     */
    private static void giveBook(class_3222 player, String title, List<String> pages) {
        List<class_9262<class_2561>> content = pages.stream().map(page -> {
            class_2561 text = class_2561.method_43470(page);
            return class_9262.method_57137(text);
        }).toList();
        class_1799 book = new class_1799(class_1802.field_8360);
        book.method_57379(class_9334.field_49606, new class_9302(class_9262.method_57137(title), "Неизвестный", 0, content, true));
        if (!player.method_31548().method_7394(book)) {
            player.method_7328(book, false);
        }
    }

    private static void giveRulesBook(class_3222 player) {
        giveRulesBook(player, false, getDeathCount(player));
    }

    /**
     * force skips the BOOK_TAG check but the tag is added anyway. A death page is added only for
     * positive counts and picks its text by (deaths - 1) % 4. Death 1 uses the first text, death 5
     * uses it again, and death 6 uses the second.
     */
    private static void giveRulesBook(class_3222 player, boolean force, int deaths) {
        if (!force && player.method_5752().contains(BOOK_TAG)) {
            return;
        }
        List<String> pages = new ArrayList<>(List.of(
            "V2.1 — МАТЕРИАЛЬНЫЙ УЖАС\n\nЕщё 100 объектов существуют физически: 20 монстров, 40 блоков, 20 построек и 20 материалов. Проверка: /wfa content.",
            "V2.0 — ВСЕГДА РЯДОМ\n\n100 новых открытий связаны в одну историю: 20 проявлений, 20 локаций, 20 глав, 20 артефактов и 20 решений хоррор-режиссёра. Команда проверки: /wfa v2.",
            "ПРАВИЛА ВЫЖИВАНИЯ\n\nТы здесь не один. Далёкий наблюдатель предпочитает равнины, горы и чужие спины.",
            "ПОД ЗЕМЛЁЙ\n\nШахтный наблюдатель никогда не выходит на поверхность. Глаза на стенах закрываются от света, но пустые вагонетки лучше не открывать.",
            "НЕЗЕР\n\nДва старых силуэта исчезли. Теперь там охотится один Обожжённый: красная 3D-тварь с раскалёнными трещинами. Она появляется редко и оставляет Холодный уголь.",
            "ОДИНОЧЕСТВО\n\nСущества чаще выбирают того, кто отошёл от остальных. Иногда жертва видит то, чего не видят её друзья.",
            "ПУСТОЙ ДОМ\n\nЕсли одинокий дом выглядит слишком выгодно, значит плата спрятана не в сундуке. Проклятый металл долго не хранится.",
            "СТАРЫЕ СЛЕДЫ\n\nНовые обсидиановые убежища больше не возникают. Уже найденные постройки не исчезнут: мир помнит старую версию даже тогда, когда правила изменились.",
            "ТВОЙ ДОМ\n\nЕсли долго жить в одном построенном месте, наблюдатели запомнят его. Горючие стены однажды могут вспыхнуть. Камень безопаснее дерева.",
            "РЕДКАЯ ЯРОСТЬ\n\nОбычно взгляд заставляет существо исчезнуть. Но крайне редко он заставляет его броситься за тобой. Такая погоня длится около тридцати секунд.",
            "ЛОЖНАЯ БЕЗОПАСНОСТЬ\n\nНочью дом накапливает напряжение. Шаги, открытая дверь или силуэт за окном могут быть лишь предупреждением. Сон не сбрасывает напряжение.",
            "НАГРАДА\n\nВажные сундуки больше не заманивают обычными алмазами и незеритом. Ищи записи, ключи, части карты и реликвии — знание здесь ценнее руды.",
            "ГЛАЗ И ЧЁРНЫЙ МИР\n\nГлаз собирается из памяти четырёх встреч: поверхность, шахта, Душитель и Улыбка. Рамка 5×5 из обсидиана или незерита откроется, если бросить Глаз в её центр. За ней обычный мир медленно становится чёрным, а тьма следует за игроком.",
            "35 ПРЕДМЕТОВ\n\nПятнадцать старых реликвий дополнены двадцатью активными артефактами V2. Нажми ПКМ с новым предметом в руке, чтобы применить его способность.",
            "Новые записи будут появляться после встреч. Не верь каждой странице: неизвестный автор тоже мог оказаться наблюдателем."
        ));
        if (deaths > 0) {
            String[] messages = {
                    "Я видел, как ты упал. Теперь я знаю, что ты возвращаешься.",
                    "Смерть не спрятала тебя. Она только ненадолго закрыла мне обзор.",
                    "Ты снова здесь. В следующий раз я подойду ближе.",
                    "Ты считаешь жизни. Я считаю возвращения."
            };
            pages.add("ВОЗВРАЩЕНИЕ №" + deaths + "\n\n" + messages[(deaths - 1) % messages.length]);
        }
        giveBook(player, "Как выжить: V2.1", pages);

        player.method_5780(BOOK_TAG);
    }

    /**
     * Builds 9 blocks ahead of the player. The plains house is placed at surface height on the
     * target column; the others are placed at the player's own height with a -3 corner shift. An
     * unknown type returns false before any block changes.
     */
    public static boolean debugBuildHouse(class_3222 player, String type) {
        if (!WatchedConfig.get().allowBlockChanges) return false;
        class_3218 world = player.method_51469();
        class_2338 forward = player.method_24515().method_10079(player.method_5735(), 9);
        switch (type) {
            case "plains" -> buildWatcherHouse(world, new class_2338(forward.method_10263() - 10, world.method_8624(class_2902.class_2903.field_13203, forward.method_10263(), forward.method_10260()), forward.method_10260() - 8));
            case "cave" -> buildCaveHouse(world, forward.method_10069(-3, 0, -3));
            case "strangler" -> buildNetherHouse(world, forward.method_10069(-3, 0, -3), true);
            case "smile" -> buildNetherHouse(world, forward.method_10069(-3, 0, -3), false);
            default -> { return false; }
        }
        return true;
    }

    /**
     * Reads the first tag with the prefix. A count that cannot be parsed becomes 0 and is not
     * removed here. setDeathCount keeps a single such tag, so which tag comes first does not
     * matter.
     */
    private static int getDeathCount(class_3222 player) {
        for (String tag : player.method_5752()) {
            if (tag.startsWith(DEATH_COUNT_PREFIX)) {
                try {
                    return Integer.parseInt(tag.substring(DEATH_COUNT_PREFIX.length()));
                } catch (NumberFormatException ignored) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Matching tags are collected into a list before removal, so nothing is removed while the tag
     * collection is still being streamed. Exactly one tag with the new count is left.
     */
    private static void setDeathCount(class_3222 player, int count) {
        player.method_5752().stream()
                .filter(tag -> tag.startsWith(DEATH_COUNT_PREFIX))
                .toList()
                .forEach(player::method_5738);
        player.method_5780(DEATH_COUNT_PREFIX + count);
    }

    /**
     * Players whose client cannot receive the payload type are skipped without error.
     */
    public static void sendHorror(class_3222 player, int event) {
        if (ServerPlayNetworking.canSend(player, HorrorEventPayload.TYPE)) {
            ServerPlayNetworking.send(player, new HorrorEventPayload(event));
        }
    }

    /**
     * Encounters are stored as a 4-bit mask in a tag, one bit per watcher type. With mask 0b0101
     * and type 1, the mask becomes 0b0111, three bits are set, and the player sees 3 of 4. A
     * repeat of a type already seen returns early. On the fourth type, the old tags are removed
     * and none is written back, so the mask starts again at 0 after the eye is given and the
     * 40-tick cooldown begins.
     */
    private static void handleWatcherEncounter(class_3222 player, int watcherType, int serverTick) {
        // The range check runs before 1 << watcherType, so the shift can only set one of the low
        // four bits.
        if (!player.method_5805() || watcherType < 0 || watcherType > 3) {
            return;
        }
        if (serverTick < EYE_REWARD_COOLDOWN.getOrDefault(player.method_5667(), 0)) {
            return;
        }

        boolean validPlace = switch (watcherType) {
            case WatcherLookPayload.SURFACE -> isPlayerOnSurface(player);
            case WatcherLookPayload.CAVE -> isPlayerDeepUnderground(player);
            case WatcherLookPayload.STRANGLER, WatcherLookPayload.SMILE -> player.method_51469().method_27983() == class_1937.field_25180;
            default -> false;
        };
        if (!validPlace) {
            return;
        }

        int encounters = readPrefixedInt(player, EYE_ENCOUNTER_PREFIX);
        int bit = 1 << watcherType;
        if ((encounters & bit) != 0) {
            return;
        }
        encounters |= bit;
        player.method_5752().stream()
                .filter(tag -> tag.startsWith(EYE_ENCOUNTER_PREFIX))
                .toList()
                .forEach(player::method_5738);

        int found = Integer.bitCount(encounters);
        if (found < 4) {
            player.method_5780(EYE_ENCOUNTER_PREFIX + encounters);
            player.method_7353(class_2561.method_43469("message.watched_from_afar.encounter_progress", found, 4), false);
            return;
        }

        giveSurfaceEye(player);
        EYE_REWARD_COOLDOWN.put(player.method_5667(), serverTick + 40);
        playToPlayer(player, class_3417.field_14981, class_3419.field_15251, 0.72F, 0.48F);
        player.method_7353(class_2561.method_43471("message.watched_from_afar.eye_completed"), false);
    }

    /**
     * Parses the first tag with the prefix and returns 0 when it cannot be parsed or is missing.
     */
    private static int readPrefixedInt(class_3222 player, String prefix) {
        for (String tag : player.method_5752()) {
            if (tag.startsWith(prefix)) {
                try {
                    return Integer.parseInt(tag.substring(prefix.length()));
                } catch (NumberFormatException ignored) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Damage happens only in the WATCHED_REALM world and at most once per 200 ticks, however often
     * the client sends the payload. It deals 8 damage before WatchedConfig.damage scales it,
     * followed by a field_5909 effect built with 100 and 1.
     */
    private static void handleRealmStalkerAttack(class_3222 player, int serverTick) {
        if (!canBeAttacked(player) || player.method_51469().method_27983() != WATCHED_REALM) {
            return;
        }
        UUID id = player.method_5667();
        if (serverTick < REALM_STALKER_HIT_COOLDOWN.getOrDefault(id, 0)) {
            return;
        }
        REALM_STALKER_HIT_COOLDOWN.put(id, serverTick + 200);
        player.method_64397(player.method_51469(), player.method_48923().method_48831(), WatchedConfig.damage(8.0F));
        player.method_6092(new class_1293(class_1294.field_5909, 100, 1, true, false, true));
        playToPlayer(player, class_3417.field_38064, class_3419.field_15251, 0.9F, 0.46F);
    }

    private static void giveSurfaceEye(class_3222 player) {
        class_1799 eye = new class_1799(SURFACE_EYE);
        if (!player.method_31548().method_7394(eye)) {
            player.method_7328(eye, false);
        }
    }

    /**
     * The next surface visit is 2400 to 4800 world-time units ahead, passed through
     * WatchedConfig.delay.
     */
    private static long nextAttackTime(long currentWorldTime) {
        return currentWorldTime + WatchedConfig.delay(2_400 + RANDOM.method_43048(2_401));
    }

    /**
     * Most trigger and damage paths here check this first; all three conditions must hold.
     */
    public static boolean canBeAttacked(class_3222 player) {
        return player.method_5805() && !player.method_68878() && !player.method_7325();
    }

    /**
     * The two location tests leave a gap between them. With the surface at 70, a player at 66 is
     * on the surface (70 ≤ 71) and a player at 60 is deep (70 ≥ 70). A player at 62 is neither, so
     * no surface or cave event can start there. Both tests are false outside the field_25179
     * world.
     */
    public static boolean isPlayerOnSurface(class_3222 player) {
        if (player.method_51469().method_27983() != class_1937.field_25179) {
            return false;
        }
        class_3218 world = player.method_51469();
        int surfaceY = world.method_8624(class_2902.class_2903.field_13203, player.method_31477(), player.method_31479());
        return surfaceY <= player.method_31478() + 5;
    }

    public static boolean isPlayerDeepUnderground(class_3222 player) {
        if (player.method_51469().method_27983() != class_1937.field_25179) {
            return false;
        }
        class_3218 world = player.method_51469();
        int surfaceY = world.method_8624(class_2902.class_2903.field_13203, player.method_31477(), player.method_31479());
        return surfaceY >= player.method_31478() + 10;
    }

    /**
     * Copies the tags to a list first, because a malformed entry is removed inside the loop; after
     * such a removal the loop stops. A schedule created here is only 400 to 800 ahead, shorter
     * than the regular interval. It is saved straight to both the tag and NEXT_ATTACK.
     */
    private static long loadOrCreateNextAttack(class_3222 player, long currentWorldTime) {
        for (String tag : player.method_5752().stream().toList()) {
            if (tag.startsWith(NEXT_ATTACK_TAG_PREFIX)) {
                try {
                    return Long.parseLong(tag.substring(NEXT_ATTACK_TAG_PREFIX.length()));
                } catch (NumberFormatException ignored) {
                    player.method_5738(tag);
                    break;
                }
            }
        }
        long targetTime = currentWorldTime + WatchedConfig.delay(400 + RANDOM.method_43048(401));
        saveNextAttack(player, targetTime);
        return targetTime;
    }

    /**
     * Keeps the tag and NEXT_ATTACK in step. The tag holds the time across relogs, and the map
     * saves re-parsing it every tick.
     */
    private static void saveNextAttack(class_3222 player, long targetTime) {
        player.method_5752().stream()
                .filter(tag -> tag.startsWith(NEXT_ATTACK_TAG_PREFIX))
                .toList()
                .forEach(player::method_5738);
        player.method_5780(NEXT_ATTACK_TAG_PREFIX + targetTime);
        NEXT_ATTACK.put(player.method_5667(), targetTime);
    }

    /**
     * Pushes at most once per 240 ticks and only deep underground. The target is chosen in four
     * steps. First, an 18% roll looks for lava within 9. Next comes the nearest living class_1588
     * within 18, then lava within 7, and finally a point 4 blocks away in a random direction. The
     * cooldown is recorded before the target search. A target directly above or below gives no
     * horizontal direction, so that push is skipped but still counts.
     */
    private static void handleCavePush(class_3222 player, int serverTick) {
        if (!canBeAttacked(player) || !isPlayerDeepUnderground(player)) {
            return;
        }

        UUID id = player.method_5667();
        int lastPush = LAST_CAVE_PUSH.getOrDefault(id, Integer.MIN_VALUE / 2);
        if (serverTick - lastPush < 240) {
            return;
        }
        LAST_CAVE_PUSH.put(id, serverTick);

        class_3218 world = player.method_51469();
        // Occasionally aim at nearby lava first, otherwise at the closest hostile mob.
        class_243 target = RANDOM.method_43057() < 0.18F ? findNearestLava(world, player.method_24515(), 9) : null;
        if (target == null) {
            class_1588 nearest = world.method_8390(class_1588.class, player.method_5829().method_1014(18.0D), class_1309::method_5805)
                    .stream()
                    .min(java.util.Comparator.comparingDouble(candidate -> candidate.method_5858(player)))
                    .orElse(null);
            if (nearest != null) {
                target = nearest.method_73189();
            }
        }
        if (target == null) {
            target = findNearestLava(world, player.method_24515(), 7);
        }
        if (target == null) {
            // Fallback: a random direction.
            double angle = RANDOM.method_43058() * Math.PI * 2.0D;
            target = player.method_73189().method_1031(Math.cos(angle) * 4.0D, 0.0D, Math.sin(angle) * 4.0D);
        }

        class_243 horizontal = new class_243(target.field_1352 - player.method_23317(), 0.0D, target.field_1350 - player.method_23321());
        if (horizontal.method_1027() <= 0.001D) {
            return;
        }
        // The push is normalised to 0.72 horizontally with a fixed 0.13 upward part, whatever the
        // target's distance. field_6037 is set after the velocity is added.
        class_243 push = horizontal.method_1029().method_1021(0.72D);
        player.method_5762(push.field_1352, 0.13D, push.field_1350);
        player.field_6037 = true;
    }

    /**
     * Scans a box of the given horizontal radius and ±4 vertically for any fluid in the
     * field_15518 tag. It keeps the candidate with the smallest method_10262 value, and the strict
     * comparison keeps the first one found on ties. Returns null when nothing matches.
     */
    private static class_243 findNearestLava(class_3218 world, class_2338 origin, int radius) {
        class_2338 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int x = -radius; x <= radius; x++) {
            for (int y = -4; y <= 4; y++) {
                for (int z = -radius; z <= radius; z++) {
                    class_2338 candidate = origin.method_10069(x, y, z);
                    if (!world.method_8316(candidate).method_15767(class_3486.field_15518)) {
                        continue;
                    }
                    double distance = candidate.method_10262(origin);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = candidate;
                    }
                }
            }
        }
        return best == null ? null : class_243.method_24953(best);
    }

    /**
     * Mixes two coordinates into one long: the products overflow and wrap as Java long arithmetic
     * does, and the shifts by 33 spread the high bits into the low ones.
     */
    private static long mix(int x, int z) {
        long value = (long) x * 341_873_128_712L ^ (long) z * 132_897_987_541L;
        value ^= value >>> 33;
        value *= -49_064_778_989_728_563L;
        value ^= value >>> 33;
        return value;
    }

    /**
     * Plays through the world at the player's coordinates, with null passed as the first argument
     * to method_43128.
     */
    public static void playToPlayer(class_3222 player, class_3414 sound, class_3419 category, float volume, float pitch) {
        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), sound, category, volume, pitch);
    }

    /**
     * Every UUID-keyed map in this class has a remove here, followed by each system's clear. A new
     * per-player map needs a line here too, or its entries stay after the player leaves.
     */
    private static void clearPlayerState(UUID id) {
        NEXT_ATTACK.remove(id);
        PENDING_HIT.remove(id);
        LAST_CAVE_PUSH.remove(id);
        ACTIVE_DEN.remove(id);
        DEN_COOLDOWN.remove(id);
        ATTACKS.remove(id);
        EYE_CURSE_UNTIL.remove(id);
        LAST_CURSE_HIT.remove(id);
        HOUSE_CHECK_AT.remove(id);
        INGOT_DECAY_AT.remove(id);
        TRAP_COOLDOWN.remove(id);
        CAVE_HOUSE_CHECK_AT.remove(id);
        CAVE_HOUSE_CENTERS.remove(id);
        CAVE_HUNT_UNTIL.remove(id);
        CAVE_HUNT_NEXT_HIT.remove(id);
        NETHER_TREASURE_COOLDOWN.remove(id);
        EYE_REWARD_COOLDOWN.remove(id);
        REALM_STALKER_HIT_COOLDOWN.remove(id);
        LAST_BOOK_REQUEST.remove(id);
        PlayerHomeSystem.clear(id);
        QuietMechanicsSystem.clear(id);
        AdaptiveHauntingSystem.clear(id);
        V2FeatureSystem.clear(id);
        V21StructureSystem.clear(id);
        FalseSafetySystem.clear(id);
        RareAggroSystem.clear(id);
        WatchedRealmSystem.clear(id);
    }

    /**
     * The kind decides the damage rule in tickAttackState and the spacing: 28 ticks for SCREAMER,
     * 18 for the others.
     */
    private enum AttackKind {
        STRANGLE,
        SCREAMER,
        EYE_CHOKE
    }

    /**
     * Never changed in place. Each hit stores a new record with the next deadline and one fewer
     * hit, keeping the kind and lethal flag.
     */
    private record AttackState(AttackKind kind, int nextHitTick, int hitsLeft, boolean lethal) {
    }
}
