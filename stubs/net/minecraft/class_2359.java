// Stand-in for Minecraft 26.1's IdMap (values by their int ids); no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

public interface class_2359<T> {
    /// The value's id, or -1.
    int method_10206(T value);

    T method_10200(int id);

    int method_10204();
}
