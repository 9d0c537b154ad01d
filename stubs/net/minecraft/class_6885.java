// Stand-in for Minecraft 26.1's HolderSet; only members this project calls.
package net.minecraft;

public interface class_6885<T> {
    boolean method_40241(class_6880<T> holder);
}
