// Plain stand-in of net.minecraft.world.level.WorldGenLevel (Minecraft 1.21.1): the level a feature places blocks into.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
