/*
 * Extends class_10034 with an int variant, which V21MonsterRenderer copies from the entity and
 * reads to choose a texture.
 */
package com.galvorix.watched.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;

@Environment(EnvType.CLIENT)
public final class V21MonsterRenderState extends class_10034 {
    public int variant;
}
