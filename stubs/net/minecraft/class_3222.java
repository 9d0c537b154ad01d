// Stand-in for Minecraft 26.1's ServerPlayer; no registry serves it. Only what this project calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/// permissionLevel: 4 for an operator, 0 otherwise.
public record class_3222(GameProfile method_7334, int permissionLevel) {
    public boolean method_64475(int level) { return permissionLevel >= level; }
}
