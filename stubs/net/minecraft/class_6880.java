// Stand-in for Minecraft 26.1's Holder; only members this project calls.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public interface class_6880<T> {
    T value();

    Optional<class_5321<T>> method_40230();

    default boolean method_40224(Predicate<class_5321<T>> test) { return method_40230().map(test::test).orElse(false); }

    static <T> class_6880<T> method_40223(T value) { return new class_6881<>(value); }

    record class_6881<T>(T value) implements class_6880<T> {
        @Override public Optional<class_5321<T>> method_40230() { return Optional.empty(); }
    }

    /**
     * Always holds its value, unlike the game's Reference, whose value() throws until its registry
     * binds it.
     */
    record class_6883<T>(class_5321<T> key, T value) implements class_6880<T> {
        @Override public Optional<class_5321<T>> method_40230() { return Optional.of(key); }
    }
}
