// Plain stand-in of net.minecraft.client.multiplayer.ClientLevel (Minecraft 1.21.1): the client's in-memory level (see Level) with a game time the caller advances.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final RegistryAccess registryAccess;
    /** Stand-in clock: set by the caller (the real one follows the server's time packets). */
    public long gameTime;

    // Stand-in constructor: the real one takes the connection, level data, dimension and more.
    public ClientLevel(RegistryAccess registryAccess) {
        super(true);
        this.registryAccess = registryAccess;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public long getGameTime() {
        return gameTime;
    }
}
