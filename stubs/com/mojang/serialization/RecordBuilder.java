// Plain stand-in of com.mojang.serialization.RecordBuilder (DataFixerUpper): collects map entries while encoding a record, keeping the first error.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final List<Pair<T, T>> entries = new ArrayList<>();
    private DataResult<?> error;

    public RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public RecordBuilder<T> add(String key, T value) {
        entries.add(Pair.of(ops.createString(key), value));
        return this;
    }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.result().ifPresent(v -> add(key, v));
        return withErrorsFrom(value);
    }

    public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
        // Only the first error is kept and later ones are dropped, whereas DataFixerUpper's record
        // builders merge the messages of every error.
        if (error == null && result.isError()) error = result;
        return this;
    }

    @SuppressWarnings("unchecked")
    public DataResult<T> build(T prefix) {
        if (error != null) return (DataResult<T>) error;
        if (prefix == null || prefix.equals(ops.empty())) return DataResult.success(ops.createMap(entries.stream()));
        return ops.getMapValues(prefix).map(s -> ops.createMap(Stream.concat(s, entries.stream())));
    }
}
