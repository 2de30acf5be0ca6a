/*
 * Chunk-load listener that visits every block position of a newly generated server chunk. It rolls
 * once per pointed dripstone against Config.coalPearlDripstoneChanceOneInN and writes each
 * replacement straight into the chunk.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.worldgen;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * When a new chunk loads on the server, each pointed dripstone in it becomes coal pearl dripstone
 * with a 1-in-N chance (N from the config), keeping its tip direction, thickness and water.
 */
public final class CoalPearlDripstoneSpawner {
    private CoalPearlDripstoneSpawner() {}

    public static void onChunkLoad(ChunkEvent.Load event) {
        // Chunks loaded from disk and client-side loads return at once, so a chunk is only rolled
        // when it is first generated.
        if (!event.isNewChunk() || event.getLevel().isClientSide()) return;
        ChunkAccess chunk = event.getChunk();
        RandomSource random = event.getLevel().getRandom();
        // Clamped to at least 1 because nextInt needs a positive bound, so a config of 0 or less
        // converts every dripstone.
        int oneIn = Math.max(1, Config.coalPearlDripstoneChanceOneInN);
        ChunkPos chunkPos = chunk.getPos();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Covers the chunk's 16 by 16 columns and every height from the minimum build height up
        // to, but not including, the maximum.
        for (int x = chunkPos.getMinBlockX(); x <= chunkPos.getMaxBlockX(); x++) {
            for (int z = chunkPos.getMinBlockZ(); z <= chunkPos.getMaxBlockZ(); z++) {
                for (int y = chunk.getMinBuildHeight(); y < chunk.getMaxBuildHeight(); y++) {
                    BlockState state = chunk.getBlockState(pos.set(x, y, z));
                    // The random draw happens only for dripstone, so other blocks use no
                    // randomness; with N of 10, each dripstone converts with a chance of 1 in 10.
                    if (!state.is(Blocks.POINTED_DRIPSTONE) || random.nextInt(oneIn) != 0) continue;
                    // The three copied properties must exist on the coal pearl dripstone's state,
                    // or setValue throws.
                    chunk.setBlockState(pos, ModBlocks.COAL_PEARL_DRIPSTONE.get().defaultBlockState()
                            .setValue(PointedDripstoneBlock.TIP_DIRECTION, state.getValue(PointedDripstoneBlock.TIP_DIRECTION))
                            .setValue(PointedDripstoneBlock.THICKNESS, state.getValue(PointedDripstoneBlock.THICKNESS))
                            .setValue(PointedDripstoneBlock.WATERLOGGED, state.getValue(PointedDripstoneBlock.WATERLOGGED)), false);
                }
            }
        }
    }
}
