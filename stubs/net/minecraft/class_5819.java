// Stand-in for Minecraft 26.1's RandomSource; no reachable registry serves Minecraft. Only the
// members this project calls.
package net.minecraft;

public interface class_5819 {
    /** A number in 0..bound-1. */
    int method_43048(int bound);
}
