// Plain stand-in of net.minecraft.world.item.TooltipFlag (Minecraft 1.21.1): whether advanced tooltips (F3+H) are on.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default NORMAL = new Default(false);

    record Default(boolean advanced) implements TooltipFlag {
    }
}
