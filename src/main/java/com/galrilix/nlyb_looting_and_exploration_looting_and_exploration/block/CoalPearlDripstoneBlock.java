/*
 * A pointed dripstone variant that adds no behaviour of its own and inherits everything from
 * PointedDripstoneBlock.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block;

import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CoalPearlDripstoneBlock extends PointedDripstoneBlock {
    public CoalPearlDripstoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
