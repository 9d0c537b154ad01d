// Stand-in for Brigadier; no registry serves it. Only what this project calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;

/// Walks the tree word by word; an argument parses the next word (a greedy one the rest).
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, _ -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        var arguments = new HashMap<String, Object>();
        CommandNode<S> node = root;
        String rest = input;
        while (!rest.isEmpty()) {
            int space = rest.indexOf(' ');
            String word = space < 0 ? rest : rest.substring(0, space);
            CommandNode<S> next = null;
            CommandSyntaxException failure = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child.getType() == null) {
                    if (!child.getName().equals(word)) continue;
                } else {
                    String text = child.getType().greedy() ? rest : word;
                    try {
                        arguments.put(child.getName(), child.getType().parse(text));
                        word = text;
                    } catch (CommandSyntaxException e) {
                        failure = e;
                        continue;
                    }
                }
                next = child;
                // The first child that matches is kept, with no backtracking, unlike Brigadier,
                // which tries every usable matching child and keeps the parse that reads furthest.
                break;
            }
            if (next == null) {
                if (failure != null) throw failure;
                throw new CommandSyntaxException((node == root ? "Unknown or incomplete command: " : "Incorrect argument for command: ") + input);
            }
            node = next;
            rest = word.length() < rest.length() ? rest.substring(word.length() + 1) : "";
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
