// Stand-in for Minecraft 26.1's DerivedLevelData; no registry serves it. Only what this project calls.
package net.minecraft;

public record class_27(class_5219 field_24179, class_5268 field_139) implements class_5268 {
    @Override public long method_217() { return field_139.method_217(); }

    @Override public class_1267 method_207() { return field_24179.method_207(); }

    @Override public class_2338 method_56126() { return field_139.method_56126(); }
}
