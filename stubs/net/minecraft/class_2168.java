// Stand-in for Minecraft 26.1's CommandSourceStack; no registry serves it. Only what this project calls.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/// output receives each reply line; the player is null for the console.
public record class_2168(Consumer<String> output, class_3218 method_9225, int permission, String method_9214,
        MinecraftServer method_9211, class_3222 method_44023) {
    public boolean method_9259(int level) { return permission >= level; }

    /// broadcast is ignored: the host has no other operators to tell.
    public void method_9226(Supplier<class_2561> message, boolean broadcast) { output.accept(message.get().getString()); }

    public void method_9213(class_2561 message) { output.accept(message.getString()); }
}
