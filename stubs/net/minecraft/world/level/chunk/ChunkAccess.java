// Plain stand-in of net.minecraft.world.level.chunk.ChunkAccess (Minecraft 1.21.1): a 16x16 column view over the level's in-memory block map.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import org.jetbrains.annotations.Nullable;

public class ChunkAccess implements BlockGetter {
    private final ChunkPos pos;
    private final Level level;

    // Stand-in constructor: a view of one column of the level.
    public ChunkAccess(ChunkPos pos, Level level) { this.pos = pos; this.level = level; }

    public ChunkPos getPos() { return pos; }
    /** NeoForge: the level this chunk belongs to. */
    public LevelAccessor getWorldForge() { return level; }

    @Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    @Override public FluidState getFluidState(BlockPos pos) { return level.getFluidState(pos); }
    @Override @Nullable public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }
    @Override public int getHeight() { return level.getHeight(); }
    @Override public int getMinBuildHeight() { return level.getMinBuildHeight(); }

    /** Writes without neighbour updates; returns the previous state. */
    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        BlockState old = level.getBlockState(pos);
        level.setBlock(pos, state, isMoving ? 66 : 2);
        return old;
    }
}
