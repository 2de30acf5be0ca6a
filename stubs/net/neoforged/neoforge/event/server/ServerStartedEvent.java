// Plain stand-in of net.neoforged.neoforge.event.server.ServerStartedEvent (NeoForge): posted on the game bus as the server is started.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartedEvent extends ServerLifecycleEvent {
    public ServerStartedEvent(MinecraftServer server) { super(server); }
}
