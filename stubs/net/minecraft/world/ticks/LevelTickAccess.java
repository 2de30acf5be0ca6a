// Plain stand-in of net.minecraft.world.ticks.LevelTickAccess (Minecraft 1.21.1): scheduled tick access (nothing is scheduled here).
package net.minecraft.world.ticks;

public interface LevelTickAccess<T> {}
