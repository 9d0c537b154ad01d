// Stand-in for Minecraft 26.1's FluidState; only members this project calls.
package net.minecraft;

public record class_3610(boolean method_15769) {}
