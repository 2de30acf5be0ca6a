// Plain stand-in of net.minecraft.network.protocol.Packet (Minecraft 1.21.1): a packet for a listener type (no connection here).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
