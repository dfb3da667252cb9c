// Stand-in for brigadier's dispatcher: parses a typed line over the registered tree, runs or completes it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Returns the builder itself, whereas brigadier's register builds the command node and returns
     * that node.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        this.root.then(command);
        return command;
    }

    public LiteralArgumentBuilder<S> getRoot() {
        return this.root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = this.parse(input, context);
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: '" + input + "'");
        return node.getCommand().run(context);
    }

    /**
     * What may follow a partly typed line: the matching literals, and what an argument suggests.
     */
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int last = input.lastIndexOf(' ') + 1;
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = this.parse(input.substring(0, last), context);
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(last));
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.getRequirement().test(source)) continue;
            // In this stub, literals match the typed prefix case-sensitively, whereas brigadier
            // compares both in lower case.
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().startsWith(builder.getRemaining())) {
                builder.suggest(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                ((RequiredArgumentBuilder<S, ?>) argument).getSuggestionsProvider().getSuggestions(context, builder);
            }
        }
        // This stub waits for the future and returns the list, whereas brigadier's method returns
        // the CompletableFuture itself.
        return builder.buildFuture().join();
    }

    /**
     * Throws at the first word that no child accepts, whereas brigadier's parse returns
     * ParseResults that hold the errors.
     */
    private ArgumentBuilder<S, ?> parse(String input, CommandContext<S> context) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        S source = context.getSource();
        ArgumentBuilder<S, ?> node = this.root;
        while (reader.canRead()) {
            int start = reader.getCursor();
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                reader.setCursor(start);
                try {
                    if (child.getRequirement().test(source) && child.parse(reader, context)) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) {
                throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command at '" + input.substring(start) + "'");
            }
            node = next;
        }
        return node;
    }
}
