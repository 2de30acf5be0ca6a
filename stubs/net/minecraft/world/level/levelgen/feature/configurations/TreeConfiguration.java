// Plain stand-in of net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration (Minecraft 1.21.1): simplified to trunk and foliage states, trunk height range and crown shape.
package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.world.level.block.state.BlockState;

public record TreeConfiguration(BlockState trunk, BlockState foliage, int baseHeight, int randomHeight, boolean cone) implements FeatureConfiguration {}
