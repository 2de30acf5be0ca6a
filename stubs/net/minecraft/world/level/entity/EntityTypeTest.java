// Plain stand-in of net.minecraft.world.level.entity.EntityTypeTest (Minecraft 1.21.1): a typed entity filter.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {}
