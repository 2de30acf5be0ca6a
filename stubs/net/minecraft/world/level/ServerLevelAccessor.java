// Plain stand-in of net.minecraft.world.level.ServerLevelAccessor (Minecraft 1.21.1): a level accessor backed by a server level.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
