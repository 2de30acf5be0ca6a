// Plain stand-in of net.minecraft.server.level.ServerLevel (Minecraft 1.21.1): the server's in-memory level (see Level) with its server and chunk cache.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    // Stand-in constructor: the real one takes the dimension, generator, storage and more.
    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public ServerChunkCache getChunkSource() { return chunkSource; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return 0L; }
}
