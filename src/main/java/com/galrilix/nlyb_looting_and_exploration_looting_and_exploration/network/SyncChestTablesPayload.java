/*
 * Carries two maps over the network, both keyed by chest loot table id and both holding lists of
 * ids: one lists structures and the other lists the rarest items for each table. Both maps use the
 * same map codec and are written and read in a fixed order, tableToStructures first and then
 * rarestItemsByTable, so sender and receiver agree only while that order holds.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Map of chest loot table ID to list of structure IDs, and for each table, the list of rarest items.
 */
public record SyncChestTablesPayload(
    Map<ResourceLocation, List<ResourceLocation>> tableToStructures,
    Map<ResourceLocation, List<ResourceLocation>> rarestItemsByTable) implements CustomPacketPayload {

    /**
     * The id that type() returns for this payload, built under the mod's own namespace.
     */
    public static final Type<SyncChestTablesPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("nlyb_looting_and_exploration", "sync_chest_tables"));

    /**
     * Each entry is written as a key id followed by a list of ids. Decoding builds a HashMap, so
     * the entry order on the receiving side is not kept.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Map<ResourceLocation, List<ResourceLocation>>> MAP_CODEC = ByteBufCodecs
        .map(HashMap::new, ResourceLocation.STREAM_CODEC, ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncChestTablesPayload> STREAM_CODEC = StreamCodec.composite(
        MAP_CODEC, SyncChestTablesPayload::tableToStructures,
        MAP_CODEC, SyncChestTablesPayload::rarestItemsByTable,
        SyncChestTablesPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
