// Stand-in for Minecraft 26.1's NoiseGeneratorSettings; no reachable registry
// serves Minecraft. Only named (as a parameter type) by this project.
package net.minecraft;

public final class class_5284 {
    private class_5284() {}
}
