// Stand-in for Minecraft 26.1's Commands; no registry serves it. Only what this project calls.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.slf4j.LoggerFactory;

public class class_2170 {
    private final CommandDispatcher<class_2168> field_9832 = new CommandDispatcher<>();

    public CommandDispatcher<class_2168> method_9235() { return field_9832; }

    /// Runs a command line (a leading "/" is dropped); an error goes back to the source as a failure.
    public void method_44252(class_2168 source, String command) {
        try {
            field_9832.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException failure) {
            source.method_9213(class_2561.method_43470(failure.getMessage()));
        } catch (RuntimeException failure) {
            LoggerFactory.getLogger("Commands").error("Command '{}' failed", command, failure);
            source.method_9213(class_2561.method_43470("Command failed: " + failure));
        }
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public enum class_5364 { DEDICATED }
}
