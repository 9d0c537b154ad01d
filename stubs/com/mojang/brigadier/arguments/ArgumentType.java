// Stand-in for Brigadier; no registry serves it. Only what this project calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /// Reads the argument's text: one word, or the rest of the line when greedy.
    T parse(String text) throws CommandSyntaxException;

    default boolean greedy() { return false; }
}
