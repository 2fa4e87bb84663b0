/*
 * Adds an extra pass over the realm stalker model that draws the eyes texture through a class_1921
 * built by class_12249.method_76014. RealmStalkerRenderer attaches it in its constructor and
 * passes itself as the parent.
 */
package com.galvorix.watched.client.render;

import com.galvorix.watched.client.model.RealmStalkerModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_4606;

@Environment(EnvType.CLIENT)
public final class RealmStalkerEyesLayer extends class_4606<class_10034, RealmStalkerModel> {
    /**
     * Built once when the class loads and shared by every instance of this layer.
     */
    private static final class_1921 EYES = class_12249.method_76014(
            class_2960.method_60655("watched_from_afar", "textures/entity/realm_stalker_eyes.png"));

    public RealmStalkerEyesLayer(class_3883<class_10034, RealmStalkerModel> parent) {
        super(parent);
    }

    @Override
    public class_1921 method_23193() {
        // Returns the same object on every call, so the eyes never change with state.
        return EYES;
    }
}
