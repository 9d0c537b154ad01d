// Stand-in for Minecraft 26.1's CompoundTag (NBT compound); only members this project calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Optional;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final LinkedHashMap<String, class_2520> tags = new LinkedHashMap<>();

    /**
     * A null tag is stored in this stub; Minecraft's CompoundTag throws IllegalArgumentException
     * for it.
     */
    public class_2520 method_10566(String key, class_2520 tag) { return tags.put(key, tag); }

    public class_2520 method_10580(String key) { return tags.get(key); }

    public boolean method_10545(String key) { return tags.containsKey(key); }

    public void method_10551(String key) { tags.remove(key); }

    public Set<String> method_10541() { return tags.keySet(); }

    private void put(String key, Object value) { tags.put(key, new Value(value)); }

    public void method_10556(String key, boolean value) { put(key, (byte) (value ? 1 : 0)); }

    public void method_10567(String key, byte value) { put(key, value); }

    public void method_10569(String key, int value) { put(key, value); }

    public void method_10582(String key, String value) { put(key, value); }

    public void method_10570(String key, byte[] value) { put(key, value); }

    public void method_10564(String key, long[] value) { put(key, value); }

    private <T> Optional<T> get(String key, Class<T> type) {
        return tags.get(key) instanceof Value v && type.isInstance(v.value()) ? Optional.of(type.cast(v.value())) : Optional.empty();
    }

    public Optional<byte[]> method_10547(String key) { return get(key, byte[].class); }

    public Optional<long[]> method_10565(String key) { return get(key, long[].class); }

    public String method_68564(String key, String or) { return get(key, String.class).orElse(or); }

    public int method_68083(String key, int or) { return get(key, Number.class).map(Number::intValue).orElse(or); }

    public long method_68080(String key, long or) { return get(key, Number.class).map(Number::longValue).orElse(or); }

    public byte method_68562(String key, byte or) { return get(key, Number.class).map(Number::byteValue).orElse(or); }

    public boolean method_68566(String key, boolean or) { return get(key, Number.class).map(n -> n.byteValue() != 0).orElse(or); }

    /// The compound under key, or a new empty one (not added).
    public class_2487 method_68568(String key) { return tags.get(key) instanceof class_2487 c ? c : new class_2487(); }

    /// The list under key, or a new empty one (not added).
    public class_2499 method_68569(String key) { return tags.get(key) instanceof class_2499 l ? l : new class_2499(); }

    @Override public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        tags.forEach((k, v) -> copy.tags.put(k, v.method_10707()));
        return copy;
    }

    public class_2487 method_10553() { return method_10707(); }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && tags.equals(c.tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    /**
     * Prints the map's own form, not the SNBT text that Minecraft's CompoundTag gives.
     */
    @Override public String toString() { return tags.toString(); }
}
