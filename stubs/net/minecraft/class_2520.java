// Stand-in for Minecraft 26.1's Tag (NBT element); only members this project calls.
package net.minecraft;

import java.util.Arrays;
import java.util.Objects;

public interface class_2520 {
    class_2520 method_10707();

    /// A single value: Byte, Integer, Long, Double, String, byte[] or long[].
    record Value(Object value) implements class_2520 {
        @Override public Value method_10707() {
            return switch (value) {
                case byte[] a -> new Value(a.clone());
                case long[] a -> new Value(a.clone());
                default -> this;
            };
        }

        @Override public boolean equals(Object o) { return o instanceof Value v && Objects.deepEquals(value, v.value); }

        @Override public int hashCode() { return Arrays.deepHashCode(new Object[] {value}); }
    }
}
