// Plain stand-in of net.minecraft.client.renderer.ItemBlockRenderTypes (Minecraft 1.21.1): block items draw cutout, other items translucent.
package net.minecraft.client.renderer;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

public class ItemBlockRenderTypes {
    public static RenderType getRenderType(ItemStack stack, boolean fabulous) {
        return stack.getItem() instanceof BlockItem ? RenderType.cutout() : RenderType.translucent();
    }
}
