// Stand-in for Minecraft 26.1's PlayerList; no registry serves it. Only what this project calls.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_3324 {
    private final List<class_3222> field_14351 = new CopyOnWriteArrayList<>();

    public List<class_3222> method_14571() { return field_14351; }
}
