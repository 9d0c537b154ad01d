// Stand-in for Minecraft 26.1's ChunkStatus; only members this project calls.
// Statuses the project names by field keep those names; the others have readable ones.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_2806 {
    private static final List<class_2806> ORDER = new ArrayList<>();

    public static final class_2806 EMPTY = new class_2806("empty");
    public static final class_2806 STRUCTURE_STARTS = new class_2806("structure_starts");
    public static final class_2806 STRUCTURE_REFERENCES = new class_2806("structure_references");
    public static final class_2806 field_12794 = new class_2806("biomes");
    public static final class_2806 NOISE = new class_2806("noise");
    public static final class_2806 SURFACE = new class_2806("surface");
    public static final class_2806 field_12801 = new class_2806("carvers");
    public static final class_2806 field_12795 = new class_2806("features");
    public static final class_2806 INITIALIZE_LIGHT = new class_2806("initialize_light");
    public static final class_2806 LIGHT = new class_2806("light");
    public static final class_2806 SPAWN = new class_2806("spawn");
    public static final class_2806 field_12803 = new class_2806("full");

    private final String id;
    private final int index;

    private class_2806(String id) {
        this.id = id;
        this.index = ORDER.size();
        ORDER.add(this);
    }

    public static List<class_2806> method_16558() { return List.copyOf(ORDER); }

    /// By id ("full" or "minecraft:full"); EMPTY for an unknown id.
    public static class_2806 method_12168(String id) {
        for (class_2806 status : ORDER) if (status.id.equals(id.replaceFirst("^minecraft:", ""))) return status;
        return EMPTY;
    }

    public int method_16559() { return index; }

    public boolean method_12165(class_2806 other) { return index >= other.index; }

    @Override public String toString() { return "minecraft:" + id; }
}
