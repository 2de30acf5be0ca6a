// Plain stand-in of net.minecraft.world.level.chunk.ChunkGenerator (Minecraft 1.21.1): generator handle passed to features (no terrain is generated here).
package net.minecraft.world.level.chunk;

public class ChunkGenerator {}
