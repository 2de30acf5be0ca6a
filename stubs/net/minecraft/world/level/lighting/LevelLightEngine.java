// Plain stand-in of net.minecraft.world.level.lighting.LevelLightEngine (Minecraft 1.21.1): light engine handle (no light is computed here).
package net.minecraft.world.level.lighting;

public class LevelLightEngine {}
