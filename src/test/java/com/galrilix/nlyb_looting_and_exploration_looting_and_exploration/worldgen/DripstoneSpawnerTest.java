/*
 * Checks that loading a chunk turns some pointed dripstone into the mod's coal pearl dripstone.
 * load fills 512 positions of one chunk with varied states and posts a ChunkEvent.Load on the
 * NeoForge bus, with a chance swapped into Config only for the post. It then counts the blocks
 * that changed and asserts that each one kept its tip direction, thickness and waterlogging.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.worldgen;

import static net.minecraft.world.level.block.PointedDripstoneBlock.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.TestHost;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

import org.junit.jupiter.api.Test;

class DripstoneSpawnerTest {
    static BlockState dripstone(int i) {
        // Each index gives a different mix of properties. For example, i = 0 is tip up, thickness
        // value 0 and waterlogged, while i = 7 is tip down, value 2 and dry. load recomputes this
        // from i to check the kept state.
        return Blocks.POINTED_DRIPSTONE.defaultBlockState().setValue(TIP_DIRECTION, i % 3 == 0 ? Direction.UP : Direction.DOWN)
                .setValue(THICKNESS, DripstoneThickness.values()[i % 5]).setValue(WATERLOGGED, i % 2 == 0);
    }

    /** Fills two layers of the chunk with pointed dripstone, posts its load, returns how many turned. */
    static int load(ServerLevel level, int cx, boolean isNew, int oneIn) {
        int before = Config.coalPearlDripstoneChanceOneInN, turned = 0;
        ChunkAccess chunk = level.getChunk(cx, 0);
        // Flag 2 sends the change to clients without neighbour updates.
        for (int i = 0; i < 512; i++) level.setBlock(pos(cx, i), dripstone(i), 2);
        Config.coalPearlDripstoneChanceOneInN = oneIn;
        try {
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, isNew));
        } finally {
            // Restored in finally so that a throwing handler does not leave the chance changed.
            Config.coalPearlDripstoneChanceOneInN = before;
        }
        for (int i = 0; i < 512; i++) {
            BlockState s = level.getBlockState(pos(cx, i));
            if (s.is(Blocks.POINTED_DRIPSTONE)) continue;
            assertEquals(ModBlocks.COAL_PEARL_DRIPSTONE.get(), s.getBlock());
            for (var p : new net.minecraft.world.level.block.state.properties.Property<?>[] {TIP_DIRECTION, THICKNESS, WATERLOGGED})
                assertEquals(dripstone(i).getValue(p), s.getValue(p));
            turned++;
        }
        return turned;
    }

    static BlockPos pos(int cx, int i) {
        // i runs through x fastest, then z, then layer. For example, i = 0 is (cx*16, 10, 0), i =
        // 255 is (cx*16+15, 10, 15) and i = 256 starts y 11, so 512 indices fill both layers.
        return new BlockPos(cx * 16 + i % 16, 10 + i / 256, i / 16 % 16);
    }

    @Test // a new chunk turns 1 in N pointed dripstones into coal pearl dripstone keeping their state; an old chunk is left
    void newChunksOnly() {
        ServerLevel level = TestHost.server().overworld();
        assertEquals(0, load(level, 0, false, 1));
        assertEquals(512, load(level, 1, true, 1));
        // A chance of one in 4 over 512 blocks expects 128, with a standard deviation near 9.8, so
        // the range of 85 to 175 allows over four deviations either way.
        int quarter = load(level, 2, true, 4);
        assertTrue(quarter > 85 && quarter < 175, "turned " + quarter);
    }
}
