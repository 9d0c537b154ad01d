// Stand-in for Minecraft 26.1's BossEvent; no registry serves it. Only what this project calls.
package net.minecraft;

public abstract class class_1259 {
    protected class_2561 field_5777;
    protected float field_5774 = 1.0F;

    /**
     * color and overlay are dropped in this stub; Minecraft's BossEvent stores both.
     */
    protected class_1259(class_2561 name, class_1260 color, class_1261 overlay) {
        field_5777 = name;
    }

    public void method_5413(class_2561 name) { field_5777 = name; }

    public void method_5408(float progress) { field_5774 = progress; }

    public enum class_1260 { field_5785 }

    public enum class_1261 { field_5795 }
}
