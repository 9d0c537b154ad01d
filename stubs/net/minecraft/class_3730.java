// Stand-in for Minecraft 26.1's EntitySpawnReason; no registry serves it. Only what this project calls.
package net.minecraft;

public enum class_3730 {
    field_52444
}
