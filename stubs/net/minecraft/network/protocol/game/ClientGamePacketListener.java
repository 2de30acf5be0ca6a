// Plain stand-in of net.minecraft.network.protocol.game.ClientGamePacketListener (Minecraft 1.21.1): the client side of the play protocol (a type marker here).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
