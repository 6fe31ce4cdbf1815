/*
 * Only exact literals run; unknown input throws IllegalArgumentException, not Brigadier's
 * CommandSyntaxException.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Brigadier's CommandDispatcher: literal commands without arguments. */
public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> commands = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) { commands.put(command.literal, command); }

    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> command = commands.get(input.trim());
        if (command == null || command.command == null) throw new IllegalArgumentException("Unknown command: " + input);
        return command.command.run(new CommandContext<>(source));
    }
}
