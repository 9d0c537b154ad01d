// Stand-in for Minecraft 26.1's SurfaceSystem (builds the surface of a chunk); no reachable registry
// serves Minecraft. Only named by the mixins that hook it.
package net.minecraft;

public final class class_6724 {
    private class_6724() {}
}
