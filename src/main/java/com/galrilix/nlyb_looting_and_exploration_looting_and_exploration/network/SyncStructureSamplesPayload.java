/*
 * Carries raw sampled structure data as byte arrays keyed by chest loot table id, preceded on the
 * wire by a boolean begin flag. The codec writes and reads the flag first and the map second, in
 * the same order as the record components, and the decoded map is a HashMap.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Map of chest loot table ID to sampled structure data bytes (each entry at most 1 MiB), plus a {@code begin} flag.
 */
public record SyncStructureSamplesPayload(
    boolean begin,
    Map<ResourceLocation, byte[]> samples) implements CustomPacketPayload {

    public static final Type<SyncStructureSamplesPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("nlyb_looting_and_exploration", "sync_structure_samples"));

    /**
     * The byteArray limit of 1024 * 1024 caps each single value at 1 MiB; the map as a whole has
     * no cap here.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncStructureSamplesPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL, SyncStructureSamplesPayload::begin,
        ByteBufCodecs.map(HashMap::new, ResourceLocation.STREAM_CODEC, ByteBufCodecs.byteArray(1024 * 1024)), SyncStructureSamplesPayload::samples,
        SyncStructureSamplesPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
