// Stand-in for Minecraft 26.1's Entity; no registry serves it. Only what this project calls.
package net.minecraft;

/// Only its saved data: the host simulates no entities.
public record class_1297(class_1937 level, class_2487 data) {}
