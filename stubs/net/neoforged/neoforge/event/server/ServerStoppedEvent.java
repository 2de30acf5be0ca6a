// Plain stand-in of net.neoforged.neoforge.event.server.ServerStoppedEvent (NeoForge): posted on the game bus as the server is stopped.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppedEvent extends ServerLifecycleEvent {
    public ServerStoppedEvent(MinecraftServer server) { super(server); }
}
