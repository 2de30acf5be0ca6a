// Plain stand-in of net.neoforged.neoforge.capabilities.BlockCapability (NeoForge): a named capability queried on a block with a context.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;

    private BlockCapability(ResourceLocation name) { this.name = name; }

    /**
     * Ignores both classes; unlike NeoForge, repeated names yield distinct, unequal keys.
     */
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return new BlockCapability<>(name);
    }

    public static <T> BlockCapability<T, @Nullable Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return create(name, typeClass, Direction.class);
    }

    @Override public String toString() { return "BlockCapability{" + name + "}"; }
}
