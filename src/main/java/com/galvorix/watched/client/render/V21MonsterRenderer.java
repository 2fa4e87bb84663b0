/*
 * Draws V21 monsters with a SurfaceWatcherModel, but chooses among three textures per entity.
 * method_55269 creates a V21MonsterRenderState. method_62355 fills it from the entity and copies
 * entity.variant() into it, and method_3885 maps that number to the infernal, realm or surface
 * texture. The texture depends only on the stored variant, so the update has to run before the
 * texture is read.
 */
package com.galvorix.watched.client.render;

import com.galvorix.watched.client.model.SurfaceWatcherModel;
import com.galvorix.watched.entity.V21MonsterEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5601;
import net.minecraft.class_5617;
import net.minecraft.class_909;
import net.minecraft.class_927;

@Environment(EnvType.CLIENT)
public final class V21MonsterRenderer extends class_927<V21MonsterEntity, V21MonsterRenderState, SurfaceWatcherModel> {
    public static final class_5601 LAYER =
            new class_5601(class_2960.method_60655("watched_from_afar", "v21_manifestation"), "main");
    private static final class_2960 SURFACE = class_2960.method_60655(
            "watched_from_afar", "textures/entity/surface_watcher_3d.png");
    private static final class_2960 REALM = class_2960.method_60655(
            "watched_from_afar", "textures/entity/realm_stalker_3d.png");
    private static final class_2960 INFERNAL = class_2960.method_60655(
            "watched_from_afar", "textures/entity/realm_stalker_infernal.png");

    public V21MonsterRenderer(class_5617.class_5618 context) {
        // Reuses the surface watcher model class, but bakes it from this renderer's own layer key.
        super(context, new SurfaceWatcherModel(context.method_32167(LAYER)), 0.52f);
    }

    @Override
    public class_2960 method_3885(V21MonsterRenderState state) {
        // Variants 18 and up give INFERNAL. Below that, multiples of three give REALM and the rest
        // give SURFACE: 20 gives INFERNAL, 9 gives REALM and 4 gives SURFACE. A fresh state's 0
        // gives REALM, and so does -3, while -1 gives SURFACE.
        return state.variant >= 18 ? INFERNAL : state.variant % 3 == 0 ? REALM : SURFACE;
    }

    @Override
    public V21MonsterRenderState method_55269() {
        // Must return the subclass, because method_3885 and method_62355 read and write its
        // variant field.
        return new V21MonsterRenderState();
    }

    @Override
    public void method_62355(V21MonsterEntity entity, V21MonsterRenderState renderState, float tickDelta) {
        super.method_62355(entity, renderState, tickDelta);
        class_909.method_62461(entity, renderState, tickDelta, field_55298);
        // Copied last, after both fills; until the first update the field stays 0.
        renderState.variant = entity.variant();
    }
}
