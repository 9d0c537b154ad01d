/*
 * Decides per mixin whether it is applied, from the MinecraftVersion flags and from whether a
 * target class can be found. Every other hook is empty or returns null, adding no mixins or refmap
 * of its own.
 */
package com.example.pregen;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/// Picks, of each mixin pair, the one written for the running Minecraft version, and applies
/// `RecursiveVisitorMixin` only where its target class exists.
public final class PreGenMixinPlugin implements IMixinConfigPlugin {
    @Override
    public void onLoad(String mixinPackage) {}

    @Override
    public String getRefMapperConfig() { return null; }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Suffix checks come first: a mixin ending in 261Mixin applies only when MINECRAFT_26_2 is
        // false, and one ending in 262Mixin only when it is true.
        if (mixinClassName.endsWith("261Mixin")) return !MinecraftVersion.MINECRAFT_26_2;
        if (mixinClassName.endsWith("262Mixin")) return MinecraftVersion.MINECRAFT_26_2;
        if (mixinClassName.endsWith(".RecursiveVisitorMixin")) {
            try {
                // A ClassNotFoundException from this lookup skips the mixin.
                MinecraftVersion.recursiveVisitor();
                return true;
            } catch (ClassNotFoundException _) {
                return false;
            }
        }
        // Mixins matching no rule always apply.
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

    @Override
    public List<String> getMixins() { return null; }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
}
