// Stand-in for Minecraft 26.1's UpgradeData; only members this project calls.
package net.minecraft;

public final class class_2843 {
    public static final class_2843 field_12950 = new class_2843();
}
