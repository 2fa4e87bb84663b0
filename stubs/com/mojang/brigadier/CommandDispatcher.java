// Stand-in for the host (Brigadier): keeps the command tree and runs a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    // Words are split by spaces; literals are tried before arguments; nothing runs unless the whole line parses.
    public int execute(String input, S source) throws CommandSyntaxException {
        String line = input.trim();
        // Leading, trailing and repeated spaces are tolerated here, while Brigadier expects
        // exactly one space between arguments and rejects extra ones.
        String[] words = line.isEmpty() ? new String[0] : line.split(" +");
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (int i = 0; i < words.length; i++) {
            CommandNode<S> next = null;
            CommandSyntaxException argumentError = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode<S> literal && child.canUse(source) && literal.getLiteral().equals(words[i])) {
                    next = child;
                    break;
                }
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null) break;
                if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                    try {
                        // Each argument takes exactly one word, unlike Brigadier, where an
                        // argument type reads from the remaining input and may span several words.
                        arguments.put(argument.getName(), argument.getType().parse(words[i]));
                        next = child;
                    } catch (CommandSyntaxException error) {
                        if (argumentError == null) argumentError = error;
                    }
                }
            }
            if (next == null) {
                if (argumentError != null) throw argumentError;
                throw new CommandSyntaxException((i == 0 ? "Unknown or incomplete command" : "Incorrect argument for command")
                        + ": " + here(words, i + 1));
            }
            node = next;
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + here(words, words.length));
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private static String here(String[] words, int count) {
        return String.join(" ", Arrays.copyOf(words, count)) + "<--[HERE]";
    }
}
