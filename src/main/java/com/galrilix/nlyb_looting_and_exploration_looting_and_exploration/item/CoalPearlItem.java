package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item;

import net.minecraft.world.item.Item;

/**
 * Fuel of the Loot Explorer and Tree Minimizer, made by the Dripstone Extractor.
 */
public class CoalPearlItem extends Item {
    public CoalPearlItem(Properties properties) {
        super(properties);
    }
}
