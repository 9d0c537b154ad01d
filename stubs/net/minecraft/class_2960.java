// Stand-in for Minecraft 26.1's ResourceLocation (namespace:path); only members this project calls.
package net.minecraft;

public record class_2960(String method_12836, String method_12832) {
    public class_2960 {
        if (!method_12836.matches("[a-z0-9_.-]+") || !method_12832.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Invalid id " + method_12836 + ":" + method_12832);
        }
    }

    /// "ns:path", or "path" for minecraft:path; IllegalArgumentException when invalid.
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        // An id starting with a colon throws here; Minecraft reads it as minecraft:path.
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override public String toString() { return method_12836 + ":" + method_12832; }
}
