/*
 * Item type that ModItems uses for its relics. It keeps the mechanic number assigned at
 * registration and shows it as two translated tooltip lines.
 */
package com.galvorix.watched.item;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public final class RelicItem extends class_1792 {

    private final int mechanic;

    public RelicItem(class_1792.class_1793 properties, int mechanic) {
        super(properties);
        this.mechanic = mechanic;
    }

    public int mechanic() {
        return mechanic;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display,
            Consumer<class_2561> consumer, class_1836 flag) {
        // The relic line receives the mechanic's own translated name as its argument; for example,
        // mechanic 1 looks up mechanic.watched_from_afar.1. The hint line follows.
        consumer.accept(class_2561.method_43469("tooltip.watched_from_afar.relic",
                class_2561.method_43471("mechanic.watched_from_afar." + mechanic)));
        consumer.accept(class_2561.method_43471("tooltip.watched_from_afar.relic_hint"));
    }
}
