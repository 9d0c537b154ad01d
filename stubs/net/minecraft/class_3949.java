// Stand-in for Minecraft 26.1's ChunkProgressListener; no registry serves it. Only what this project calls.
package net.minecraft;

public interface class_3949 {
    void method_17669(class_1923 center);

    void method_17670(class_1923 pos, class_2806 status);

    void method_17675();

    void method_17671();
}
