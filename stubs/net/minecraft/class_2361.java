// Stand-in for Minecraft 26.1's IdMapper; only members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class class_2361<T> implements class_2359<T> {
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> ids = new IdentityHashMap<>();

    public synchronized void method_10205(T value) {
        ids.put(value, byId.size());
        byId.add(value);
    }

    @Override public int method_10206(T value) { return ids.getOrDefault(value, -1); }

    /**
     * An id out of range throws here, unlike Minecraft's IdMapper, which returns null.
     */
    @Override public T method_10200(int id) { return byId.get(id); }

    @Override public int method_10204() { return byId.size(); }
}
