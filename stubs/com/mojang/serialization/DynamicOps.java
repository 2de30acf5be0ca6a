// Plain stand-in of com.mojang.serialization.DynamicOps (DataFixerUpper): reads and writes one tree format (maps, lists, strings, numbers, booleans).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number i);

    default T createBoolean(boolean value) {
        return createNumeric((byte) (value ? 1 : 0));
    }

    T createString(String value);

    T createList(Stream<T> input);

    T createMap(Stream<Pair<T, T>> map);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(s -> {
            List<Pair<T, T>> entries = s.toList();
            return new MapLike<T>() {
                public T get(String key) {
                    for (Pair<T, T> e : entries) {
                        if (getStringValue(e.getFirst()).result().filter(key::equals).isPresent()) return e.getSecond();
                    }
                    return null;
                }

                public Stream<Pair<T, T>> entries() {
                    return entries.stream();
                }
            };
        });
    }

    // Generic walk: maps, lists, numbers, strings, booleans in that order; anything else becomes empty.
    default <U> U convertTo(DynamicOps<U> outOps, T input) {
        // One shared walk serves every format here, whereas in the library convertTo is abstract
        // and each ops class writes its own.
        if (input == null || input.equals(empty())) return outOps.empty();
        Optional<Stream<Pair<T, T>>> map = getMapValues(input).result();
        if (map.isPresent()) {
            return outOps.createMap(map.get().map(p -> Pair.of(convertTo(outOps, p.getFirst()), convertTo(outOps, p.getSecond()))));
        }
        Optional<Stream<T>> list = getStream(input).result();
        if (list.isPresent()) return outOps.createList(list.get().map(e -> convertTo(outOps, e)));
        Optional<Number> number = getNumberValue(input).result();
        if (number.isPresent()) return outOps.createNumeric(number.get());
        Optional<String> string = getStringValue(input).result();
        if (string.isPresent()) return outOps.createString(string.get());
        return getBooleanValue(input).result().map(outOps::createBoolean).orElseGet(outOps::empty);
    }
}
