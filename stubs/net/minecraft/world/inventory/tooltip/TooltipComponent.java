// Plain stand-in of net.minecraft.world.inventory.tooltip.TooltipComponent (Minecraft 1.21.1): extra tooltip image data (none used here).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
