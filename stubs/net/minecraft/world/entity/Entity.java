// Plain stand-in of net.minecraft.world.entity.Entity (Minecraft 1.21.1): something with a level and a position (no movement or ticking here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private Vec3 position = Vec3.ZERO;

    // Stand-in constructor: the real one also takes the EntityType.
    protected Entity(Level level) { this.level = level; }

    public Level level() { return level; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(new Vec3(x, y, z)); }
}
