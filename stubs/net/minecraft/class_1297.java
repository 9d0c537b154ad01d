// Stand-in for Minecraft 26.1's Entity; no registry serves it. Only what this project calls.
package net.minecraft;

/// Holds nothing: the host simulates no entities.
public final class class_1297 {}
