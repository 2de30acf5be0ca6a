// Plain stand-in of net.minecraft.world.level.Level (Minecraft 1.21.1): blocks, states and block entities kept in memory (HashMap by position); block entities tick through the block's ticker.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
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
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;
    protected final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    // Stand-in: dropped stacks are kept here instead of spawning item entities.
    private final List<ItemStack> droppedItems = new ArrayList<>();
    private final ChunkSource plainChunkSource = new ChunkSource();
    private final DimensionType dimensionType = new DimensionType();
    private final BiomeManager biomeManager = new BiomeManager();
    private final Holder<Biome> biome = Holder.direct(new Biome());
    private final WorldBorder worldBorder = new WorldBorder();
    private final LevelLightEngine lightEngine = new LevelLightEngine();
    private final LevelData levelData = new LevelData() {};
    private final LevelTickAccess<Block> blockTicks = new LevelTickAccess<>() {};
    private final LevelTickAccess<Fluid> fluidTicks = new LevelTickAccess<>() {};
    private long subTickCount;

    // Stand-in constructor: the real one takes level data, dimension, registries and more.
    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    @Override public boolean isClientSide() { return isClientSide; }
    @Override public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    @Override @Nullable public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    /**
     * These height bounds are fixed here, while Minecraft reads them from the level's dimension
     * type.
     */
    @Override public int getHeight() { return 384; }
    @Override public int getMinBuildHeight() { return -64; }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        // Here onRemove runs on the client as well as the server, and no onPlace, neighbor or
        // shape updates follow. Minecraft runs onRemove and onPlace only on the server side and
        // sends neighbor updates when flag 1 is set.
        old.onRemove(this, pos, state, (flags & 64) != 0);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && be.getType().isValid(state)) be.setBlockState(state);
            else if ((be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state)) != null) setBlockEntity(be);
        }
        if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** Stand-in of the real level tick's block entity pass: ticks each block entity through its block's ticker. */
    public void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (!be.isRemoved()) tickBlockEntity(be, getBlockState(be.getBlockPos()));
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be, BlockState state) {
        if (!be.getType().isValid(state)) return;
        BlockEntityTicker<T> ticker = state.getTicker(this, (BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    /** Stand-in: the stacks destroyBlock and Block.popResource dropped, in order. */
    public List<ItemStack> getDroppedItems() { return droppedItems; }

    /**
     * This always writes air. Minecraft writes the block of the position's fluid instead, so a
     * waterlogged block leaves its water behind.
     */
    @Override public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | (isMoving ? 64 : 0)); }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), entity, ItemStack.EMPTY);
        // Again this writes air, not the fluid's block, and without the break level event and
        // block-destroy game event that Minecraft sends.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3, recursionLeft);
    }

    // Entities are not simulated here.
    @Override public boolean addFreshEntity(Entity entity) { return false; }

    /**
     * This does nothing here. In Minecraft the server level sends the change on to clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** NeoForge: the capability the provider registered for this block entity's type answers. */
    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        BlockEntity be = getBlockEntity(pos);
        return be == null ? null : RegisterCapabilitiesEvent.query(capability, be, context);
    }

    /**
     * Each call builds a new ChunkAccess, never null even when require is false, and hasChunk
     * treats every chunk as present. Minecraft gives only chunks that are loaded.
     */
    @Override public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean require) { return new ChunkAccess(new ChunkPos(x, z), this); }
    @Override public boolean hasChunk(int x, int z) { return true; }

    /**
     * The heightmap type is ignored here. For every type, the first non-air block found from the
     * top gives y+1, whereas Minecraft's heightmap types differ in which blocks count. With only
     * stone at y=70 the result is 71; in an empty column it is -64.
     */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (!getBlockState(p.set(x, y, z)).isAir()) return y + 1;
        }
        return getMinBuildHeight();
    }

    @Override public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    @Override public boolean isStateAtPosition(BlockPos pos, Predicate<BlockState> predicate) { return predicate.test(getBlockState(pos)); }
    @Override public boolean isFluidAtPosition(BlockPos pos, Predicate<FluidState> predicate) { return predicate.test(getFluidState(pos)); }
    @Override public int getSkyDarken() { return 0; }
    @Override public BiomeManager getBiomeManager() { return biomeManager; }
    @Override public Holder<Biome> getUncachedNoiseBiome(int x, int y, int z) { return biome; }
    @Override public int getSeaLevel() { return 63; }
    @Override public DimensionType dimensionType() { return dimensionType; }
    @Override public FeatureFlagSet enabledFeatures() { return FeatureFlagSet.of(); }
    @Override public WorldBorder getWorldBorder() { return worldBorder; }
    @Override public float getShade(Direction direction, boolean shade) { return 1.0f; }
    @Override public LevelLightEngine getLightEngine() { return lightEngine; }
    @Override public List<? extends Player> players() { return List.of(); }
    @Override public List<Entity> getEntities(@Nullable Entity entity, AABB area, Predicate<? super Entity> predicate) { return List.of(); }
    @Override public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB area, Predicate<? super T> predicate) { return List.of(); }
    @Override public long nextSubTickCount() { return subTickCount++; }
    @Override public LevelTickAccess<Block> getBlockTicks() { return blockTicks; }
    @Override public LevelTickAccess<Fluid> getFluidTicks() { return fluidTicks; }
    @Override public LevelData getLevelData() { return levelData; }
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }
    @Override @Nullable public MinecraftServer getServer() { return null; }
    @Override public ChunkSource getChunkSource() { return plainChunkSource; }
    @Override public RandomSource getRandom() { return random; }
    @Override public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    @Override public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {}
    @Override public void gameEvent(Holder<GameEvent> gameEvent, Vec3 pos, GameEvent.Context context) {}
}
