// Plain stand-in of net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration (Minecraft 1.21.1): marker of a feature's settings.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {}
