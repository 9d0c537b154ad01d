// Stand-in for Brigadier; no registry serves it. Only what this project calls.
package com.mojang.brigadier.context;

import java.util.Map;

public record CommandContext<S>(S getSource, Map<String, Object> arguments) {
    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A wrong type throws ClassCastException here, unlike Brigadier, which throws
        // IllegalArgumentException.
        return type.cast(value);
    }
}
