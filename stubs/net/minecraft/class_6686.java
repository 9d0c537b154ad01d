// Stand-in for Minecraft 26.1's SurfaceRules; no reachable registry serves Minecraft. Only the
// types this project names.
package net.minecraft;

public final class class_6686 {
    private class_6686() {}

    /** A surface rule source, as a noise generator's settings hold it. */
    public interface class_6708 {}
}
