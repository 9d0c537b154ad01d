// Stand-in for Minecraft 26.1's WorldOptions; no registry serves it. Only what this project calls.
package net.minecraft;

public record class_5285(long method_28028) {}
