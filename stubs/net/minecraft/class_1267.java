// Stand-in for Minecraft 26.1's Difficulty; no registry serves it. Only what this project calls.
package net.minecraft;

public enum class_1267 { PEACEFUL, EASY, NORMAL, HARD }
