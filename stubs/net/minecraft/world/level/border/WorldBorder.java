// Plain stand-in of net.minecraft.world.level.border.WorldBorder (Minecraft 1.21.1): an unbounded border.
package net.minecraft.world.level.border;

public class WorldBorder {}
