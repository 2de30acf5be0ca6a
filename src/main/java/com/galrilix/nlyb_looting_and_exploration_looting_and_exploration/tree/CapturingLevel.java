/*
 * Stands in for a world-generation level so that tree or feature placement code can run without
 * changing the real world. Block writes and removals go into a position-to-state map, and block
 * reads are answered from that map first. For positions not in the map, reads fall back to a flat
 * plane: dirt below the origin's Y and air at or above it. Height queries report the origin's Y to
 * match that plane. Seed, biomes, registries, chunks, ticks, lighting and randomness are taken
 * from the wrapped server level. After placement runs, a caller reads the results through
 * getCaptured and getOrigin.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.tree;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.ticks.LevelTickAccess;

import org.jetbrains.annotations.Nullable;

/**
 * Minimal {@link WorldGenLevel} implementation that records every
 * {@link #setBlock} call into an in-memory map instead of touching the
 * real world.
 *
 * <p><b>Known limits:</b>
 * <ul>
 *   <li>{@code getBlockState()} returns whatever was previously captured,
 *       with dirt below the origin and air elsewhere for anything not
 *       captured yet.</li>
 *   <li>{@code removeBlock} and {@code destroyBlock} only record air;
 *       {@code addFreshEntity} is refused; {@code gameEvent},
 *       {@code levelEvent}, {@code playSound}, {@code addParticle} are
 *       no-ops.</li>
 *   <li>Block entities aren't materialized; {@code getBlockEntity} always
 *       returns {@code null}.</li>
 * </ul>
 */
public class CapturingLevel implements WorldGenLevel {

    private final ServerLevel real;
    private final BlockPos origin;
    private final BlockState saplingState;
    /**
     * Holds the last state written at each position, because a later put for the same position
     * replaces the earlier one. Keys are compared by coordinates.
     */
    private final Map<BlockPos, BlockState> captured = new HashMap<>();

    public CapturingLevel(ServerLevel real, BlockPos origin, BlockState saplingState) {
        this.real = real;
        this.origin = origin;
        this.saplingState = saplingState;
    }

    /**
     * Returns the live map, not a copy, so any later writes through this level still show up in
     * it.
     */
    public Map<BlockPos, BlockState> getCaptured() { return captured; }
    public BlockPos getOrigin() { return origin; }

    // ---- Writes we care about: setBlock -------------------------------

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // Feature code often passes a mutable position that it keeps moving. Storing the immutable
        // copy keeps the key from shifting after it is inserted. The flags and recursion depth are
        // ignored, and true is reported even though nothing real changes.
        captured.put(pos.immutable(), state);
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // The removal is stored as an explicit air entry rather than deleting the key. Otherwise a
        // later read below the origin would fall back to dirt instead of returning air.
        captured.put(pos.immutable(), Blocks.AIR.defaultBlockState());
        return true;
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        // dropBlock and the entity are ignored, so nothing is dropped and only air is recorded.
        captured.put(pos.immutable(), Blocks.AIR.defaultBlockState());
        return true;
    }

    /**
     * Returning false tells the caller that the entity was not added.
     */
    @Override
    public boolean addFreshEntity(Entity entity) {
        // We don't simulate entities.
        return false;
    }

    // ---- Reads: serve captured state or a terrain-y default -----------

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Captured writes always take priority over the synthetic terrain. For example, with the
        // origin at y=64 and nothing captured, y=63 reads as dirt and y=64 reads as air. So the
        // origin itself looks empty until a feature writes there.
        BlockState s = captured.get(pos);
        if (s != null) return s;
        if (pos.getY() < origin.getY()) return Blocks.DIRT.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        // Fluid is taken from the effective block state, so a captured water block reports water.
        // The dirt and air defaults carry no fluid.
        return getBlockState(pos).getFluidState();
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return null; }

    // ---- Predicates / shape queries -----------------------------------

    @Override
    public boolean isStateAtPosition(BlockPos pos, Predicate<BlockState> predicate) {
        // The predicate sees the same merged view as getBlockState, including writes made earlier
        // in the same placement.
        return predicate.test(getBlockState(pos));
    }

    @Override
    public boolean isFluidAtPosition(BlockPos pos, Predicate<FluidState> predicate) {
        return predicate.test(getFluidState(pos));
    }

    @Override
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        // Ignores the heightmap type and any captured blocks. For example, (10, 80, 5) with an
        // origin at y=64 gives (10, 64, 5), which is the first air block above the dirt plane.
        return new BlockPos(pos.getX(), origin.getY(), pos.getZ());
    }

    // ---- Pass-throughs to the wrapped level ---------------------------

    @Override public long getSeed() { return real.getSeed(); }
    /**
     * Code that reaches the level through this method bypasses the capture and acts on the real
     * world.
     */
    @Override public ServerLevel getLevel() { return real; }
    @Override public int getHeight() { return real.getHeight(); }
    @Override public int getMinBuildHeight() { return real.getMinBuildHeight(); }
    /**
     * Chunk reads go to the real world, not to the captured map.
     */
    @Override public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean require) {
        return real.getChunk(x, z, status, require);
    }
    /**
     * Reports every chunk as present, so callers that check for a chunk before writing never skip
     * a position.
     */
    @Override public boolean hasChunk(int x, int z) { return true; }
    /**
     * Like getHeightmapPos, this returns the origin's Y for every column and type.
     */
    @Override public int getHeight(Heightmap.Types type, int x, int z) { return origin.getY(); }
    @Override public int getSkyDarken() { return 0; }
    @Override public BiomeManager getBiomeManager() { return real.getBiomeManager(); }
    @Override public Holder<Biome> getUncachedNoiseBiome(int x, int y, int z) {
        return real.getUncachedNoiseBiome(x, y, z);
    }
    @Override public boolean isClientSide() { return false; }
    @Override public int getSeaLevel() { return real.getSeaLevel(); }
    @Override public DimensionType dimensionType() { return real.dimensionType(); }
    @Override public RegistryAccess registryAccess() { return real.registryAccess(); }
    @Override public FeatureFlagSet enabledFeatures() { return real.enabledFeatures(); }
    @Override public long nextSubTickCount() { return 0L; }
    /**
     * Scheduled block and fluid ticks go to the real level's tick lists, not to the capture.
     */
    @Override public LevelTickAccess<Block> getBlockTicks() {
        return real.getBlockTicks();
    }
    @Override public LevelTickAccess<Fluid> getFluidTicks() {
        return real.getFluidTicks();
    }
    @Override public LevelData getLevelData() { return real.getLevelData(); }
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return real.getCurrentDifficultyAt(pos);
    }
    @Nullable @Override public MinecraftServer getServer() { return real.getServer(); }
    @Override public ChunkSource getChunkSource() { return real.getChunkSource(); }
    /**
     * Returns the server's own random source, which is separate from any random source handed
     * directly to placement code.
     */
    @Override public RandomSource getRandom() { return real.getRandom(); }

    @Override public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound,
                                    SoundSource source, float volume, float pitch) {
        // no-op
    }
    @Override public void addParticle(ParticleOptions data, double x, double y, double z,
                                   double dx, double dy, double dz) {
        // no-op
    }
    @Override public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
        // no-op
    }
    @Override public void gameEvent(Holder<GameEvent> gameEvent, Vec3 pos, GameEvent.Context context) {
        // no-op
    }

    @Override public LevelLightEngine getLightEngine() { return real.getLightEngine(); }
    /**
     * A constant full brightness is returned for every direction.
     */
    @Override public float getShade(Direction direction, boolean shade) { return 1.0f; }
    @Override public WorldBorder getWorldBorder() { return real.getWorldBorder(); }

    /**
     * Entity and player queries always come back empty, which matches addFreshEntity refusing to
     * add entities.
     */
    @Override public List<? extends Player> players() { return List.of(); }

    @Override public List<Entity> getEntities(@Nullable Entity entity, AABB aabb,
                                              Predicate<? super Entity> predicate) {
        return List.of();
    }

    @Override public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test,
                                                             AABB aabb, Predicate<? super T> predicate) {
        return List.of();
    }
}
