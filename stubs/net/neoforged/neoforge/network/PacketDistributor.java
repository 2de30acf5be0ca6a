// Plain stand-in of net.neoforged.neoforge.network.PacketDistributor (NeoForge): loopback delivery, each payload encoded with its stream codec, decoded and handed to its client handler.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {}

    /**
     * Unlike NeoForge, which sends payloads over the player's connection, this stub encodes and
     * decodes each one in-process and runs its client handler at once on the calling thread, with
     * enqueueWork running its task inline too.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(player, payload);
        for (CustomPacketPayload p : payloads) deliver(player, p);
    }

    private static void deliver(ServerPlayer player, CustomPacketPayload payload) {
        NetworkRegistry.Entry<?> entry = NetworkRegistry.CLIENTBOUND.get(payload.type().id());
        if (entry == null) throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered to be sent to the client");
        deliver(player, entry, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(ServerPlayer player, NetworkRegistry.Entry<T> entry, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.server.registryAccess());
        try {
            entry.codec().encode(buf, (T) payload);
            T received = entry.codec().decode(buf);
            IPayloadContext context = task -> {
                task.run();
                return CompletableFuture.completedFuture(null);
            };
            entry.handler().handle(received, context);
        } finally {
            buf.release();
        }
    }
}
