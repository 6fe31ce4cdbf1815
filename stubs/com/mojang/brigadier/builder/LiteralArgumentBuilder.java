package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

/** Stand-in for Brigadier's LiteralArgumentBuilder: a command word and what it runs. */
public class LiteralArgumentBuilder<S> {
    /**
     * Brigadier keeps this private behind getLiteral().
     */
    public final String literal;
    public Command<S> command;

    private LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }
}
