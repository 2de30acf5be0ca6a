package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Fixes a machine's roll at 200 ticks. Always drawn with the enchantment glint, like the other
 * creative item.
 */
public class CreativeSpeedUpgradeItem extends Item {
    public CreativeSpeedUpgradeItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
