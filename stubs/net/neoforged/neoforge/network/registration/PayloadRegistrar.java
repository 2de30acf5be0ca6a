// Plain stand-in of net.neoforged.neoforge.network.registration.PayloadRegistrar (NeoForge): records each payload's stream codec and handler.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        // NeoForge rejects a second registration of the same payload id, but here put silently
        // replaces the earlier entry.
        NetworkRegistry.CLIENTBOUND.put(type.id(), new NetworkRegistry.Entry<>(version, reader, handler));
        return this;
    }
}
