/*
 * Block item whose stack always renders with the enchantment glint, since isFoil returns true for
 * every stack whatever its data.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class CreativeBlockItem extends BlockItem {
    public CreativeBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
