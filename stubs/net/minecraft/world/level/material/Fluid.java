// Plain stand-in of net.minecraft.world.level.material.Fluid (Minecraft 1.21.1): a fluid type with one state (no flow here).
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public final FluidState defaultFluidState() { return defaultState; }
}
