// Plain stand-in of net.neoforged.neoforge.registries.DeferredHolder (NeoForge): a holder of a registry entry that resolves once the entry is registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, id));
    }

    /** Binds from the given registry, or from the built-in registry of this key's registry. */
    @SuppressWarnings("unchecked")
    void bind(Registry<R> registry) {
        if (holder != null) return;
        // When the registry is absent, holder stays null and get throws the NullPointerException,
        // whereas NeoForge's get throws an IllegalStateException saying the registry is not
        // present.
        if (registry == null) registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
        if (registry != null) holder = registry.getHolder(key).orElse(null);
    }

    @SuppressWarnings("unchecked")
    @Override public T get() {
        bind(null);
        if (holder == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) holder.value();
    }

    @Override public R value() { return get(); }
    @Override public boolean isBound() { bind(null); return holder != null; }
    @Override public boolean is(TagKey<R> tag) { return isBound() && holder.is(tag); }

    public ResourceLocation getId() { return key.location(); }

    @Override public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && h.key.equals(key); }
    @Override public int hashCode() { return key.hashCode(); }
    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
