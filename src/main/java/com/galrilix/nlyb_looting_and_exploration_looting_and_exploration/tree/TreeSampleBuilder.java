/*
 * Serialises the captured blocks of a simulated tree into gzip-compressed NBT bytes. It builds a
 * StructureSample from the block map and origin, caps it at SampleCache.MAX_RENDER_BLOCKS, and
 * writes its tag with NbtIo.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.tree;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render.SampleCache;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render.StructureSample;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Turns a simulated tree into the gzipped sample NBT that StructureSample.parse reads back.
 */
public final class TreeSampleBuilder {
    private TreeSampleBuilder() {}

    public static byte[] toCompressedNbt(Map<BlockPos, BlockState> captured, BlockPos origin) throws IOException {
        // Capping happens before writing, so the output never holds more blocks than the render
        // limit.
        StructureSample sample = StructureSample.cap(StructureSample.of(captured, origin), SampleCache.MAX_RENDER_BLOCKS);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        NbtIo.writeCompressed(sample.toTag(), out);
        return out.toByteArray();
    }
}
