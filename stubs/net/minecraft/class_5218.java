// Stand-in for Minecraft 26.1's LevelResource; no registry serves it. Only what this project calls.
package net.minecraft;

public record class_5218(String method_27423) {
    public static final class_5218 field_24188 = new class_5218(".");
}
