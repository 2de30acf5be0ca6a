// Plain stand-in of net.minecraft.world.level.ItemLike (Minecraft 1.21.1): anything that names an item (items, blocks, deferred holders).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
