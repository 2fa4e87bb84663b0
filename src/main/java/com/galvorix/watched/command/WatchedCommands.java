/*
 * Builds a permission-gated Brigadier command tree rooted at the literal "wfa" and hands it to
 * Fabric's CommandRegistrationCallback, so the tree is added to the dispatcher only when that
 * event fires after register() has been called. Each leaf takes the executing player from the
 * source with method_9207, delegates to a static system (realm, structures, mechanics, omens,
 * features, content, tension, config) and reports through translation keys, using method_9226 for
 * feedback and method_9213 for failures. The integer each leaf returns becomes the command result:
 * 1 or 0 for success or failure, or else a count or the chosen id. Small factory methods build the
 * repeated event and house leaves, and giveOrDrop hands items to the player without losing any.
 */
package com.galvorix.watched.command;

import com.galvorix.watched.WatchedFromAfar;
import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.content.V21Content;
import com.galvorix.watched.entity.V21Entities;
import com.galvorix.watched.item.ModItems;
import com.galvorix.watched.network.HorrorEventPayload;
import com.galvorix.watched.system.AdaptiveHauntingSystem;
import com.galvorix.watched.system.FalseSafetySystem;
import com.galvorix.watched.system.QuietMechanicsSystem;
import com.galvorix.watched.system.RealmStructureSystem;
import com.galvorix.watched.system.V21StructureSystem;
import com.galvorix.watched.system.V2FeatureSystem;
import com.galvorix.watched.system.WatchedRealmSystem;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_12099;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Holds only static state-free helpers; the tree is rebuilt from scratch each time the
 * registration event fires.
 */
public final class WatchedCommands {
    /**
     * Private so the class is used only through register().
     */
    private WatchedCommands() {
    }

    public static void register() {
        // The requires predicate hides every subcommand below "wfa" from sources that lack the
        // class_12099.field_63210 permission, because Brigadier checks it before it parses any
        // child node.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(class_2170.method_9247("wfa")
            .requires(source -> source.method_75037().hasPermission(class_12099.field_63210))
            .executes(context -> {
                // Running bare "/wfa" only prints the help text, and its result of 1 marks it as
                // successful.
                context.getSource().method_9226(() -> class_2561.method_43471("command.watched_from_afar.help"), false);
                return 1;
            })
            .then(class_2170.method_9247("spawn")
                .then(class_2170.method_9247("surface")
                    .executes(context -> {
                        // method_9207 takes the player from the source, so a source with no
                        // player, such as a console, fails here before any world change is made.
                        class_3222 player = context.getSource().method_9207();
                        // A false result means no watcher was placed, so the error is sent and 0
                        // is returned in place of 1.
                        if (!WatchedFromAfar.debugSpawnSurfaceWatcher(player)) {
                            context.getSource().method_9213(class_2561.method_43470("Surface Watcher needs open Overworld terrain."));
                            return 0;
                        }
                        context.getSource().method_9226(() -> class_2561.method_43470("Surface Watcher is observing nearby."), false);
                        return 1;
                    }))
                .then(event("cave", HorrorEventPayload.SPAWN_CAVE))
                .then(class_2170.method_9247("realm_stalker")
                    .executes(context -> {
                        class_3222 player = context.getSource().method_9207();
                        // A false result is reported with the realm_only message, which means
                        // spawning is expected to fail outside the realm.
                        if (!WatchedRealmSystem.spawnStalkerNear(player)) {
                            context.getSource().method_9213(class_2561.method_43471("command.watched_from_afar.realm_only"));
                            return 0;
                        }
                        context.getSource().method_9226(() -> class_2561.method_43471("command.watched_from_afar.stalker_spawned"), false);
                        return 1;
                    })))
            .then(class_2170.method_9247("event")
                .then(event("window", HorrorEventPayload.WINDOW_WATCHER))
                .then(event("sleep", HorrorEventPayload.SLEEP_EVENT))
                .then(event("home_watch", HorrorEventPayload.HOME_WATCH))
                .then(event("home_fire", HorrorEventPayload.HOME_FIRE))
                .then(event("cave_eyes", HorrorEventPayload.CAVE_EYES))
                .then(event("cave_chase", HorrorEventPayload.CAVE_CHASE)))
            .then(class_2170.method_9247("house")
                .then(house("plains"))
                .then(houseAlias("watcher", "plains"))
                .then(realmHouse("stalker"))
                .then(realmHouse("treasure")))
            .then(class_2170.method_9247("structure")
                .then(realmHouseAlias("mansion", "stalker"))
                .then(houseAlias("watcher_house", "plains")))
            .then(class_2170.method_9247("portal")
                .executes(context -> {
                    // No result is checked here, so the portal command always reports success and
                    // returns 1.
                    WatchedRealmSystem.debugCreatePortal(context.getSource().method_9207());
                    context.getSource().method_9226(() -> class_2561.method_43471("command.watched_from_afar.portal"), false);
                    return 1;
                }))
            .then(class_2170.method_9247("realm")
                .executes(context -> {
                    // Success sends no message of its own; only the failure path tells the player
                    // that the realm is missing.
                    if (!WatchedRealmSystem.debugEnterRealm(context.getSource().method_9207())) {
                        context.getSource().method_9213(class_2561.method_43471("message.watched_from_afar.realm_missing"));
                        return 0;
                    }
                    return 1;
                }))
            .then(class_2170.method_9247("return")
                .executes(context -> {
                    if (!WatchedRealmSystem.debugReturn(context.getSource().method_9207())) {
                        context.getSource().method_9213(class_2561.method_43471("command.watched_from_afar.realm_only"));
                        return 0;
                    }
                    return 1;
                }))
            .then(class_2170.method_9247("test")
                .then(class_2170.method_9247("realm_stalker")
                    .executes(context -> {
                        class_3222 player = context.getSource().method_9207();
                        // Enters the realm before spawning, because spawnStalkerNear is reported
                        // elsewhere as working only in the realm; if entering fails, the command
                        // returns 0 and sends no message.
                        if (!WatchedRealmSystem.debugEnterRealm(player)) {
                            return 0;
                        }
                        // The boolean from spawnStalkerNear is ignored, so the test message and
                        // the result of 1 follow whether or not a stalker appeared.
                        WatchedRealmSystem.spawnStalkerNear(player);
                        context.getSource().method_9226(() -> class_2561.method_43471("command.watched_from_afar.test_stalker"), false);
                        return 1;
                    })))
            .then(class_2170.method_9247("book")
                .executes(context -> {
                    WatchedFromAfar.debugGiveRulesBook(context.getSource().method_9207());
                    context.getSource().method_9226(() -> class_2561.method_43471("command.watched_from_afar.book"), false);
                    return 1;
                }))
            .then(class_2170.method_9247("eye")
                .executes(context -> {
                    WatchedFromAfar.debugGiveSurfaceEye(context.getSource().method_9207());
                    context.getSource().method_9226(() -> class_2561.method_43471("command.watched_from_afar.eye"), false);
                    return 1;
                }))
            .then(class_2170.method_9247("relics")
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    // Relics that do not fit are dropped by giveOrDrop. The result is the number of
                    // relic kinds.
                    ModItems.ACTIVE_RELICS.forEach(item -> giveOrDrop(player, new class_1799(item)));
                    context.getSource().method_9226(() -> class_2561.method_43471("command.watched_from_afar.relics"), false);
                    return ModItems.ACTIVE_RELICS.size();
                }))
            .then(class_2170.method_9247("mechanics")
                .executes(context -> {
                    // The count shown here and returned below is also the upper bound of the
                    // "mechanic" id range.
                    context.getSource().method_9226(() -> class_2561.method_43469("command.watched_from_afar.mechanics", QuietMechanicsSystem.MECHANIC_COUNT), false);
                    // Returning the count lets scripts read how many mechanic ids are valid.
                    return QuietMechanicsSystem.MECHANIC_COUNT;
                }))
            .then(class_2170.method_9247("mechanic")
                .then(class_2170.method_9244("id", IntegerArgumentType.integer(1, QuietMechanicsSystem.MECHANIC_COUNT))
                    .executes(context -> {
                        int id = IntegerArgumentType.getInteger(context, "id");
                        QuietMechanicsSystem.debugRun(context.getSource().method_9207(), id);
                        // The id is returned as the result whether or not debugRun did anything,
                        // since debugRun returns nothing.
                        return id;
                    })))
            .then(class_2170.method_9247("omen")
                .then(class_2170.method_9244("id", IntegerArgumentType.integer(1, AdaptiveHauntingSystem.OMEN_COUNT))
                    .executes(context -> {
                        int id = IntegerArgumentType.getInteger(context, "id");
                        AdaptiveHauntingSystem.debugRun(context.getSource().method_9207(), id);
                        return id;
                    })))
            .then(class_2170.method_9247("v2")
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    // The message comes from a supplier, so completedCount is called again below
                    // to obtain the return value instead of reusing the displayed one.
                    context.getSource().method_9226(
                        () -> class_2561.method_43469("command.watched_from_afar.v2_status", V2FeatureSystem.completedCount(player), V2FeatureSystem.FEATURE_COUNT, V2FeatureSystem.chapter(player)),
                        false
                    );
                    // The result is the number of completed features, so it is 0 for a player who
                    // has completed none.
                    return V2FeatureSystem.completedCount(player);
                })
                .then(class_2170.method_9247("feature")
                    .then(class_2170.method_9244("id", IntegerArgumentType.integer(1, V2FeatureSystem.FEATURE_COUNT))
                        .executes(context -> V2FeatureSystem.runFeature(context.getSource().method_9207(), IntegerArgumentType.getInteger(context, "id"), true))))
                .then(class_2170.method_9247("arsenal")
                    .executes(context -> {
                        V2FeatureSystem.giveArsenal(context.getSource().method_9207());
                        context.getSource().method_9226(() -> class_2561.method_43471("command.watched_from_afar.v2_arsenal"), false);
                        // The result is the size of V2_ITEMS, not anything giveArsenal reports
                        // back.
                        return ModItems.V2_ITEMS.size();
                    })))
            .then(class_2170.method_9247("content")
                .executes(context -> {
                    // The four counts fill the content_status placeholders in order: monsters,
                    // blocks, structures, items.
                    context.getSource().method_9226(
                        () -> class_2561.method_43469(
                            "command.watched_from_afar.content_status",
                            V21Entities.MONSTER_COUNT,
                            V21Content.BLOCK_COUNT,
                            V21StructureSystem.STRUCTURE_COUNT,
                            V21Content.ITEM_COUNT
                        ),
                        false
                    );
                    // Returns the constant 100, which does not depend on the counts shown.
                    return 100;
                })
                .then(class_2170.method_9247("spawn")
                    .then(class_2170.method_9244("id", IntegerArgumentType.integer(1, V21Entities.MONSTER_COUNT))
                        .executes(context -> {
                            int id = IntegerArgumentType.getInteger(context, "id");
                            // Returns the chosen id when spawn succeeds and 0 otherwise; for
                            // example, "/wfa content spawn 3" yields 3 if the monster was spawned.
                            return V21Entities.spawn(context.getSource().method_9207(), id) ? id : 0;
                        })))
                .then(class_2170.method_9247("build")
                    .then(class_2170.method_9244("id", IntegerArgumentType.integer(1, V21StructureSystem.STRUCTURE_COUNT))
                        .executes(context -> {
                            int id = IntegerArgumentType.getInteger(context, "id");
                            // Follows the same id-or-0 result rule as content spawn.
                            return V21StructureSystem.build(context.getSource().method_9207(), id) ? id : 0;
                        })))
                .then(class_2170.method_9247("give")
                    .executes(context -> {
                        class_3222 player = context.getSource().method_9207();
                        // Block items come in stacks of 16, materials in stacks of 8 and spawn
                        // eggs one at a time; each stack goes through giveOrDrop, so a full
                        // inventory drops the rest instead of losing it.
                        V21Content.BLOCK_ITEMS.forEach(item -> giveOrDrop(player, new class_1799(item, 16)));
                        V21Content.MATERIALS.forEach(item -> giveOrDrop(player, new class_1799(item, 8)));
                        V21Entities.SPAWN_EGGS.forEach(item -> giveOrDrop(player, new class_1799(item)));
                        context.getSource().method_9226(() -> class_2561.method_43471("command.watched_from_afar.content_given"), false);
                        // Returns the constant 80, which does not depend on how many items were
                        // actually given.
                        return 80;
                    })))
            .then(class_2170.method_9247("reload")
                .executes(context -> {
                    // Reloads the config immediately; the command gives no sign of whether loading
                    // failed.
                    WatchedConfig.load();
                    context.getSource().method_9226(() -> class_2561.method_43471("command.watched_from_afar.reload"), false);
                    return 1;
                }))
            .then(class_2170.method_9247("tension")
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    // Reads the tension twice, once for the message supplier and once for the
                    // result, so both values come from separate calls.
                    context.getSource().method_9226(() -> class_2561.method_43469("command.watched_from_afar.tension", FalseSafetySystem.getTension(player)), false);
                    return FalseSafetySystem.getTension(player);
                })
                .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 100))
                    .executes(context -> {
                        class_3222 player = context.getSource().method_9207();
                        int value = IntegerArgumentType.getInteger(context, "value");
                        FalseSafetySystem.setTension(player, value);
                        context.getSource().method_9226(() -> class_2561.method_43469("command.watched_from_afar.tension_set", value), false);
                        return value;
                    })))));
    }

    /**
     * Drops with method_7328 what method_7394 leaves in the stack, so a partial fit loses nothing.
     */
    private static void giveOrDrop(class_3222 player, class_1799 stack) {
        // For example, with a 16-item stack where only 10 fit, the insert leaves 6 in the stack,
        // the stack is not empty, and those 6 are dropped near the player.
        if (!player.method_31548().method_7394(stack) || !stack.method_7960()) {
            player.method_7328(stack, false);
        }
    }

    /**
     * The lambda captures name and event, so each literal made here always sends its own fixed
     * event id and echoes its own literal name in the feedback.
     */
    private static LiteralArgumentBuilder<class_2168> event(String name, int event) {
        return class_2170.method_9247(name).executes(context -> {
            class_3222 player = context.getSource().method_9207();
            // Sends the horror event to this player only, and the command returns 1 whether or not
            // the client acts on it.
            WatchedFromAfar.sendHorror(player, event);
            context.getSource().method_9226(() -> class_2561.method_43469("command.watched_from_afar.event", name), false);
            return 1;
        });
    }

    /**
     * The literal and the house type share one string, so the feedback names the type that was
     * built.
     */
    private static LiteralArgumentBuilder<class_2168> house(String type) {
        return class_2170.method_9247(type).executes(context -> {
            class_3222 player = context.getSource().method_9207();
            // A false result means the house could not be placed, which is reported with
            // house_failed and a result of 0.
            if (!WatchedFromAfar.debugBuildHouse(player, type)) {
                context.getSource().method_9213(class_2561.method_43471("command.watched_from_afar.house_failed"));
                return 0;
            }
            context.getSource().method_9226(() -> class_2561.method_43469("command.watched_from_afar.house", type), false);
            return 1;
        });
    }

    // Literal "name" that builds the house "type" but reports the alias name
    private static LiteralArgumentBuilder<class_2168> houseAlias(String name, String type) {
        return class_2170.method_9247(name).executes(context -> {
            class_3222 player = context.getSource().method_9207();
            // Builds under type, while the feedback below echoes name, so "/wfa house watcher"
            // reports "watcher" even though a plains house is built.
            if (!WatchedFromAfar.debugBuildHouse(player, type)) {
                context.getSource().method_9213(class_2561.method_43471("command.watched_from_afar.house_failed"));
                return 0;
            }
            context.getSource().method_9226(() -> class_2561.method_43469("command.watched_from_afar.house", name), false);
            return 1;
        });
    }

    /**
     * Mirrors house(), but builds through RealmStructureSystem, so failure is reported with the
     * realm_only message.
     */
    private static LiteralArgumentBuilder<class_2168> realmHouse(String type) {
        return class_2170.method_9247(type).executes(context -> {
            class_3222 player = context.getSource().method_9207();
            if (!RealmStructureSystem.debugBuild(player, type)) {
                context.getSource().method_9213(class_2561.method_43471("command.watched_from_afar.realm_only"));
                return 0;
            }
            context.getSource().method_9226(() -> class_2561.method_43469("command.watched_from_afar.house", type), false);
            return 1;
        });
    }

    // Literal "name" that builds the realm structure "type" but reports the alias name
    private static LiteralArgumentBuilder<class_2168> realmHouseAlias(String name, String type) {
        return class_2170.method_9247(name).executes(context -> {
            class_3222 player = context.getSource().method_9207();
            // Builds the realm structure type, while the feedback uses the alias, so "/wfa
            // structure mansion" builds "stalker" but reports "mansion".
            if (!RealmStructureSystem.debugBuild(player, type)) {
                context.getSource().method_9213(class_2561.method_43471("command.watched_from_afar.realm_only"));
                return 0;
            }
            context.getSource().method_9226(() -> class_2561.method_43469("command.watched_from_afar.house", name), false);
            return 1;
        });
    }
}
