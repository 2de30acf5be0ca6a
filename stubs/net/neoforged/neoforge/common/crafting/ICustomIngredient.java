// Plain stand-in of net.neoforged.neoforge.common.crafting.ICustomIngredient (NeoForge): an ingredient with its own test.
package net.neoforged.neoforge.common.crafting;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

public interface ICustomIngredient {
    boolean test(ItemStack stack);

    Stream<ItemStack> getItems();

    default net.minecraft.world.item.crafting.Ingredient toVanilla() {
        return new net.minecraft.world.item.crafting.Ingredient(this);
    }
}
