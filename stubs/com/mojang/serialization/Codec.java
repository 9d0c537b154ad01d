// Stand-in for DataFixerUpper's Codec; only members this project calls.
package com.mojang.serialization;

import java.util.function.Function;

/// Turns values into plain values (see DynamicOps) and back; decode throws on data it can't read.
public interface Codec<A> {
    Object encode(A value);

    A decode(Object plain);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(decode(ops.plain(input)));
        } catch (RuntimeException bad) {
            return DataResult.error(() -> "Can't decode " + input + ": " + bad);
        }
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try {
            return DataResult.success(ops.create(encode(value)));
        } catch (RuntimeException bad) {
            return DataResult.error(() -> "Can't encode " + value + ": " + bad);
        }
    }

    static <A> Codec<A> of(Function<? super A, Object> encoder, Function<Object, ? extends A> decoder) {
        return new Codec<>() {
            @Override public Object encode(A value) { return encoder.apply(value); }

            @Override public A decode(Object plain) { return decoder.apply(plain); }
        };
    }
}
