package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/** Stand-in for Brigadier's Command: what a literal runs; returns its result count. */
public interface Command<S> {
    /**
     * Brigadier's run may throw CommandSyntaxException.
     */
    int run(CommandContext<S> context);
}
