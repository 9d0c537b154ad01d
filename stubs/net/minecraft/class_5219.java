// Stand-in for Minecraft 26.1's WorldData; no registry serves it. Only what this project calls.
package net.minecraft;

public interface class_5219 {
    class_5285 method_28057();

    boolean method_45556();

    class_5268 method_27859();

    class_1267 method_207();
}
