// Plain stand-in of net.minecraft.world.level.LevelReader (Minecraft 1.21.1): chunk, height, biome and dimension reads (CollisionGetter's getWorldBorder folded in).
package net.minecraft.world.level;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import org.jetbrains.annotations.Nullable;

/**
 * Only BlockAndTintGetter is extended, and none of the game's default helpers such as getBiome,
 * isEmptyBlock or hasChunkAt are provided.
 */
public interface LevelReader extends BlockAndTintGetter {
    @Nullable ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean require);
    default ChunkAccess getChunk(int x, int z) { return getChunk(x, z, ChunkStatus.FULL, true); }
    boolean hasChunk(int x, int z);
    int getHeight(Heightmap.Types type, int x, int z);
    int getSkyDarken();
    BiomeManager getBiomeManager();
    Holder<Biome> getUncachedNoiseBiome(int x, int y, int z);
    boolean isClientSide();
    int getSeaLevel();
    DimensionType dimensionType();
    RegistryAccess registryAccess();
    FeatureFlagSet enabledFeatures();
    WorldBorder getWorldBorder();
}
