// Plain stand-in of net.minecraft.world.item.crafting.RecipeHolder (Minecraft 1.21.1): a recipe with its id.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
}
