// Plain stand-in of net.minecraft.world.level.biome.BiomeManager (Minecraft 1.21.1): biome lookup handle (no biome data here).
package net.minecraft.world.level.biome;

public class BiomeManager {}
