// Stand-in for Minecraft 26.1's WorldGenerationContext (min y and height of generation); no reachable registry
// serves Minecraft. Only named (as a parameter type) by this project.
package net.minecraft;

public final class class_5868 {
    private class_5868() {}
}
