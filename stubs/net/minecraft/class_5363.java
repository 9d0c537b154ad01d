// Stand-in for Minecraft 26.1's LevelStem; no registry serves it. Only what this project calls.
package net.minecraft;

public record class_5363(class_6880<class_2874> comp_1012, class_2794 comp_1013) {}
