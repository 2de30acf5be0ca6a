// Plain stand-in of net.minecraft.world.level.material.FluidState (Minecraft 1.21.1): the fluid in a block position.
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }
}
