/*
 * Holds the id of a sapling as a data component value; both codecs map it to and from a bare
 * resource location, so the saved and network forms are just that id.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record TreeSpecies(ResourceLocation saplingId) {
    public static final Codec<TreeSpecies> CODEC =
        ResourceLocation.CODEC.xmap(TreeSpecies::new, TreeSpecies::saplingId);

    public static final StreamCodec<ByteBuf, TreeSpecies> STREAM_CODEC =
        ByteBufCodecs.fromCodec(ResourceLocation.CODEC)
            .map(TreeSpecies::new, TreeSpecies::saplingId);
}
