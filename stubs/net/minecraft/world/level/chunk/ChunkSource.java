// Plain stand-in of net.minecraft.world.level.chunk.ChunkSource (Minecraft 1.21.1): chunk provider handle; chunks are views over the level's block map.
package net.minecraft.world.level.chunk;

public class ChunkSource {}
