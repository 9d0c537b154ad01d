// Stand-in for Minecraft 26.1's StaticCache2D; no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

/// A square of values around a center chunk, filled once when made.
public class class_9762<T> {
    private final int minX, minZ, side;
    private final Object[] values;

    private class_9762(int minX, int minZ, int side) {
        this.minX = minX;
        this.minZ = minZ;
        this.side = side;
        this.values = new Object[side * side];
    }

    public static <T> class_9762<T> method_60483(int centerX, int centerZ, int radius, class_9763<T> factory) {
        var cache = new class_9762<T>(centerX - radius, centerZ - radius, 2 * radius + 1);
        for (int z = 0; z < cache.side; z++)
            for (int x = 0; x < cache.side; x++) cache.values[z * cache.side + x] = factory.get(cache.minX + x, cache.minZ + z);
        return cache;
    }

    public boolean method_60485(int x, int z) {
        return x >= minX && z >= minZ && x < minX + side && z < minZ + side;
    }

    /// The value at x, z; null outside the square.
    @SuppressWarnings("unchecked")
    public T method_60482(int x, int z) {
        // Minecraft's StaticCache2D throws outside the square instead of returning null.
        return method_60485(x, z) ? (T) values[(z - minZ) * side + x - minX] : null;
    }

    @FunctionalInterface
    public interface class_9763<T> {
        T get(int x, int z);
    }
}
