// Plain stand-in of net.minecraft.core.HolderGetter (Minecraft 1.21.1): looks holders and tags up by key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);
}
