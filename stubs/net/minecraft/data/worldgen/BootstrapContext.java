// Plain stand-in of net.minecraft.data.worldgen.BootstrapContext (Minecraft 1.21.1): where vanilla data-driven entries register themselves (the server implements it).
package net.minecraft.data.worldgen;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public interface BootstrapContext<T> {
    // Simplified: the real one also takes a Lifecycle.
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> key);
}
