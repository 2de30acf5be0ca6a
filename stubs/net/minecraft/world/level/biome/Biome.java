// Plain stand-in of net.minecraft.world.level.biome.Biome (Minecraft 1.21.1): a biome with no settings here.
package net.minecraft.world.level.biome;

public class Biome {}
