// Plain stand-in of com.mojang.serialization.codecs.RecordCodecBuilder (DataFixerUpper): builds a record codec from fields with getters.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import java.util.List;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return ((RecordCodecBuilder<O, O>) builder.apply(new Instance<>())).codec;
    }

    // Used by Products.Pn.apply: decodes every field then calls the constructor; encodes each field through its getter.
    public static <F, R> App<F, R> combine(List<? extends App<F, ?>> fields, Function<Object[], R> constructor) {
        List<RecordCodecBuilder<Object, Object>> fs = (List<RecordCodecBuilder<Object, Object>>) (List<?>) fields;
        MapCodec<R> codec = new MapCodec<>() {
            public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
                Object[] values = new Object[fs.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<Object> r = fs.get(i).codec.decode(ops, input);
                    // Decoding stops at the first failing field and returns that error alone,
                    // while DataFixerUpper's RecordCodecBuilder decodes every field and merges
                    // their errors.
                    if (r.isError()) return (DataResult<R>) (DataResult<?>) r;
                    values[i] = r.getOrThrow();
                }
                return DataResult.success(constructor.apply(values));
            }

            public <T> RecordBuilder<T> encode(R input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                for (RecordCodecBuilder<Object, Object> f : fs) f.codec.encode(f.getter.apply(input), ops, prefix);
                return prefix;
            }
        };
        return (App<F, R>) (App<?, ?>) new RecordCodecBuilder<Object, R>(o -> (R) o, codec);
    }

    public static final class Mu<O> {
    }

    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<Mu<O>, T1, T2> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }
    }
}
