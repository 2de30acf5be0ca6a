// Plain stand-in of net.minecraft.world.level.dimension.DimensionType (Minecraft 1.21.1): the dimension settings (none are read here).
package net.minecraft.world.level.dimension;

public final class DimensionType {}
