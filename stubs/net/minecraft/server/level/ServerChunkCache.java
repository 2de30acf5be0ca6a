// Plain stand-in of net.minecraft.server.level.ServerChunkCache (Minecraft 1.21.1): the server chunk source; holds the generator features receive.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;

public class ServerChunkCache extends ChunkSource {
    private final ChunkGenerator generator = new ChunkGenerator();

    // Stand-in: there are no client connections to send the change to.
    public void blockChanged(BlockPos pos) {}

    public ChunkGenerator getGenerator() { return generator; }
}
