// Plain stand-in of net.minecraft.world.level.BlockAndTintGetter (Minecraft 1.21.1): block reads plus shading and light.
package net.minecraft.world.level;

import net.minecraft.core.Direction;
import net.minecraft.world.level.lighting.LevelLightEngine;

public interface BlockAndTintGetter extends BlockGetter {
    float getShade(Direction direction, boolean shade);
    LevelLightEngine getLightEngine();
}
