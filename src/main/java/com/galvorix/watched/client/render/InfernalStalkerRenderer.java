/*
 * Draws the infernal stalker on the client. The constructor builds an InfernalStalkerModel from
 * the part baked for LAYER. Each frame, method_62355 fills a plain class_10034 state from the
 * entity, and method_3885 then returns one fixed texture. Nothing else is kept per entity, so
 * every infernal stalker looks the same apart from what the shared state carries.
 */
package com.galvorix.watched.client.render;

import com.galvorix.watched.client.model.InfernalStalkerModel;
import com.galvorix.watched.entity.InfernalStalkerEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_2960;
import net.minecraft.class_5601;
import net.minecraft.class_5617;
import net.minecraft.class_909;
import net.minecraft.class_927;

@Environment(EnvType.CLIENT)
public final class InfernalStalkerRenderer extends class_927<InfernalStalkerEntity, class_10034, InfernalStalkerModel> {
    /**
     * Model layer key in the watched_from_afar namespace; the constructor fetches its model part
     * through method_32167 with this key, so the part must be registered under the same key.
     */
    public static final class_5601 LAYER = new class_5601(
            class_2960.method_60655("watched_from_afar", "infernal_stalker"), "main");
    private static final class_2960 TEXTURE = class_2960.method_60655("watched_from_afar",
            "textures/entity/realm_stalker_infernal.png");

    public InfernalStalkerRenderer(class_5617.class_5618 context) {
        super(context, new InfernalStalkerModel(context.method_32167(LAYER)), 0.76f);
    }

    @Override
    public class_2960 method_3885(class_10034 state) {
        // The state is ignored: every infernal stalker gets the same texture.
        return TEXTURE;
    }

    @Override
    public class_10034 method_55269() {
        return new class_10034();
    }

    @Override
    public void method_62355(InfernalStalkerEntity entity, class_10034 renderState, float tickDelta) {
        super.method_62355(entity, renderState, tickDelta);
        // Runs after the superclass update, so the helper gets a state that is already filled,
        // along with the same entity and tickDelta and the inherited field_55298.
        class_909.method_62461(entity, renderState, tickDelta, field_55298);
    }
}
