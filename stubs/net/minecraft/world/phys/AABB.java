// Plain stand-in of net.minecraft.world.phys.AABB (Minecraft 1.21.1): an axis-aligned box.
package net.minecraft.world.phys;

public class AABB {
}
