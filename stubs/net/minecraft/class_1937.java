// Stand-in for Minecraft 26.1's Level; no registry serves it. Only what this project calls.
package net.minecraft;

public abstract class class_1937 implements class_5539 {
    protected final class_5268 field_9232;
    private final class_5321<class_1937> field_25176;
    private final class_6880<class_2874> field_36402;

    protected class_1937(class_5268 data, class_5321<class_1937> key, class_6880<class_2874> type) {
        field_9232 = data;
        field_25176 = key;
        field_36402 = type;
    }

    public class_5321<class_1937> method_27983() { return field_25176; }

    public class_6880<class_2874> method_40134() { return field_36402; }

    @Override public int method_31607() { return field_36402.value().minY(); }

    @Override public int method_31605() { return field_36402.value().height(); }

    public long method_8532() { return field_9232.method_217(); }

    public class_1267 method_8407() { return field_9232.method_207(); }

    public class_2338 method_43126() { return field_9232.method_56126(); }

    public float method_30272() { return class_2874.field_24752[(int) (method_8532() / 24000L % 8L + 8L) % 8]; }
}
