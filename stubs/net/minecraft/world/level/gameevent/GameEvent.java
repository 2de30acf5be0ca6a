// Plain stand-in of net.minecraft.world.level.gameevent.GameEvent (Minecraft 1.21.1): a vibration game event and its context.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class GameEvent {
    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {}
}
