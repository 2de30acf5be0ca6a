// Plain stand-in of net.minecraft.world.level.material.Fluids (Minecraft 1.21.1): the vanilla fluids used here.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid EMPTY = new Fluid();
    public static final Fluid WATER = new Fluid();
}
