// Stand-in for DataFixerUpper's DynamicOps; only what this project's codecs need.
package com.mojang.serialization;

/// A data format. Plain values: String, Number, Boolean, byte[], int[], long[], List and Map<String, ?> of them.
public interface DynamicOps<T> {
    T create(Object plain);

    Object plain(T input);
}
