/*
 * Item type that ModItems uses for its shadow artifact tools. It stores the artifact number and
 * shows it through two translated tooltip lines.
 */
package com.galvorix.watched.item;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public final class V2ArtifactItem extends class_1792 {
    private final int artifact;

    public V2ArtifactItem(class_1792.class_1793 properties, int artifact) {
        super(properties);
        this.artifact = artifact;
    }

    public int artifact() {
        return artifact;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display,
            Consumer<class_2561> consumer, class_1836 flag) {
        // The numbers 1 to 20 from ModItems select the keys
        // artifact.watched_from_afar.description.1 through .20. Every artifact then shows the same
        // use hint.
        consumer.accept(class_2561.method_43471("artifact.watched_from_afar.description." + artifact));
        consumer.accept(class_2561.method_43471("artifact.watched_from_afar.use_hint"));
    }
}
