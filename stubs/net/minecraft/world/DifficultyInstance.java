// Plain stand-in of net.minecraft.world.DifficultyInstance (Minecraft 1.21.1): local difficulty (none is computed here).
package net.minecraft.world;

public class DifficultyInstance {}
