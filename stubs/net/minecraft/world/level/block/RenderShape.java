// Plain stand-in of net.minecraft.world.level.block.RenderShape (Minecraft 1.21.1): how a block state is drawn.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL }
