// Plain stand-in of net.minecraft.world.level.chunk.status.ChunkStatus (Minecraft 1.21.1): chunk generation stage; every chunk here is FULL.
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
    public static final ChunkStatus FULL = new ChunkStatus();
}
