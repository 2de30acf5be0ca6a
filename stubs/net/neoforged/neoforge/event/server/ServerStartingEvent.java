// Plain stand-in of net.neoforged.neoforge.event.server.ServerStartingEvent (NeoForge): posted on the game bus as the server is starting.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(MinecraftServer server) { super(server); }
}
