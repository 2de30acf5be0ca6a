// Plain stand-in of net.minecraft.world.item.crafting.CraftingBookCategory (Minecraft 1.21.1): recipe book tab of a crafting recipe.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING,
    REDSTONE,
    EQUIPMENT,
    MISC
}
