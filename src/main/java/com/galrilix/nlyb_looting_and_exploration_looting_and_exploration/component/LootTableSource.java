/*
 * Holds the id of a loot table as a data component value. Both codecs map it to and from a bare
 * resource location, so saved data and network packets carry just the id with no wrapper around
 * it.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record LootTableSource(ResourceLocation tableId) {
    public static final Codec<LootTableSource> CODEC =
        ResourceLocation.CODEC.xmap(LootTableSource::new, LootTableSource::tableId);

    public static final StreamCodec<ByteBuf, LootTableSource> STREAM_CODEC =
        ByteBufCodecs.fromCodec(ResourceLocation.CODEC)
            .map(LootTableSource::new, LootTableSource::tableId);
}
