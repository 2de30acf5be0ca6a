// Plain stand-in of net.minecraft.world.level.storage.LevelData (Minecraft 1.21.1): level data handle (no values are read here).
package net.minecraft.world.level.storage;

public interface LevelData {}
