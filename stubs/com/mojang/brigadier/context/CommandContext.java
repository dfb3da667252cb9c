// Stand-in for brigadier's context: the source and the arguments parsed so far.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return this.source;
    }

    public void putArgument(String name, Object value) {
        this.arguments.put(name, value);
    }

    public <V> V getArgument(String name, Class<V> type) {
        Object value = this.arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "'");
        // A value of the wrong type throws ClassCastException here, whereas brigadier throws
        // IllegalArgumentException.
        return type.cast(value);
    }
}
