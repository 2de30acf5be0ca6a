// Plain stand-in of net.minecraft.world.level.block.SoundType (Minecraft 1.21.1): a block's sound set (no sounds are played here).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOD = new SoundType();
    public static final SoundType STONE = new SoundType();
    public static final SoundType METAL = new SoundType();
}
