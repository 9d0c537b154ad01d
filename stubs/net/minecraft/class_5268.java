// Stand-in for Minecraft 26.1's ServerLevelData; no registry serves it. Only what this project calls.
package net.minecraft;

public interface class_5268 {
    long method_217();

    class_1267 method_207();

    class_2338 method_56126();
}
