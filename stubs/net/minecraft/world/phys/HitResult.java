// Plain stand-in of net.minecraft.world.phys.HitResult (Minecraft 1.21.1): where a ray hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) { this.location = location; }
}
