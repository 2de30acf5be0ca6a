// Plain stand-in of net.minecraft.world.item.crafting.RecipeSerializer (Minecraft 1.21.1): the JSON and network codecs of a recipe type.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface RecipeSerializer<T extends Recipe<?>> {
    // The vanilla shaped and shapeless codecs are not modelled: these two only name the serializer.
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = unmodelled();
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = unmodelled();

    MapCodec<T> codec();

    StreamCodec<RegistryFriendlyByteBuf, T> streamCodec();

    private static <T extends Recipe<?>> RecipeSerializer<T> unmodelled() {
        return new RecipeSerializer<>() {
            @Override
            public MapCodec<T> codec() {
                throw new UnsupportedOperationException("vanilla recipe codecs are not part of the stand-in");
            }

            @Override
            public StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() {
                throw new UnsupportedOperationException("vanilla recipe codecs are not part of the stand-in");
            }
        };
    }
}
