// Stand-in for Minecraft 26.1's Registry; only members this project calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_5321<T>, class_6880.class_6883<T>> holders = new LinkedHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) { this.key = key; }

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        // A repeated key replaces the holder in this stub; Minecraft's registry refuses a
        // duplicate key.
        registry.holders.put(key, new class_6880.class_6883<>(key, value));
        return value;
    }

    public class_5321<? extends class_2378<T>> method_46765() { return key; }

    public Optional<class_6880.class_6883<T>> method_46746(class_5321<T> key) { return Optional.ofNullable(holders.get(key)); }

    public class_6880.class_6883<T> method_46747(class_5321<T> key) {
        return method_46746(key).orElseThrow(() -> new IllegalStateException("Missing " + key));
    }
}
