// Plain stand-in of net.minecraft.world.level.LevelAccessor (Minecraft 1.21.1): a readable, writable level with ticks, sounds and events (CommonLevelAccessor and LevelSimulatedReader folded in).
package net.minecraft.world.level;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.ticks.LevelTickAccess;
import org.jetbrains.annotations.Nullable;

/**
 * Minecraft's LevelAccessor also has default tick-scheduling and neighbor-update helpers, which
 * this stub lacks.
 */
public interface LevelAccessor extends LevelReader, LevelWriter, EntityGetter {
    boolean isStateAtPosition(BlockPos pos, Predicate<BlockState> predicate);
    boolean isFluidAtPosition(BlockPos pos, Predicate<FluidState> predicate);
    BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos);
    long nextSubTickCount();
    LevelTickAccess<Block> getBlockTicks();
    LevelTickAccess<Fluid> getFluidTicks();
    LevelData getLevelData();
    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);
    @Nullable MinecraftServer getServer();
    ChunkSource getChunkSource();
    RandomSource getRandom();
    void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
    void levelEvent(@Nullable Player player, int type, BlockPos pos, int data);
    void gameEvent(Holder<GameEvent> gameEvent, Vec3 pos, GameEvent.Context context);
}
