// Stand-in for Voxy's WorldIdentifier; no reachable registry serves Voxy. Only the members this project calls.
package me.cortex.voxy.commonImpl;

import net.minecraft.class_1937;

public record WorldIdentifier(String dimension) {
    public static WorldIdentifier of(class_1937 level) {
        return new WorldIdentifier(level.method_27983().method_29177().toString());
    }
}
