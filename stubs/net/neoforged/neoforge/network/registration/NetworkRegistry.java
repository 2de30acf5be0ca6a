// Plain stand-in of net.neoforged.neoforge.network.registration.NetworkRegistry (NeoForge): the registered payloads, by type id.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    /** Payloads registered with playToClient. */
    public static final Map<ResourceLocation, Entry<?>> CLIENTBOUND = new ConcurrentHashMap<>();

    /**
     * The version is only stored; NeoForge compares payload versions when client and server
     * negotiate, and this stub never does.
     */
    public record Entry<T extends net.minecraft.network.protocol.common.custom.CustomPacketPayload>(
        String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private NetworkRegistry() {}
}
