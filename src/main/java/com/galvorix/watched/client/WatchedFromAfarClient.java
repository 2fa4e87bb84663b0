/*
 * Drives a Fabric mod's client-side horror effects. onInitializeClient registers model layers,
 * entity renderers, two packet receivers, a client tick hook, a world-render hook, a HUD hook and
 * buttons on three screen types. Each end-of-tick call to tick() runs a state machine kept in
 * instance fields. It resets everything when the level disappears or the dimension changes, counts
 * down a full-screen jumpscare, and outside WATCHED_REALM runs either a server-started attack or,
 * ten or more blocks under the surface, a cave figure that lurks, relocates when stared at, or
 * chases. The figures are bare position vectors rather than entities: render() draws them as
 * camera-facing quads plus eye marks on nearby walls, and renderJumpscare paints the overlay.
 * Incoming packets start attacks and numbered events, and the client sends look, aggro and push
 * payloads back only after canSend succeeds.
 */
package com.galvorix.watched.client;

import com.galvorix.watched.WatchedFromAfar;
import com.galvorix.watched.client.model.InfernalStalkerModel;
import com.galvorix.watched.client.model.RealmStalkerModel;
import com.galvorix.watched.client.model.SurfaceWatcherModel;
import com.galvorix.watched.client.render.InfernalStalkerRenderer;
import com.galvorix.watched.client.render.RealmStalkerRenderer;
import com.galvorix.watched.client.render.SurfaceWatcherRenderer;
import com.galvorix.watched.client.render.V21MonsterRenderer;
import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.entity.ModEntities;
import com.galvorix.watched.entity.V21Entities;
import com.galvorix.watched.network.BookRequestPayload;
import com.galvorix.watched.network.CavePushPayload;
import com.galvorix.watched.network.HorrorEventPayload;
import com.galvorix.watched.network.RealmStalkerAttackPayload;
import com.galvorix.watched.network.WatcherAggroPayload;
import com.galvorix.watched.network.WatcherAttackPayload;
import com.galvorix.watched.network.WatcherLookPayload;
import com.galvorix.watched.sound.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_12249;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_4184;
import net.minecraft.class_4185;
import net.minecraft.class_442;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_481;
import net.minecraft.class_490;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_638;

import org.joml.Vector3fc;

/**
 * All timers and lifetimes in this class count client ticks, so a constant such as 20 * 120 is
 * 2400 ticks. Every random choice draws from the one shared RANDOM.
 */
@Environment(EnvType.CLIENT)
public final class WatchedFromAfarClient implements ClientModInitializer {
    /**
     * Texture ids used for the world billboards and the HUD jumpscares. CAVE_EYES_TEXTURE also
     * skins the eye marks that createEyeMarks places on walls.
     */
    private static final class_2960 CAVE_TEXTURE =
            class_2960.method_60655("watched_from_afar", "textures/entity/cave_watcher.png");
    private static final class_2960 CAVE_EYES_TEXTURE =
            class_2960.method_60655("watched_from_afar", "textures/entity/cave_eyes.png");
    private static final class_2960 NETHER_STRANGLER_TEXTURE =
            class_2960.method_60655("watched_from_afar", "textures/entity/nether_strangler.png");
    private static final class_2960 NETHER_SCREAMER_TEXTURE =
            class_2960.method_60655("watched_from_afar", "textures/entity/nether_screamer.png");
    private static final class_2960 REALM_STALKER_TEXTURE =
            class_2960.method_60655("watched_from_afar", "textures/entity/realm_stalker.png");
    private static final class_5819 RANDOM = class_5819.method_43047();
    /**
     * Far limit of cameraNoticesWatcher's sighting test. tickSurfaceWatcher drops a figure once it
     * is farther than this plus 24, which is 169 blocks.
     */
    private static final double MAX_DISTANCE = 145.0D;
    private static final double NORMAL_MIN_DISTANCE = 72.0D;
    private static final double NORMAL_MAX_DISTANCE = 118.0D;
    private static final double RARE_NEAR_MIN_DISTANCE = 50.0D;
    private static final double RARE_NEAR_MAX_DISTANCE = 62.0D;
    /**
     * 2400 ticks. endAppearance and reset add 0 to 1200 more before passing the sum to
     * WatchedConfig.delay, so the raw gap before the next surface appearance is 2400 to 3600
     * ticks.
     */
    private static final int MIN_APPEARANCE_DELAY = 20 * 120;
    private static final int APPEARANCE_DELAY_VARIANCE = 1201;
    /**
     * A successful normal surface spawn lives 2400 plus 0 to 3600 ticks, which is 2400 to 6000 in
     * all.
     */
    private static final int MIN_LIFETIME = 20 * 120;
    private static final int LIFETIME_VARIANCE = 3601;
    /**
     * tickAttack treats attackTicks == ATTACK_LENGTH as the first attack tick, because startAttack
     * sets exactly this value and nothing lowers it before that check.
     */
    private static final int ATTACK_LENGTH = 80;
    private static final float WATCHER_WIDTH = 2.05F;
    private static final float WATCHER_HEIGHT = 4.60F;
    /**
     * Size of the cave figure's billboard in blocks. The height also sets the aim points: 58
     * percent for drawing, 62 percent for sightings and 65 percent for the spawn line-of-sight
     * test.
     */
    private static final float CAVE_WATCHER_WIDTH = 1.55F;
    private static final float CAVE_WATCHER_HEIGHT = 3.80F;
    /**
     * The realm stalker's quad size. render draws a second copy at 1.22 times the width and 1.03
     * times the height.
     */
    private static final float REALM_STALKER_WIDTH = 2.15F;
    private static final float REALM_STALKER_HEIGHT = 6.20F;
    /**
     * About 0.961. A figure counts as looked at when the cosine of its angle from the view
     * direction exceeds this, which means it lies within 16 degrees of the view centre.
     */
    private static final double NOTICE_DOT = Math.cos(Math.toRadians(16.0D));

    /**
     * Feet position of the surface figure, or null when none exists. spawnWatcher places it at the
     * centre of a block column.
     */
    private class_243 watcherPosition;
    /**
     * Last seen dimension key; tick compares it with the current one each tick and calls reset
     * when they differ.
     */
    private class_5321<class_1937> lastDimension;
    /**
     * Ticks since the last reset. The startup sound waits for this to reach 60.
     */
    private int ticksInWorld;
    /**
     * Counts down only while watcherPosition is null, inside tickSurfaceWatcher.
     */
    private int appearanceTimer;
    private int activeLifetime;
    private int soundTimer;
    /**
     * Net count of ticks in which the camera sighted the surface figure. It rises on a sighting
     * and falls by one, never below zero, otherwise.
     */
    private int noticedTicks;
    /**
     * Above zero while a server-started attack runs. During that time tick hands control to
     * tickAttack and skips movement tracking and cave logic.
     */
    private int attackTicks;
    private boolean startupSoundPlayed;
    /**
     * Feet position of the cave figure, or null. It is shared by the lurking, hiding and chase
     * paths.
     */
    private class_243 cavePosition;
    /**
     * The previous tick's player position and the squared distance moved since then. Together they
     * drive the stationary counter and the rule that makes a figure behind the player vanish.
     */
    private class_243 lastPlayerPosition;
    private double lastMovementSq;
    private int caveAppearanceTimer;
    private int caveLifetime;
    private int caveSoundTimer;
    private int caveNoticedTicks;
    /**
     * How many more times a stared-at cave figure may relocate instead of vanishing.
     * spawnCaveWatcher sets it to 0 for behind spawns and to 1 or 2 otherwise.
     */
    private int caveHidesRemaining;
    /**
     * Consecutive ticks with almost no movement. At 160 or more, the next cave spawn goes directly
     * behind the player.
     */
    private int stationaryTicks;
    /**
     * Ticks the current cave figure has been out. spawnCaveWatcher and clearCaveWatcher set it to
     * zero.
     */
    private int caveAgeTicks;
    /**
     * True when the current cave figure was spawned directly behind the player. That enables the
     * vanish-on-move rule and the push payload.
     */
    private boolean caveBehindPlayer;
    /**
     * At most four wall marks. createEyeMarks fills the list only while it is empty, and the list
     * is cleared whenever the cave figure is cleared or respawned.
     */
    private final List<EyeMark> eyeMarks = new ArrayList<>();
    /**
     * Main and optional alternate overlay textures. A null main texture stops renderJumpscare from
     * drawing anything.
     */
    private class_2960 jumpscareTexture;
    private class_2960 alternateJumpscareTexture;
    /**
     * jumpscareTicks counts down in tick. jumpscareLength is the starting value, which
     * renderJumpscare uses to measure elapsed ticks for its pulse.
     */
    private int jumpscareTicks;
    private int jumpscareLength;
    /**
     * The event that started the current jumpscare. tick reads it to add a second sound partway
     * through a NETHER_SCREAMER scare.
     */
    private int jumpscareEvent;
    /**
     * Set by the CAVE_CHASE event. Only leaving the deep cave or a reset clears it.
     */
    private boolean caveChaseActive;
    private int caveChaseSoundTimer;
    /**
     * Remaining forced-aggression ticks. caveAggroTicks is set to 600 by AGGRO_CAVE and counted
     * down only while the player is in a deep cave.
     */
    private int surfaceAggroTicks;
    private int caveAggroTicks;
    /**
     * One-shot guards, reset on each new spawn, so each appearance sends at most one aggro request
     * and one surface look report.
     */
    private boolean surfaceAggroAsked;
    private boolean caveAggroAsked;
    private boolean surfaceLookReported;
    /**
     * Realm stalker state: its feet position or null, the countdown to the next spawn try, its
     * remaining lifetime, and the ticks until its next sound.
     */
    private class_243 realmStalkerPosition;
    private int realmStalkerTimer;
    private int realmStalkerLifetime;
    private int realmStalkerSoundTimer;

    @Override
    public void onInitializeClient() {
        // Loads the config before any hook is registered, because renderJumpscare reads
        // WatchedConfig.get() and every rescheduled timer passes through WatchedConfig.delay.
        WatchedConfig.load();
        EntityModelLayerRegistry.registerModelLayer(RealmStalkerRenderer.LAYER, RealmStalkerModel::createBodyLayer);
        EntityModelLayerRegistry.registerModelLayer(InfernalStalkerRenderer.LAYER, InfernalStalkerModel::createBodyLayer);
        EntityModelLayerRegistry.registerModelLayer(SurfaceWatcherRenderer.LAYER, SurfaceWatcherModel::createBodyLayer);
        // The V21 monster layer reuses SurfaceWatcherModel's body layer rather than a model of its
        // own.
        EntityModelLayerRegistry.registerModelLayer(V21MonsterRenderer.LAYER, SurfaceWatcherModel::createBodyLayer);
        EntityRendererRegistry.register(ModEntities.REALM_STALKER, RealmStalkerRenderer::new);
        EntityRendererRegistry.register(ModEntities.INFERNAL_STALKER, InfernalStalkerRenderer::new);
        EntityRendererRegistry.register(ModEntities.SURFACE_WATCHER, SurfaceWatcherRenderer::new);
        // Every entity type in V21Entities.MONSTERS gets the same V21MonsterRenderer.
        V21Entities.MONSTERS.forEach(type -> EntityRendererRegistry.register(type, V21MonsterRenderer::new));
        // The attack payload's contents are ignored. Only its arrival matters, and execute queues
        // startAttack on the client so it changes fields from the client's task queue.
        ClientPlayNetworking.registerGlobalReceiver(WatcherAttackPayload.TYPE,
                (payload, context) -> context.client().execute(this::startAttack));
        // Only the event number is read. startHorrorEvent then does the dispatch on the client's
        // task queue.
        ClientPlayNetworking.registerGlobalReceiver(HorrorEventPayload.TYPE,
                (payload, context) -> context.client().execute(() -> startHorrorEvent(payload.event())));

        // tick runs at the end of each client tick. The world and HUD hooks only read the state
        // that tick and the packet handlers write.
        ClientTickEvents.END_CLIENT_TICK.register(this::tick);
        WorldRenderEvents.AFTER_ENTITIES.register(this::render);
        HudRenderCallback.EVENT.register((graphics, deltaTracker) -> renderJumpscare(graphics));
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // On class_442 screens a 100 by 20 about button sits 8 pixels from the top, with its
            // right edge 8 pixels inside the right border because x = width - 108.
            if (screen instanceof class_442) {
                Screens.getButtons(screen).add(class_4185.method_46430(class_2561.method_43471("button.watched_from_afar.about"), button ->
                                client.method_1507(new AboutModScreen(screen)))
                        .method_46434(scaledWidth - 108, 8, 100, 20)
                        .method_46431());
            }
            if (screen instanceof class_490) {
                // (scaledWidth - 176) / 2 is the left edge of a 176-wide area centred on the
                // screen. With a width of 427, left is 125 and the button starts at x 251, at
                // height / 2 - 22.
                int left = (scaledWidth - 176) / 2;
                int recipeY = scaledHeight / 2 - 22;
                Screens.getButtons(screen).add(class_4185.method_46430(class_2561.method_43471("button.watched_from_afar.book"), button -> {
                            // The book request is sent only when the server has registered the
                            // payload type. Otherwise the click does nothing.
                            if (ClientPlayNetworking.canSend(BookRequestPayload.TYPE)) {
                                ClientPlayNetworking.send(BookRequestPayload.INSTANCE);
                            }
                        })
                        .method_46434(left + 126, recipeY, 46, 20)
                        .method_46431());
            }
            if (screen instanceof class_481) {
                // Places the about button to the right of a centred 195-wide, 136-tall area, and
                // min keeps it on screen. With a width of 320, right + 4 is 261 but width - 62 is
                // 258, so the 58-wide button ends at 316.
                int top = (scaledHeight - 136) / 2;
                int right = (scaledWidth + 195) / 2;
                Screens.getButtons(screen).add(class_4185.method_46430(class_2561.method_43471("button.watched_from_afar.about"), button ->
                                client.method_1507(new AboutModScreen(screen)))
                        .method_46434(Math.min(right + 4, scaledWidth - 62), top + 4, 58, 20)
                        .method_46431());
            }
        });
    }

    /**
     * Called once per client tick. The order matters: a reset comes first, then jumpscare timing,
     * then the realm exit, then the attack, then movement tracking, and last the cave or surface
     * branch.
     */
    private void tick(class_310 client) {
        // With no player or level loaded, the state is wiped on every tick, so joining a world
        // always starts from fresh timers.
        if (client.field_1724 == null || client.field_1687 == null) {
            reset();
            return;
        }

        class_638 level = client.field_1687;
        // reset() nulls lastDimension, so the new key must be stored after it. Because reset also
        // clears startupSoundPlayed and ticksInWorld, the startup sound plays again 60 ticks after
        // each dimension change.
        if (lastDimension != level.method_27983()) {
            reset();
            lastDimension = level.method_27983();
        }

        ticksInWorld++;

        // This countdown runs before the realm return, so a jumpscare finishes in every dimension,
        // including the one started when the realm stalker reaches the player.
        if (jumpscareTicks > 0) {
            jumpscareTicks--;
            // The extra sound plays when 24 ticks remain. For the 52-tick screamer scare that is
            // 28 ticks after it starts.
            if (jumpscareEvent == HorrorEventPayload.NETHER_SCREAMER && jumpscareTicks == 24) {
                level.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_38064, class_3419.field_15251, 0.95F, 0.58F, false);
            }
        }

        // Fires once per reset, on the 60th tick after it.
        if (!startupSoundPlayed && ticksInWorld >= 60) {
            startupSoundPlayed = true;
            level.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                    class_3417.field_14664, class_3419.field_15256, 0.72F, 0.52F, false);
        }

        // Inside WATCHED_REALM all figures are dropped without scheduling a new cave appearance,
        // and the method returns before the attack, movement and cave logic.
        if (level.method_27983() == WatchedFromAfar.WATCHED_REALM) {
            watcherPosition = null;
            clearCaveWatcher(false);
            realmStalkerPosition = null;
            return;
        }
        // Outside the realm the stalker's position is nulled on every tick.
        realmStalkerPosition = null;

        // An attack pre-empts everything below. lastPlayerPosition is not updated meanwhile, so
        // the first movement sample after the attack spans the whole attack.
        if (attackTicks > 0) {
            tickAttack(client);
            return;
        }

        // Updated before the cave logic so tickCaveWatcher's vanish rule sees this tick's
        // movement.
        updatePlayerMovement(client.field_1724.method_73189());
        // isDeepCave is false in every dimension except class_1937.field_25179, so this branch
        // never runs elsewhere.
        boolean inCave = isDeepCave(level, client.field_1724.method_24515());
        if (inCave) {
            watcherPosition = null;
            surfaceAggroTicks = 0;
            // The decrement comes before the test. Starting from 600, the chase therefore runs for
            // 599 ticks in the cave, and the tick that reaches zero falls back to tickCaveWatcher.
            if (caveAggroTicks > 0) {
                caveAggroTicks--;
            }
            if (caveChaseActive || caveAggroTicks > 0) {
                tickCaveChase(client);
            } else {
                tickCaveWatcher(client);
            }
        } else {
            // On leaving the deep cave, aggression is dropped and a chase ends with a sound. The
            // figure is cleared without rescheduling, so caveAppearanceTimer resumes from its old
            // value on the next cave visit.
            caveAggroTicks = 0;
            if (caveChaseActive) {
                caveChaseActive = false;
                level.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_14879, class_3419.field_15251, 0.72F, 0.58F, false);
            }
            clearCaveWatcher(false);
            watcherPosition = null;
            surfaceAggroTicks = 0;
        }
    }

    /**
     * Moves an aggressive surface figure toward the player until surfaceAggroTicks runs out. It
     * works only in the class_1937.field_25179 dimension and zeroes the counter anywhere else.
     */
    private void tickSurfaceAggro(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null || client.field_1687.method_27983() != class_1937.field_25179) {
            surfaceAggroTicks = 0;
            return;
        }
        if (watcherPosition == null) {
            // Spawns in attack mode, 26 to 34 blocks away within a narrow cone of the view. A
            // failed spawn still uses up one tick of the counter.
            if (!spawnWatcher(client, true)) {
                surfaceAggroTicks--;
                return;
            }
        }
        if (watcherPosition != null) {
            class_243 towardPlayer = client.field_1724.method_73189().method_1020(watcherPosition);
            class_243 horizontal = new class_243(towardPlayer.field_1352, 0.0D, towardPlayer.field_1350);
            // Skips the step when the figure sits almost exactly above or below the player, where
            // normalizing the horizontal vector would be meaningless.
            if (horizontal.method_1027() > 0.001D) {
                // The target is 1.25 blocks short of the player along the horizontal line between
                // them, at the player's height. Each tick the figure covers 8.2 percent of the
                // remaining gap.
                class_243 target = client.field_1724.method_73189().method_1020(horizontal.method_1029().method_1021(1.25D));
                watcherPosition = watcherPosition.method_35590(target, 0.082D);
            }
        }
        // The modulo test runs before the decrement. Starting at 110, sounds play at 110 and 55,
        // and the tick that lowers the counter from 1 to 0 ends the appearance.
        if (surfaceAggroTicks % 55 == 0) {
            client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                    class_3417.field_38077, class_3419.field_15251, 0.72F, 0.66F, false);
        }
        if (--surfaceAggroTicks <= 0) {
            endAppearance();
        }
    }

    /**
     * Chase mode keeps the figure near the player each tick. The eye marks appear once the
     * squared distance is below 80, about 8.9 blocks.
     */
    private void tickCaveChase(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        // A chase with no figure yet spawns one directly behind the player, 3 to 5.2 blocks away.
        // It retries on later ticks when that fails.
        if (cavePosition == null) {
            if (!spawnCaveWatcher(client, true)) {
                return;
            }
        }
        if (cavePosition != null) {
            class_243 towardPlayer = client.field_1724.method_73189().method_1020(cavePosition);
            class_243 horizontal = new class_243(towardPlayer.field_1352, 0.0D, towardPlayer.field_1350);
            if (horizontal.method_1027() > 0.001D) {
                // Stops 1.45 blocks short of the player horizontally and closes 5.2 percent of the
                // gap each tick, so it creeps up more slowly than the surface figure's 8.2
                // percent.
                class_243 target = client.field_1724.method_73189().method_1020(horizontal.method_1029().method_1021(1.45D));
                cavePosition = cavePosition.method_35590(target, 0.052D);
            }
            if (cavePosition.method_1025(client.field_1724.method_73189()) < 80.0D && eyeMarks.isEmpty()) {
                createEyeMarks(client.field_1687, client.field_1724.method_24515());
            }
        }
        // Events set this timer to 1, so the first chase tick plays a sound at once. Later sounds
        // come 36 to 70 ticks apart.
        if (--caveChaseSoundTimer <= 0) {
            client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                    class_3417.field_38077, class_3419.field_15251, 0.66F, 0.60F, false);
            caveChaseSoundTimer = 36 + RANDOM.method_43048(35);
        }
    }

    /**
     * Runs one surface appearance cycle: it waits out appearanceTimer, spawns, counts sightings
     * and ends the appearance once the figure is seen. It works only in the class_1937.field_25179
     * dimension.
     */
    private void tickSurfaceWatcher(class_310 client) {
        class_638 level = client.field_1687;
        if (level == null || client.field_1724 == null || level.method_27983() != class_1937.field_25179) {
            watcherPosition = null;
            return;
        }

        if (watcherPosition == null) {
            // The timer counts down only while there is no figure. A failed spawn retries after a
            // raw 400 ticks (20 seconds).
            if (--appearanceTimer <= 0) {
                if (spawnWatcher(client, false)) {
                    activeLifetime = MIN_LIFETIME + RANDOM.method_43048(LIFETIME_VARIANCE);
                } else {
                    appearanceTimer = WatchedConfig.delay(20 * 20);
                }
            }
            return;
        }

        double distance = watcherPosition.method_1022(client.field_1724.method_73189());
        // The appearance ends when the player gets more than 169 blocks away or the lifetime runs
        // out, whichever comes first.
        if (distance > MAX_DISTANCE + 24.0D || --activeLifetime <= 0) {
            endAppearance();
            return;
        }

        class_4184 camera = client.field_1773.method_19418();
        // A sighting needs the camera's method_19332 check to pass as well as the cone and
        // line-of-sight test.
        boolean cameraNoticedWatcher = camera.method_19332()
                && cameraNoticesWatcher(level, camera, watcherPosition);

        // The counter adds one on a sighted tick and subtracts one otherwise. Two sighted ticks in
        // a row from zero reach 2, while alternating sighted and unsighted ticks only swing
        // between 0 and 1.
        if (cameraNoticedWatcher) {
            noticedTicks++;
        } else {
            noticedTicks = Math.max(0, noticedTicks - 1);
        }

        if (noticedTicks >= 2) {
            // Each flag lets one payload go out per appearance. A flag stays false if canSend
            // fails, so the send is tried again on the next sighting.
            if (!surfaceLookReported && ClientPlayNetworking.canSend(WatcherLookPayload.TYPE)) {
                surfaceLookReported = true;
                ClientPlayNetworking.send(new WatcherLookPayload(WatcherLookPayload.SURFACE));
            }
            if (!surfaceAggroAsked && ClientPlayNetworking.canSend(WatcherAggroPayload.TYPE)) {
                surfaceAggroAsked = true;
                ClientPlayNetworking.send(new WatcherAggroPayload(WatcherAggroPayload.SURFACE));
            }
            // The figure leaves on being seen, with two sounds at its position, and endAppearance
            // schedules the next one.
            playAt(level, watcherPosition, class_3417.field_26980, 0.34F, 0.43F);
            playAt(level, watcherPosition, class_3417.field_38072, 0.16F, 0.70F);
            endAppearance();
            return;
        }

        // Ambient sounds play every 600 to 1800 ticks while the figure stands unseen.
        if (--soundTimer <= 0) {
            playAmbientSound(level);
            soundTimer = 600 + RANDOM.method_43048(1201);
        }
    }

    /**
     * Runs the cave figure when no chase or aggression is active. It spawns on a timer or after
     * the player stands still, ends the figure on movement, age or distance, and relocates or
     * removes it once it is stared at.
     */
    private void tickCaveWatcher(class_310 client) {
        class_638 level = client.field_1687;
        if (level == null || client.field_1724 == null || level.method_27983() != class_1937.field_25179) {
            clearCaveWatcher(false);
            return;
        }

        if (cavePosition == null) {
            caveAppearanceTimer--;
            // After 160 still ticks (8 seconds) the spawn goes directly behind the player. A
            // failure here sets no new delay, so the timer stays at or below zero and the spawn is
            // retried each tick.
            if (stationaryTicks >= 160 && caveAppearanceTimer <= 0) {
                if (spawnCaveWatcher(client, true)) {
                    caveLifetime = 500 + RANDOM.method_43048(701);
                    caveAgeTicks = 0;
                }
            } else if (caveAppearanceTimer <= 0) {
                // The normal spawn is 9 to 24 blocks away with a lifetime of 900 to 2400 ticks. A
                // failure retries after a raw 300 ticks.
                if (spawnCaveWatcher(client, false)) {
                    caveLifetime = 900 + RANDOM.method_43048(1501);
                } else {
                    caveAppearanceTimer = WatchedConfig.delay(15 * 20);
                }
            }
            return;
        }

        // A figure placed behind the player vanishes once it has been out for more than 6 ticks
        // and the player then moves more than sqrt(0.018), about 0.13 blocks, in one tick.
        if (caveBehindPlayer && caveAgeTicks > 6 && lastMovementSq > 0.018D) {
            clearCaveWatcher(true);
            return;
        }

        // Ending by age, or by the figure being more than 48 blocks from the player, schedules the
        // next appearance 900 to 1800 raw ticks later.
        if (--caveLifetime <= 0 || cavePosition.method_1022(client.field_1724.method_73189()) > 48.0D) {
            clearCaveWatcher(true);
            return;
        }

        // Incremented after the exit checks, so the vanish rule above sees the previous tick's
        // age.
        caveAgeTicks++;
        // caveAgeTicks only rises during one appearance, so the equality sends CavePushPayload
        // at most once, 32 ticks (1.6 seconds) in.
        if (caveBehindPlayer && caveAgeTicks == 32 && ClientPlayNetworking.canSend(CavePushPayload.TYPE)) {
            ClientPlayNetworking.send(CavePushPayload.INSTANCE);
        }
        // Here the test uses the true distance, 9 blocks. The chase path instead compares the
        // squared distance with 80.
        if (cavePosition.method_1022(client.field_1724.method_73189()) <= 9.0D && eyeMarks.isEmpty()) {
            createEyeMarks(level, client.field_1724.method_24515());
        }

        class_4184 camera = client.field_1773.method_19418();
        boolean cameraNoticedWatcher = camera.method_19332()
                && cameraNoticesCaveWatcher(level, camera, cavePosition);
        // The same rise-and-decay counter as the surface figure, but three net sighted ticks are
        // needed.
        if (cameraNoticedWatcher) {
            caveNoticedTicks++;
        } else {
            caveNoticedTicks = Math.max(0, caveNoticedTicks - 1);
        }

        if (caveNoticedTicks >= 3) {
            // The look report goes out every time the threshold is reached. The aggro request goes
            // out at most once per appearance.
            reportEncounter(WatcherLookPayload.CAVE);
            if (!caveAggroAsked && ClientPlayNetworking.canSend(WatcherAggroPayload.TYPE)) {
                caveAggroAsked = true;
                ClientPlayNetworking.send(new WatcherAggroPayload(WatcherAggroPayload.CAVE));
            }
            playAt(level, cavePosition, class_3417.field_14879, 0.34F, 0.58F);
            // With hides left, the figure moves to a new spot away from the view and gets a
            // lifetime of 500 to 1300 ticks. spawnCaveWatcher clears the sighting count and eye
            // marks for it. If that spawn fails, the figure is cleared like any other ending.
            if (caveHidesRemaining > 0) {
                caveHidesRemaining--;
                cavePosition = null;
                eyeMarks.clear();
                if (spawnCaveWatcher(client, false)) {
                    caveLifetime = 500 + RANDOM.method_43048(801);
                    return;
                }
            }
            clearCaveWatcher(true);
            return;
        }

        // Cave sounds repeat every 160 to 440 ticks while the figure is present.
        if (--caveSoundTimer <= 0) {
            playCaveSound(level);
            caveSoundTimer = 160 + RANDOM.method_43048(281);
        }
    }

    /**
     * Records how far the player moved since the last call. The first call after a reset only
     * stores the position, so lastMovementSq stays 0.
     */
    private void updatePlayerMovement(class_243 currentPosition) {
        if (lastPlayerPosition == null) {
            lastPlayerPosition = currentPosition;
            return;
        }
        lastMovementSq = currentPosition.method_1025(lastPlayerPosition);
        // 0.0009 is 0.03 squared, so moving less than 0.03 blocks in a tick counts as standing
        // still. Any larger step sets the counter back to zero.
        if (lastMovementSq < 0.0009D) {
            stationaryTicks++;
        } else {
            stationaryTicks = 0;
        }
        lastPlayerPosition = currentPosition;
    }

    /**
     * Moves a realm stalker toward the player while it is unseen and triggers a scare once it is
     * within reach. Both the spawn and the despawn paths reschedule through the realm timers.
     */
    private void tickRealmStalker(class_310 client) {
        class_638 level = client.field_1687;
        if (level == null || client.field_1724 == null) {
            return;
        }
        if (realmStalkerPosition == null) {
            // A failed spawn retries after 100 ticks. A success lasts 1200 to 2400 ticks and plays
            // its first sound 30 to 90 ticks later.
            if (--realmStalkerTimer <= 0) {
                if (spawnRealmStalker(client)) {
                    realmStalkerLifetime = 1200 + RANDOM.method_43048(1201);
                    realmStalkerSoundTimer = 30 + RANDOM.method_43048(61);
                } else {
                    realmStalkerTimer = 100;
                }
            }
            return;
        }
        // 3600 is 60 squared, so the stalker goes away beyond 60 blocks or when its lifetime ends.
        if (--realmStalkerLifetime <= 0 || realmStalkerPosition.method_1025(client.field_1724.method_73189()) > 3600.0D) {
            clearRealmStalker();
            return;
        }
        class_4184 camera = client.field_1773.method_19418();
        boolean cameraNoticedMonster = camera.method_19332()
                && cameraNoticesRealmStalker(level, camera, realmStalkerPosition);
        // The stalker moves only while the camera is not sighting it, so looking straight at it
        // stops it.
        if (!cameraNoticedMonster) {
            class_243 towardPlayer = client.field_1724.method_73189().method_1020(realmStalkerPosition);
            class_243 horizontal = new class_243(towardPlayer.field_1352, 0.0D, towardPlayer.field_1350);
            if (horizontal.method_1027() > 0.001D) {
                // A squared horizontal distance under 64 means within 8 blocks, where the step
                // speeds up from 0.028 to 0.052.
                double speed = horizontal.method_1027() < 64.0D ? 0.052D : 0.028D;
                // The target is one block past the current position toward the player, so the
                // blend factor equals the step length: 0.028 blocks per tick far away and 0.052
                // close in. The vertical position never changes.
                class_243 target = realmStalkerPosition.method_1019(horizontal.method_1029().method_1021(1.0D));
                realmStalkerPosition = realmStalkerPosition.method_35590(target, speed);
            }
        }
        if (--realmStalkerSoundTimer <= 0) {
            playAt(level, realmStalkerPosition,
                    cameraNoticedMonster ? class_3417.field_38068 : class_3417.field_38077,
                    0.72F, cameraNoticedMonster ? 0.38F : 0.54F);
            // The ternary binds weaker than +, so a sighted stalker waits 55 ticks and an
            // unsighted one 24 to 54 ticks.
            realmStalkerSoundTimer = cameraNoticedMonster ? 55 : 24 + RANDOM.method_43048(31);
        }
        // A squared distance of 7 or less is about 2.65 blocks.
        if (realmStalkerPosition.method_1025(client.field_1724.method_73189()) <= 7.0D) {
            // The attack payload needs both player checks to be false and the server to accept the
            // type. The 34-tick scare and the sound play either way.
            if (!client.field_1724.method_68878() && !client.field_1724.method_7325()
                    && ClientPlayNetworking.canSend(RealmStalkerAttackPayload.TYPE)) {
                ClientPlayNetworking.send(RealmStalkerAttackPayload.INSTANCE);
            }
            jumpscareTexture = REALM_STALKER_TEXTURE;
            alternateJumpscareTexture = null;
            jumpscareLength = 34;
            jumpscareTicks = jumpscareLength;
            level.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                    class_3417.field_38060, class_3419.field_15251, 1.0F, 0.42F, false);
            clearRealmStalker();
        }
    }

    /**
     * Tries up to 72 random spots and takes the first standing spot that has a clear line to the
     * player's eyes. It works only inside WATCHED_REALM.
     */
    private boolean spawnRealmStalker(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null
                || client.field_1687.method_27983() != WatchedFromAfar.WATCHED_REALM) {
            return false;
        }
        class_638 level = client.field_1687;
        class_4184 camera = client.field_1773.method_19418();
        Vector3fc cameraDirection = camera.method_19335();
        // atan2(z, x) pairs with the cos and sin used below, so an angle equal to cameraYaw points
        // along the horizontal view direction and adding PI points behind it.
        double cameraYaw = Math.atan2(cameraDirection.z(), cameraDirection.x());
        for (int i = 0; i < 72; i++) {
            // The first 48 tries stay within ±0.85 radians (about 49 degrees) of straight behind.
            // The last 24 may face any direction.
            double angle = i < 48
                    ? cameraYaw + Math.PI + (RANDOM.method_43058() - 0.5D) * 1.7D
                    : RANDOM.method_43058() * Math.PI * 2.0D;
            double distance = class_3532.method_16436(RANDOM.method_43058(), 18.0D, 34.0D);
            int x = class_3532.method_15357(client.field_1724.method_23317() + Math.cos(angle) * distance);
            int z = class_3532.method_15357(client.field_1724.method_23321() + Math.sin(angle) * distance);
            // x >> 4 turns block coordinates into chunk coordinates, flooring negative values as
            // well, and candidates in chunks that fail method_8393 are skipped.
            if (!level.method_8393(x >> 4, z >> 4)) {
                continue;
            }
            class_2338 feet = findStandingPosition(level, x, z, client.field_1724.method_31478());
            if (feet == null) {
                continue;
            }
            class_243 candidate = class_243.method_24955(feet);
            // The line-of-sight test runs from 60 percent of the stalker's height, 3.72 blocks, to
            // the player's eye position. Unlike the other spawns there is no check that the spot
            // is already in view.
            if (hasClearLine(level, candidate.method_1031(0.0D, REALM_STALKER_HEIGHT * 0.60D, 0.0D), client.field_1724.method_33571())) {
                realmStalkerPosition = candidate;
                playAt(level, candidate, class_3417.field_38068, 0.62F, 0.36F);
                return true;
            }
        }
        return false;
    }

    /**
     * Sighting test aimed at 3.596 blocks above the feet (58 percent of 6.2), within 64 blocks and
     * an 18 degree cone, with an unblocked line from the camera.
     */
    private static boolean cameraNoticesRealmStalker(class_638 level, class_4184 camera, class_243 feet) {
        class_243 cameraPosition = camera.method_71156();
        class_243 target = feet.method_1031(0.0D, REALM_STALKER_HEIGHT * 0.58D, 0.0D);
        class_243 direction = target.method_1020(cameraPosition);
        double distance = direction.method_1033();
        // The near limit keeps the division below from using a distance close to zero.
        if (distance < 0.25D || distance > 64.0D) {
            return false;
        }
        Vector3fc look = camera.method_19335();
        // Dividing the dot product by distance normalizes the direction, so with a unit look
        // vector the value is the cosine of the angle off the view centre.
        double dot = (direction.field_1352 * look.x() + direction.field_1351 * look.y() + direction.field_1350 * look.z()) / distance;
        return dot > Math.cos(Math.toRadians(18.0D)) && hasClearLine(level, cameraPosition, target);
    }

    /**
     * Also rearms the spawn timer to a raw 400 to 900 ticks, so every ending, scare or timeout is
     * followed by the same pause.
     */
    private void clearRealmStalker() {
        realmStalkerPosition = null;
        realmStalkerLifetime = 0;
        realmStalkerTimer = WatchedConfig.delay(400 + RANDOM.method_43048(501));
        realmStalkerSoundTimer = 0;
    }

    /**
     * Finds a spot for the surface figure. Attack mode searches 26 to 34 blocks ahead at any
     * standing height. The normal mode searches the surface behind or around the player and
     * rejects spots already in view.
     */
    private boolean spawnWatcher(class_310 client, boolean attack) {
        if (client.field_1724 == null || client.field_1687 == null) {
            return false;
        }

        class_638 level = client.field_1687;
        class_4184 camera = client.field_1773.method_19418();
        class_243 playerCameraPosition = client.field_1724.method_33571();
        // 8 percent of normal spawns pick the rare band nearer the edge of the loaded area.
        boolean rareNearVisit = !attack && RANDOM.method_43057() < 0.08F;

        // The value is clamped to 2 to 32 chunks before it is converted to a distance.
        int renderChunks = class_3532.method_15340(client.field_1690.method_42503().method_41753(), 2, 32);

        // With 8 chunks, reach is 8 * 14 - 12 = 100. The normal band is then 68 to 100 and the
        // rare band 78 to 92. With 2 chunks the raw 16 is raised to 24, giving a normal band of 18
        // to 24 and a rare band of 14 to 20.
        double loadedReach = class_3532.method_15350(renderChunks * 14.0D - 12.0D, 24.0D, 132.0D);
        double normalMinimum = Math.max(18.0D, loadedReach * 0.68D);
        double rareMinimum = Math.max(14.0D, loadedReach - 22.0D);
        double rareMaximum = Math.max(20.0D, loadedReach - 8.0D);
        double minDistance = attack ? 26.0D : rareNearVisit ? rareMinimum : normalMinimum;
        double maxDistance = attack ? 34.0D : rareNearVisit ? rareMaximum : loadedReach;

        class_243 best = null;
        // Up to 72 tries, and the first candidate that passes every check is used.
        for (int i = 0; i < 72; i++) {
            double angle;
            if (attack) {
                Vector3fc look = camera.method_19335();
                // An attack spot lies within ±0.17 radians (about 10 degrees) of the view
                // direction, in front of the player.
                angle = Math.atan2(look.z(), look.x()) + (RANDOM.method_43058() - 0.5D) * 0.34D;
            } else if (i < 24) {
                Vector3fc look = camera.method_19335();
                double cameraYaw = Math.atan2(look.z(), look.x());
                // The first 24 normal tries stay within ±0.46 PI radians (about 83 degrees) of
                // straight behind. Later tries may face any direction.
                angle = cameraYaw + Math.PI + (RANDOM.method_43058() - 0.5D) * Math.PI * 0.92D;
            } else {
                angle = RANDOM.method_43058() * Math.PI * 2.0D;
            }

            double distance = class_3532.method_16436(RANDOM.method_43058(), minDistance, maxDistance);

            int x = class_3532.method_15357(client.field_1724.method_23317() + Math.cos(angle) * distance);
            int z = class_3532.method_15357(client.field_1724.method_23321() + Math.sin(angle) * distance);
            if (!level.method_8393(x >> 4, z >> 4)) {
                continue;
            }

            // Attack spawns may stand on a ledge or in a hollow near the player's height. Normal
            // spawns use only the heightmap surface.
            class_2338 feet = attack ? findStandingPosition(level, x, z, client.field_1724.method_31478())
                    : findSurfacePosition(level, x, z);
            if (feet == null) {
                continue;
            }

            class_243 candidate = new class_243(feet.method_10263() + 0.5D, feet.method_10264(), feet.method_10260() + 0.5D);
            // The figure must have a clear line from its eye height, 3.634 blocks, to the player's
            // eyes.
            if (!canWatcherSeePlayer(level, candidate, playerCameraPosition)) {
                continue;
            }
            if (!attack && cameraNoticesWatcher(level, camera, candidate)) {
                continue;
            }

            best = candidate;
            break;
        }

        if (best == null) {
            return false;
        }

        watcherPosition = best;
        // A new appearance rearms the one-shot report flags and the sighting count. An attack
        // figure makes its first ambient sound 20 ticks in, while a normal figure waits 600 to
        // 1800 ticks.
        surfaceAggroAsked = false;
        surfaceLookReported = false;
        noticedTicks = 0;
        soundTimer = attack ? 20 : 600 + RANDOM.method_43048(1201);
        return true;
    }

    /**
     * Places the cave figure on a deep-cave standing spot with a line of sight to the player.
     * directlyBehind narrows the search to 3 to 5.2 blocks straight behind, and otherwise it
     * searches 9 to 24 blocks away.
     */
    private boolean spawnCaveWatcher(class_310 client, boolean directlyBehind) {
        if (client.field_1724 == null || client.field_1687 == null || client.field_1687.method_27983() != class_1937.field_25179) {
            return false;
        }
        class_638 level = client.field_1687;
        class_4184 camera = client.field_1773.method_19418();
        Vector3fc cameraDirection = camera.method_19335();
        double cameraYaw = Math.atan2(cameraDirection.z(), cameraDirection.x());
        double minDistance = directlyBehind ? 3.0D : 9.0D;
        double maxDistance = directlyBehind ? 5.2D : 24.0D;
        for (int i = 0; i < 64; i++) {
            // The ternary binds weaker than ||. Behind spawns always use a ±0.16 radian (about 9
            // degree) cone, and other spawns use a ±0.675 radian cone for their first 28 tries,
            // then any direction.
            double angle = directlyBehind || i < 28
                    ? cameraYaw + Math.PI + (RANDOM.method_43058() - 0.5D) * (directlyBehind ? 0.32D : 1.35D)
                    : RANDOM.method_43058() * Math.PI * 2.0D;
            double distance = class_3532.method_16436(RANDOM.method_43058(), minDistance, maxDistance);
            int x = class_3532.method_15357(client.field_1724.method_23317() + Math.cos(angle) * distance);
            int z = class_3532.method_15357(client.field_1724.method_23321() + Math.sin(angle) * distance);
            if (!level.method_8393(x >> 4, z >> 4)) {
                continue;
            }
            class_2338 feet = findCaveStandingPosition(level, x, z, client.field_1724.method_31478());
            if (feet == null) {
                continue;
            }
            class_243 candidate = class_243.method_24955(feet);
            // Checks the line from 65 percent of the figure's height, 2.47 blocks, to the player's
            // eyes.
            if (!hasClearLine(level, candidate.method_1031(0.0D, CAVE_WATCHER_HEIGHT * 0.65D, 0.0D), client.field_1724.method_33571())) {
                continue;
            }
            // A spot the camera already sights is rejected, even for a behind spawn.
            if (cameraNoticesCaveWatcher(level, camera, candidate)) {
                continue;
            }
            cavePosition = candidate;
            caveAggroAsked = false;
            caveBehindPlayer = directlyBehind;
            caveNoticedTicks = 0;
            // Behind spawns cannot relocate. Other spawns may relocate once or twice when stared
            // at.
            caveHidesRemaining = directlyBehind ? 0 : 1 + RANDOM.method_43048(2);
            caveSoundTimer = directlyBehind ? 30 : 140 + RANDOM.method_43048(241);
            caveAgeTicks = 0;
            eyeMarks.clear();
            return true;
        }
        return false;
    }

    /**
     * Called through execute when WatcherAttackPayload arrives. It drops any surface figure and
     * its sighting state, and tick then runs tickAttack for 80 ticks.
     */
    private void startAttack() {
        watcherPosition = null;
        attackTicks = ATTACK_LENGTH;
        activeLifetime = 0;
        noticedTicks = 0;
    }

    private void tickAttack(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        // The attack is abandoned in a deep cave or outside the class_1937.field_25179 dimension,
        // and the next surface appearance is scheduled.
        if (isDeepCave(client.field_1687, client.field_1724.method_24515())
                || client.field_1687.method_27983() != class_1937.field_25179) {
            attackTicks = 0;
            watcherPosition = null;
            endAppearance();
            return;
        }

        // Runs only on the first tick. If the spawn fails there is no figure, but the 80 ticks
        // still run down and the closing sound still plays.
        if (attackTicks == ATTACK_LENGTH) {
            spawnWatcher(client, true);
            client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                    class_3417.field_38075, class_3419.field_15251, 0.62F, 0.64F, false);
        }

        if (watcherPosition != null) {
            class_243 towardPlayer = client.field_1724.method_73189().method_1020(watcherPosition);
            class_243 horizontal = new class_243(towardPlayer.field_1352, 0.0D, towardPlayer.field_1350);
            if (horizontal.method_1027() > 0.001D) {
                // The figure stops 1.35 blocks from the player horizontally and covers 7.5 percent
                // of the remaining gap each tick.
                class_243 stoppingPoint = client.field_1724.method_73189().method_1020(horizontal.method_1029().method_1021(1.35D));
                watcherPosition = watcherPosition.method_35590(stoppingPoint, 0.075D);
            }
        }

        attackTicks--;
        // Ends 80 ticks after startAttack with a sound, then schedules the next appearance.
        if (attackTicks <= 0) {
            client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                    class_3417.field_38064, class_3419.field_15251, 0.85F, 0.82F, false);
            endAppearance();
        }
    }

    /**
     * Drops the surface figure and rearms both its appearance timer (2400 to 3600 raw) and its
     * ambient-sound timer (600 to 1800).
     */
    private void endAppearance() {
        watcherPosition = null;
        activeLifetime = 0;
        noticedTicks = 0;
        appearanceTimer = WatchedConfig.delay(MIN_APPEARANCE_DELAY + RANDOM.method_43048(APPEARANCE_DELAY_VARIANCE));
        soundTimer = 600 + RANDOM.method_43048(1201);
    }

    /**
     * Returns the highest spot in column x, z with room to stand, or null. The heightmap surface
     * is tried first, and a downward scan around the player's height is the fallback.
     */
    private static class_2338 findStandingPosition(class_638 level, int x, int z, int playerY) {
        int surfaceY = level.method_8624(class_2902.class_2903.field_13203, x, z);
        // The surface is used only within 64 blocks of the player's height, so a spot far above or
        // below the player falls through to the scan.
        if (Math.abs(surfaceY - playerY) <= 64) {
            class_2338 surface = new class_2338(x, surfaceY, z);
            if (hasStandingRoom(level, surface)) {
                return surface;
            }
        }

        // The scan runs from 42 above to 28 below the player, kept 5 under the top limit and 1
        // over the bottom. At player y 64 it tests 106 down to 36, 71 heights, and returns the
        // first hit.
        int top = Math.min(level.method_31600() - 5, playerY + 42);
        int bottom = Math.max(level.method_31607() + 1, playerY - 28);
        for (int y = top; y >= bottom; y--) {
            class_2338 feet = new class_2338(x, y, z);
            if (hasStandingRoom(level, feet)) {
                return feet;
            }
        }

        return null;
    }

    /**
     * Only the heightmap surface block is tested. Returns null if there is no room to stand there.
     */
    private static class_2338 findSurfacePosition(class_638 level, int x, int z) {
        int surfaceY = level.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 feet = new class_2338(x, surfaceY, z);
        return hasStandingRoom(level, feet) ? feet : null;
    }

    /**
     * Scans 20 heights from 7 above to 12 below the player and returns the first, highest, spot
     * that has standing room and is also at least 10 blocks under the surface.
     */
    private static class_2338 findCaveStandingPosition(class_638 level, int x, int z, int playerY) {
        int top = Math.min(level.method_31600() - 5, playerY + 7);
        int bottom = Math.max(level.method_31607() + 1, playerY - 12);
        for (int y = top; y >= bottom; y--) {
            class_2338 feet = new class_2338(x, y, z);
            if (hasStandingRoom(level, feet) && isDeepCave(level, feet)) {
                return feet;
            }
        }
        return null;
    }

    /**
     * A position counts as deep when the heightmap surface of its column is at least 10 above it.
     * With the surface at 70, feet at 60 qualify and feet at 61 do not.
     */
    private static boolean isDeepCave(class_638 level, class_2338 position) {
        if (level.method_27983() != class_1937.field_25179) {
            return false;
        }
        int surfaceY = level.method_8624(class_2902.class_2903.field_13203, position.method_10263(), position.method_10260());
        return surfaceY >= position.method_10264() + 10;
    }

    /**
     * The block under the feet must report a non-empty shape, and the feet block plus the three
     * above it must all report empty ones, giving four blocks of clearance.
     */
    private static boolean hasStandingRoom(class_638 level, class_2338 feet) {
        class_2338 ground = feet.method_10074();
        if (level.method_8320(ground).method_26220(level, ground).method_1110()) {
            return false;
        }
        return level.method_8320(feet).method_26220(level, feet).method_1110()
                && level.method_8320(feet.method_10084()).method_26220(level, feet.method_10084()).method_1110()
                && level.method_8320(feet.method_10086(2)).method_26220(level, feet.method_10086(2)).method_1110()
                && level.method_8320(feet.method_10086(3)).method_26220(level, feet.method_10086(3)).method_1110();
    }

    /**
     * The figure's eye sits at 79 percent of WATCHER_HEIGHT, 3.634 blocks above its feet.
     */
    private static boolean canWatcherSeePlayer(class_638 level, class_243 feet, class_243 playerCameraPosition) {
        class_243 watcherEye = feet.method_1031(0.0D, WATCHER_HEIGHT * 0.79D, 0.0D);
        return hasClearLine(level, watcherEye, playerCameraPosition);
    }

    /**
     * Aims at 3.036 blocks above the feet (66 percent of 4.6) and counts a sighting between 0.25
     * and 145 blocks, inside the 16 degree NOTICE_DOT cone, with a clear line.
     */
    private static boolean cameraNoticesWatcher(class_638 level, class_4184 camera, class_243 feet) {
        class_243 cameraPosition = camera.method_71156();
        class_243 target = feet.method_1031(0.0D, WATCHER_HEIGHT * 0.66D, 0.0D);
        class_243 direction = target.method_1020(cameraPosition);
        double distance = direction.method_1033();
        if (distance < 0.25D || distance > MAX_DISTANCE) {
            return false;
        }

        Vector3fc look = camera.method_19335();
        double dot = (direction.field_1352 * look.x() + direction.field_1351 * look.y() + direction.field_1350 * look.z()) / distance;
        return dot > NOTICE_DOT && hasClearLine(level, cameraPosition, target);
    }

    /**
     * Aims at 2.356 blocks above the feet (62 percent of 3.8), up to 48 blocks away. The 19 degree
     * cone has a cosine of about 0.946, slightly wider than the surface figure's.
     */
    private static boolean cameraNoticesCaveWatcher(class_638 level, class_4184 camera, class_243 feet) {
        class_243 cameraPosition = camera.method_71156();
        class_243 target = feet.method_1031(0.0D, CAVE_WATCHER_HEIGHT * 0.62D, 0.0D);
        class_243 direction = target.method_1020(cameraPosition);
        double distance = direction.method_1033();
        if (distance < 0.25D || distance > 48.0D) {
            return false;
        }
        Vector3fc look = camera.method_19335();
        double dot = (direction.field_1352 * look.x() + direction.field_1351 * look.y() + direction.field_1350 * look.z()) / distance;
        return dot > Math.cos(Math.toRadians(19.0D)) && hasClearLine(level, cameraPosition, target);
    }

    /**
     * Casts a block ray from one point to the other with the class_3959 settings shown.
     */
    private static boolean hasClearLine(class_638 level, class_243 from, class_243 to) {
        class_239 hit = level.method_17742(new class_3959(
                from,
                to,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                class_3726.method_16194()
        ));

        // The line is clear when the hit type is field_1333, or when the hit point lies within
        // squared distance 0.35 (about 0.59 blocks) of the target, so a ray that stops right at
        // its end still passes.
        return hit.method_17783() == class_239.class_240.field_1333 || hit.method_17784().method_1025(to) < 0.35D;
    }

    /**
     * Plays one of six sounds at the surface figure. Does nothing without a figure.
     */
    private void playAmbientSound(class_638 level) {
        if (watcherPosition == null) {
            return;
        }

        class_3414 sound;
        float volume;
        float pitch;
        // method_43048(6) yields 0 to 5, and default covers 5, so each sound has a one in six
        // chance.
        switch (RANDOM.method_43048(6)) {
            case 0:
                sound = class_3417.field_38068;
                volume = 0.42F;
                pitch = 0.68F;
                break;
            case 1:
                sound = class_3417.field_38078;
                volume = 0.30F;
                pitch = 0.72F;
                break;
            case 2:
                sound = class_3417.field_14564.comp_349();
                volume = 0.48F;
                // This choice varies its pitch between 0.70 and 0.82.
                pitch = 0.70F + RANDOM.method_43057() * 0.12F;
                break;
            case 3:
                sound = class_3417.field_14967;
                volume = 0.18F;
                pitch = 0.52F;
                break;
            case 4:
                sound = class_3417.field_14541;
                volume = 0.34F;
                pitch = 0.48F;
                break;
            default:
                sound = class_3417.field_38060;
                volume = 0.16F;
                pitch = 0.58F;
                break;
        }

        playAt(level, watcherPosition, sound, volume, pitch);
    }

    /**
     * Picks one of six sounds with equal chance and plays it at the cave figure, and does nothing
     * without one.
     */
    private void playCaveSound(class_638 level) {
        if (cavePosition == null) {
            return;
        }
        class_3414 sound;
        float volume;
        float pitch;
        switch (RANDOM.method_43048(6)) {
            case 0 -> { sound = class_3417.field_15174; volume = 0.24F; pitch = 0.56F; }
            case 1 -> { sound = class_3417.field_14696; volume = 0.28F; pitch = 0.61F; }
            case 2 -> { sound = class_3417.field_15057; volume = 0.22F; pitch = 0.48F; }
            case 3 -> { sound = class_3417.field_14564.comp_349(); volume = 0.44F; pitch = 0.60F; }
            case 4 -> { sound = class_3417.field_28085; volume = 0.30F; pitch = 0.55F; }
            default -> { sound = class_3417.field_14967; volume = 0.20F; pitch = 0.47F; }
        }
        playAt(level, cavePosition, sound, volume, pitch);
    }

    /**
     * Passing false leaves caveAppearanceTimer unchanged, while true rearms it to 900 to 1800 raw
     * ticks. caveHidesRemaining and caveAggroAsked are left for the next spawn to set.
     */
    private void clearCaveWatcher(boolean scheduleNext) {
        cavePosition = null;
        caveLifetime = 0;
        caveNoticedTicks = 0;
        caveAgeTicks = 0;
        caveBehindPlayer = false;
        eyeMarks.clear();
        if (scheduleNext) {
            caveAppearanceTimer = WatchedConfig.delay(900 + RANDOM.method_43048(901));
        }
    }

    /**
     * Makes up to 4 marks on block faces near center. It stops after 120 attempts, so an open area
     * can leave fewer marks.
     */
    private void createEyeMarks(class_638 level, class_2338 center) {
        class_2350[] faces = {class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034};
        for (int attempt = 0; attempt < 120 && eyeMarks.size() < 4; attempt++) {
            // Offsets run -5 to 5 on x and z and -2 to 4 on y, making an 11 by 7 by 11 box around
            // the player's block.
            class_2338 solid = center.method_10069(RANDOM.method_43048(11) - 5, RANDOM.method_43048(7) - 2, RANDOM.method_43048(11) - 5);
            // The chosen block must have a non-empty shape, and the neighbour through one of the
            // four listed faces must have an empty one, so each mark sits on an exposed face.
            if (level.method_8320(solid).method_26220(level, solid).method_1110()) {
                continue;
            }
            class_2350 face = faces[RANDOM.method_43048(faces.length)];
            class_2338 air = solid.method_10093(face);
            if (!level.method_8320(air).method_26220(level, air).method_1110()) {
                continue;
            }
            // The mark lies 0.505 along the face direction from the point method_24953 gives for
            // the solid block.
            class_243 mark = class_243.method_24953(solid).method_1031(face.method_10148() * 0.505D,
                    face.method_10164() * 0.505D, face.method_10165() * 0.505D);
            eyeMarks.add(new EyeMark(mark, face));
        }
    }

    /**
     * Sounds play 1.4 blocks above the given feet position, in the field_15256 category.
     */
    private static void playAt(class_638 level, class_243 position, class_3414 sound, float volume, float pitch) {
        level.method_8486(position.field_1352, position.field_1351 + 1.4D, position.field_1350, sound, class_3419.field_15256, volume, pitch, false);
    }

    /**
     * Draws the cave figure, the realm stalker and the eye marks as quads relative to the camera.
     * Each one is drawn only when the camera has a clear line to it.
     */
    private void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            return;
        }

        class_4184 camera = client.field_1773.method_19418();
        class_243 cameraPosition = camera.method_71156();
        // Visibility is tested at 58 percent of the cave figure's height, 2.204 blocks, so a
        // figure whose middle is blocked is hidden even if its top shows.
        if (cavePosition != null && hasClearLine(client.field_1687, cameraPosition,
                cavePosition.method_1031(0.0D, CAVE_WATCHER_HEIGHT * 0.58D, 0.0D))) {
            renderBillboard(context, cameraPosition, cavePosition, CAVE_TEXTURE,
                    CAVE_WATCHER_WIDTH, CAVE_WATCHER_HEIGHT, 255);
        }

        // The stalker gets two quads: first an enlarged, faint copy (alpha 48) lowered by 0.12,
        // then the full-size opaque one at its feet.
        if (realmStalkerPosition != null && hasClearLine(client.field_1687, cameraPosition,
                realmStalkerPosition.method_1031(0.0D, REALM_STALKER_HEIGHT * 0.55D, 0.0D))) {
            renderBillboard(context, cameraPosition, realmStalkerPosition.method_1031(0.0D, -0.12D, 0.0D),
                    REALM_STALKER_TEXTURE, REALM_STALKER_WIDTH * 1.22F, REALM_STALKER_HEIGHT * 1.03F, 48);
            renderBillboard(context, cameraPosition, realmStalkerPosition, REALM_STALKER_TEXTURE,
                    REALM_STALKER_WIDTH, REALM_STALKER_HEIGHT, 255);
        }

        for (EyeMark mark : eyeMarks) {
            // A mark is skipped when method_22339 at its block returns 10 or more, or when the
            // camera has no clear line to it.
            if (client.field_1687.method_22339(class_2338.method_49638(mark.position())) >= 10
                    || !hasClearLine(client.field_1687, cameraPosition, mark.position())) {
                continue;
            }
            renderEyeMark(context, cameraPosition, mark);
        }
    }

    /**
     * Handles a numbered server event. Some events only report or only play a sound, SPAWN_CAVE
     * forces a cave spawn, and the rest set up a jumpscare and sometimes chase or aggression
     * state.
     */
    private void startHorrorEvent(int event) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        // Encounter reports go out before any other handling. The combined event reports both
        // types.
        if (event == HorrorEventPayload.NETHER_STRANGLER) {
            reportEncounter(WatcherLookPayload.STRANGLER);
        } else if (event == HorrorEventPayload.NETHER_SCREAMER) {
            reportEncounter(WatcherLookPayload.SMILE);
        } else if (event == HorrorEventPayload.BOTH_NETHER_MONSTERS) {
            reportEncounter(WatcherLookPayload.STRANGLER);
            reportEncounter(WatcherLookPayload.SMILE);
        } else if (event == HorrorEventPayload.CAVE_CHASE) {
            reportEncounter(WatcherLookPayload.CAVE);
        }
        // These two events only play ModSounds.WINDOW_KNOCK at the player and start no jumpscare.
        if (event == HorrorEventPayload.WINDOW_WATCHER || event == HorrorEventPayload.SPAWN_SURFACE) {
            client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                    ModSounds.WINDOW_KNOCK, class_3419.field_15256, 0.62F, 0.80F, false);
            return;
        }
        if (event == HorrorEventPayload.SPAWN_CAVE) {
            clearCaveWatcher(false);
            // A behind spawn gets a lifetime of 500 to 1200 ticks. On failure the timer becomes 1,
            // so tickCaveWatcher's decrement reaches zero and tries a normal spawn on the next
            // deep-cave tick.
            if (spawnCaveWatcher(client, true)) {
                caveLifetime = 500 + RANDOM.method_43048(701);
            } else {
                caveAppearanceTimer = 1;
            }
            client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                    class_3417.field_28085, class_3419.field_15251, 0.50F, 0.55F, false);
            return;
        }
        if (event == HorrorEventPayload.WITNESS_CLUE) {
            client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318() + 2.0D, client.field_1724.method_23321(),
                    class_3417.field_14664, class_3419.field_15256, 0.38F, 0.42F, false);
            return;
        }
        // Stored before the switch so tick can time the screamer's extra sound. A number the
        // switch does not list returns at default without changing jumpscareTicks.
        jumpscareEvent = event;
        alternateJumpscareTexture = null;
        switch (event) {
            case HorrorEventPayload.NETHER_STRANGLER -> {
                jumpscareTexture = NETHER_STRANGLER_TEXTURE;
                jumpscareLength = 72;
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_38075, class_3419.field_15251, 0.82F, 0.48F, false);
            }
            case HorrorEventPayload.NETHER_SCREAMER -> {
                jumpscareTexture = NETHER_SCREAMER_TEXTURE;
                jumpscareLength = 52;
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_14958, class_3419.field_15251, 1.00F, 0.62F, false);
            }
            case HorrorEventPayload.CAVE_EYES -> {
                jumpscareTexture = CAVE_EYES_TEXTURE;
                jumpscareLength = 42;
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_38060, class_3419.field_15251, 0.76F, 0.54F, false);
            }
            // Alternates between the strangler and screamer textures in five-tick blocks for 64
            // ticks.
            case HorrorEventPayload.BOTH_NETHER_MONSTERS -> {
                jumpscareTexture = NETHER_STRANGLER_TEXTURE;
                alternateJumpscareTexture = NETHER_SCREAMER_TEXTURE;
                jumpscareLength = 64;
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_38068, class_3419.field_15251, 0.90F, 0.45F, false);
            }
            // Both textures are the same eye texture, so the alternation shows no change while the
            // 68-tick scare runs.
            case HorrorEventPayload.HOUSE_TRAP -> {
                jumpscareTexture = CAVE_EYES_TEXTURE;
                alternateJumpscareTexture = CAVE_EYES_TEXTURE;
                jumpscareLength = 68;
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_38830, class_3419.field_15251, 1.00F, 0.52F, false);
            }
            case HorrorEventPayload.FALSE_SCREAMER -> {
                jumpscareTexture = NETHER_SCREAMER_TEXTURE;
                jumpscareLength = 14;
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_14967, class_3419.field_15251, 0.34F, 0.42F, false);
            }
            // The chase starts on the next deep-cave tick and lasts until the player leaves the
            // deep cave, with its first sound right away.
            case HorrorEventPayload.CAVE_CHASE -> {
                jumpscareTexture = CAVE_TEXTURE;
                jumpscareLength = 28;
                caveChaseActive = true;
                caveChaseSoundTimer = 1;
                clearCaveWatcher(false);
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_38075, class_3419.field_15251, 0.84F, 0.59F, false);
            }
            case HorrorEventPayload.HOME_WATCH -> {
                // A null texture makes renderJumpscare draw nothing. Event 8 clears the surface
                // figure, sets its timer to 1 and ends a jumpscare already running.
                jumpscareTexture = null;
                jumpscareLength = 0;
                watcherPosition = null;
                appearanceTimer = 1;
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_14541, class_3419.field_15256, 0.28F, 0.46F, false);
            }
            case HorrorEventPayload.HOME_FIRE -> {
                jumpscareTexture = CAVE_EYES_TEXTURE;
                alternateJumpscareTexture = CAVE_EYES_TEXTURE;
                jumpscareLength = 46;
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_38075, class_3419.field_15251, 0.82F, 0.54F, false);
            }
            // No overlay is drawn. Because jumpscareLength is 0, jumpscareTicks drops to 0 and any
            // running scare ends, while the surface figure and its aggression counter are cleared.
            case HorrorEventPayload.AGGRO_SURFACE -> {
                jumpscareTexture = null;
                jumpscareLength = 0;
                surfaceAggroTicks = 0;
                watcherPosition = null;
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_38075, class_3419.field_15251, 0.90F, 0.62F, false);
            }
            case HorrorEventPayload.AGGRO_CAVE -> {
                jumpscareTexture = CAVE_TEXTURE;
                jumpscareLength = 20;
                // 600 ticks is 30 seconds of chase, counted only during deep-cave ticks.
                caveAggroTicks = 20 * 30;
                caveChaseSoundTimer = 1;
                clearCaveWatcher(false);
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_38075, class_3419.field_15251, 0.90F, 0.64F, false);
            }
            case HorrorEventPayload.SLEEP_EVENT -> {
                jumpscareTexture = CAVE_EYES_TEXTURE;
                alternateJumpscareTexture = CAVE_EYES_TEXTURE;
                jumpscareLength = 22;
                watcherPosition = null;
                appearanceTimer = 1;
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_38068, class_3419.field_15251, 0.72F, 0.42F, false);
            }
            default -> {
                return;
            }
        }
        // Starts the countdown that tick lowers and renderJumpscare reads.
        jumpscareTicks = jumpscareLength;
    }

    /**
     * Sends a look report of the given type only when the server accepts the payload, and silently
     * drops it otherwise.
     */
    private static void reportEncounter(int watcherType) {
        if (ClientPlayNetworking.canSend(WatcherLookPayload.TYPE)) {
            ClientPlayNetworking.send(new WatcherLookPayload(watcherType));
        }
    }

    /**
     * Skipped when the config disables jumpscares, no ticks remain, or the texture is null.
     */
    private void renderJumpscare(class_332 graphics) {
        if (!WatchedConfig.get().allowJumpscares || jumpscareTicks <= 0 || jumpscareTexture == null) {
            return;
        }
        int width = graphics.method_51421();
        int height = graphics.method_51443();
        // Covers the screen with black at alpha 0xF0, 240 of 255, before the texture is drawn.
        graphics.method_25294(0, 0, width, height, 0xF0000000);
        class_2960 texture = jumpscareTexture;
        // `/` binds tighter than `&`, so this reads `(jumpscareTicks / 5) & 1`. The alternate
        // texture takes over in alternating five-tick blocks. From 24 to 20 ticks left, the
        // quotient is 4, which is even, so the alternate shows for those ticks.
        if (alternateJumpscareTexture != null && (jumpscareTicks / 5 & 1) == 0) {
            texture = alternateJumpscareTexture;
        }
        // Elapsed ticks modulo 6 drive a pulse. Example: a length of 52 with 40 ticks left gives
        // 12 elapsed and pulse 0.
        int pulse = jumpscareLength <= 0 ? 0 : (jumpscareLength - jumpscareTicks) % 6;
        // Pulses 0 and 1 draw at screen size. Pulses 2 to 5 give insets of -4 to -10, which draw
        // the texture that many pixels past each edge so it seems to jolt larger.
        int inset = pulse <= 1 ? 0 : -Math.min(12, pulse * 2);
        graphics.method_70845(texture, inset, inset, width - inset * 2, height - inset * 2, 0.0F, 1.0F, 0.0F, 1.0F);
        // When jumpscareTicks is a multiple of 4, a faint red layer with alpha 0x22 flashes over
        // everything.
        if ((jumpscareTicks & 3) == 0) {
            graphics.method_25294(0, 0, width, height, 0x22FF0000);
        }
    }

    /**
     * Draws an upright quad whose base is centred on worldPosition and turned about the vertical
     * axis to face the camera, with coordinates made relative to the camera.
     */
    private static void renderBillboard(WorldRenderContext context, class_243 cameraPosition, class_243 worldPosition,
                                        class_2960 texture, float width, float height, int alpha) {
        double dx = worldPosition.field_1352 - cameraPosition.field_1352;
        double dy = worldPosition.field_1351 - cameraPosition.field_1351;
        double dz = worldPosition.field_1350 - cameraPosition.field_1350;
        double horizontalLength = Math.sqrt(dx * dx + dz * dz);
        // When the camera is almost straight above or below, there is no horizontal direction to
        // face, so nothing is drawn.
        if (horizontalLength < 0.001D) {
            return;
        }

        // (dz, -dx) divided by the horizontal length is a unit vector perpendicular to the view
        // line. Scaled by half the width, it gives the quad's side offset. For a figure at dx 10
        // and dz 0, the quad spans z from -width/2 to +width/2.
        float rightX = (float) (dz / horizontalLength) * width * 0.5F;
        float rightZ = (float) (-dx / horizontalLength) * width * 0.5F;
        float baseX = (float) dx;
        float baseY = (float) dy;
        float baseZ = (float) dz;

        class_4588 consumer = context.consumers().method_73477(class_12249.method_76000(texture));
        class_4587.class_4665 pose = context.matrices().method_23760();
        // The corners go bottom-left, bottom-right, top-right, top-left. v is 1 at the base and 0
        // at the top, so the texture stands upright.
        vertex(consumer, pose, baseX - rightX, baseY, baseZ - rightZ, 0.0F, 1.0F, alpha);
        vertex(consumer, pose, baseX + rightX, baseY, baseZ + rightZ, 1.0F, 1.0F, alpha);
        vertex(consumer, pose, baseX + rightX, baseY + height, baseZ + rightZ, 1.0F, 0.0F, alpha);
        vertex(consumer, pose, baseX - rightX, baseY + height, baseZ - rightZ, 0.0F, 0.0F, alpha);
    }

    /**
     * Draws a 2.1 by 1.64 quad centred on the mark at alpha 230, lying in the plane of the face it
     * sits on.
     */
    private static void renderEyeMark(WorldRenderContext context, class_243 cameraPosition, EyeMark mark) {
        class_243 center = mark.position().method_1020(cameraPosition);
        float halfWidth = 1.05F;
        float halfHeight = 0.82F;
        // The quad spans x when the face's axis equals field_11051 and spans z when it equals
        // field_11048, with the vertical extent coming from halfHeight.
        float rightX = mark.face().method_10166() == class_2350.class_2351.field_11051 ? halfWidth : 0.0F;
        float rightZ = mark.face().method_10166() == class_2350.class_2351.field_11048 ? halfWidth : 0.0F;
        float x = (float) center.field_1352;
        float y = (float) center.field_1351;
        float z = (float) center.field_1350;
        class_4588 consumer = context.consumers().method_73477(class_12249.method_76000(CAVE_EYES_TEXTURE));
        class_4587.class_4665 pose = context.matrices().method_23760();
        vertex(consumer, pose, x - rightX, y - halfHeight, z - rightZ, 0.0F, 1.0F, 230);
        vertex(consumer, pose, x + rightX, y - halfHeight, z + rightZ, 1.0F, 1.0F, 230);
        vertex(consumer, pose, x + rightX, y + halfHeight, z + rightZ, 1.0F, 0.0F, 230);
        vertex(consumer, pose, x - rightX, y + halfHeight, z - rightZ, 0.0F, 0.0F, 230);
    }

    /**
     * Emits one vertex: white tint with the given alpha, the given uv, overlay
     * class_4608.field_21444, light value 0xF000F0, and a normal of 0, 0, 1.
     */
    private static void vertex(class_4588 consumer, class_4587.class_4665 pose,
                               float x, float y, float z, float u, float v, int alpha) {
        consumer.method_56824(pose, x, y, z)
                .method_1336(255, 255, 255, alpha)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(0xF000F0)
                .method_60831(pose, 0.0F, 0.0F, 1.0F);
    }

    /**
     * Returns every field to its starting state and rearms the three spawn timers with fresh
     * random delays.
     */
    private void reset() {
        watcherPosition = null;
        // tick stores the new dimension right after this call. From the no-level branch it stays
        // null, so the first tick with a level runs reset once more.
        lastDimension = null;
        ticksInWorld = 0;
        // Raw delays before WatchedConfig.delay: 2400 to 3600 ticks for the surface figure, 900 to
        // 1800 for the cave figure, and 300 to 700 for the realm stalker.
        appearanceTimer = WatchedConfig.delay(MIN_APPEARANCE_DELAY + RANDOM.method_43048(APPEARANCE_DELAY_VARIANCE));
        activeLifetime = 0;
        soundTimer = 600 + RANDOM.method_43048(1201);
        noticedTicks = 0;
        attackTicks = 0;
        startupSoundPlayed = false;
        cavePosition = null;
        lastPlayerPosition = null;
        lastMovementSq = 0.0D;
        caveAppearanceTimer = WatchedConfig.delay(900 + RANDOM.method_43048(901));
        caveLifetime = 0;
        caveSoundTimer = 160 + RANDOM.method_43048(281);
        caveNoticedTicks = 0;
        caveHidesRemaining = 0;
        stationaryTicks = 0;
        caveAgeTicks = 0;
        caveBehindPlayer = false;
        eyeMarks.clear();
        jumpscareTexture = null;
        alternateJumpscareTexture = null;
        jumpscareTicks = 0;
        jumpscareLength = 0;
        jumpscareEvent = 0;
        caveChaseActive = false;
        caveChaseSoundTimer = 0;
        surfaceAggroTicks = 0;
        caveAggroTicks = 0;
        surfaceAggroAsked = false;
        caveAggroAsked = false;
        surfaceLookReported = false;
        realmStalkerPosition = null;
        realmStalkerTimer = WatchedConfig.delay(300 + RANDOM.method_43048(401));
        realmStalkerLifetime = 0;
        realmStalkerSoundTimer = 0;
    }

    /**
     * One wall mark: its world position, just off a block face, and that face, which renderEyeMark
     * uses to orient the quad.
     */
    @Environment(EnvType.CLIENT)
    private record EyeMark(class_243 position, class_2350 face) {
    }
}
