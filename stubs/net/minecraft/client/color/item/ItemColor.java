// Plain stand-in of net.minecraft.client.color.item.ItemColor (Minecraft 1.21.1): ARGB tint of an item stack's tint layer.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
