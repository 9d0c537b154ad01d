// Stand-in for Minecraft 26.1's DataVersion; no registry serves it. Only what this project calls.
package net.minecraft;

public record class_6595(int method_38494) {}
