// Plain stand-in of net.minecraft.world.level.levelgen.feature.TreeFeature (Minecraft 1.21.1): a straight log trunk (height from the random) topped by a leaf blob or cone.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

/**
 * Unlike the game, which builds the trunk, crown and decorations through the configuration's
 * placers, the shapes here are fixed, and placement fails on any ground but dirt or grass block.
 */
public class TreeFeature extends Feature<TreeConfiguration> {
    @Override
    public boolean place(TreeConfiguration config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        BlockState ground = level.getBlockState(origin.below());
        if (!ground.is(Blocks.DIRT) && !ground.is(Blocks.GRASS_BLOCK)) return false;
        int height = config.baseHeight() + random.nextInt(config.randomHeight() + 1);
        if (origin.getY() + height + 1 >= level.getMaxBuildHeight()) return false;
        for (int i = 1; i <= height; i++) {
            if (!level.isStateAtPosition(origin.above(i), s -> s.isAir() || s.getBlock() instanceof LeavesBlock)) return false;
        }
        for (int i = 0; i < height; i++) level.setBlock(origin.above(i), config.trunk(), 19);
        int top = origin.getY() + height;
        int bottom = config.cone() ? origin.getY() + 2 : top - 3;
        for (int y = top; y >= bottom; y--) {
            int layer = top - y;
            int r = config.cone() ? (layer == 0 ? 0 : 2 - layer % 2) : (layer <= 1 ? 1 : 2);
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    boolean corner = r > 0 && Math.abs(dx) == r && Math.abs(dz) == r;
                    if (corner && (config.cone() || layer == 0 || random.nextBoolean())) continue;
                    BlockPos p = new BlockPos(origin.getX() + dx, y, origin.getZ() + dz);
                    if (level.isStateAtPosition(p, BlockState::isAir)) level.setBlock(p, config.foliage(), 19);
                }
            }
        }
        return true;
    }
}
