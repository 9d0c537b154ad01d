// Stand-in for Minecraft 26.1's Blender (blends new terrain into old chunks); no reachable registry
// serves Minecraft. Only the no-blending instance this project compares with.
package net.minecraft;

public class class_6748 {
    private static final class_6748 field_35501 = new class_6748();

    protected class_6748() {}

    /** The blender that blends nothing. */
    public static class_6748 method_39336() { return field_35501; }
}
