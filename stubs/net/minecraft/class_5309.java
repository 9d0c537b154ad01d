// Stand-in for Minecraft 26.1's NoiseSettings (noise min y, height and cell sizes); no reachable registry
// serves Minecraft. Only named (as a parameter type) by this project.
package net.minecraft;

public final class class_5309 {
    private class_5309() {}
}
