// Stand-in for Minecraft 26.1's BossEvent; no registry serves it. Only what this project calls.
package net.minecraft;

public abstract class class_1259 {
    protected class_2561 field_5777;
    protected float field_5774 = 1.0F;
    protected class_1260 field_5778;
    protected class_1261 field_5779;

    protected class_1259(class_2561 name, class_1260 color, class_1261 overlay) {
        field_5777 = name;
        field_5778 = color;
        field_5779 = overlay;
    }

    public void method_5413(class_2561 name) { field_5777 = name; }

    public void method_5408(float progress) { field_5774 = progress; }

    public enum class_1260 { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum class_1261 { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
