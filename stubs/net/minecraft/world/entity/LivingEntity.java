// Plain stand-in of net.minecraft.world.entity.LivingEntity (Minecraft 1.21.1): a living entity (no health or equipment here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level) { super(level); }
}
