// Stand-in for Minecraft 26.1's DifficultyInstance; no registry serves it. Only what this project calls.
package net.minecraft;

public record class_1266(class_1267 method_5454, long dayTime, long inhabitedTime, float moonSize) {}
