// Plain stand-in of net.minecraft.world.item.crafting.RecipeInput (Minecraft 1.21.1): the items a recipe is matched against.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface RecipeInput {
    ItemStack getItem(int index);

    int size();
}
