// Plain stand-in of net.minecraft.world.Container (Minecraft 1.21.1): indexed item storage that slots read and write (only what Slot uses).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    ItemStack removeItem(int slot, int amount);

    void setChanged();

    default int getMaxStackSize() {
        return 99;
    }
}
