// Plain stand-in of net.minecraft.resources.RegistryOps (Minecraft 1.21.1): DynamicOps that delegate to another format (no codec here reads the registries through it).
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;

public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
        // lookupProvider is ignored; the game's RegistryOps keeps it so codecs can look up
        // registry entries.
        return new RegistryOps<>(delegate);
    }

    public T empty() { return delegate.empty(); }

    public T createNumeric(Number i) { return delegate.createNumeric(i); }

    public T createBoolean(boolean value) { return delegate.createBoolean(value); }

    public T createString(String value) { return delegate.createString(value); }

    public T createList(Stream<T> input) { return delegate.createList(input); }

    public T createMap(Stream<Pair<T, T>> map) { return delegate.createMap(map); }

    public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }

    public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }

    public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }

    public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }

    public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }
}
