/*
 * Lets a class_6910 visitor map each input of type class_6916.class_6927 only once. Memo wraps
 * another visitor and keeps each such input's result in an identity map, handing that same result
 * back on later visits. The static known and remember let outside code read and store results
 * through whatever visitor it holds. For any visitor that is not a Memo, known always returns null
 * and remember does nothing, so callers fall back to plain visiting. memoized and bypassesLookup
 * test the same type and give opposite answers.
 */
package com.example.pregen.terrain;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.class_6910;
import net.minecraft.class_6916;

/** Maps the caching markers a noise chunk turns into caches once per visitor, reusing the result. */
public final class NoiseChunkWrap {
    public static volatile boolean enabled = true;

    private NoiseChunkWrap() {}

    /** Whether results for {@code input} are remembered per visitor. */
    public static boolean memoized(class_6910 input) {
        return input instanceof class_6916.class_6927;
    }

    /** Functions the chunk wraps without building a cache, so its lookup table adds nothing. */
    public static boolean bypassesLookup(class_6910 function) {
        return !(function instanceof class_6916.class_6927);
    }

    /** The result remembered for {@code input} by {@code visitor}, or null; only a Memo remembers. */
    public static class_6910 known(class_6910.class_6915 visitor, class_6910 input) {
        return visitor instanceof Memo memo ? memo.results.get(input) : null;
    }

    public static void remember(class_6910.class_6915 visitor, class_6910 input, class_6910 result) {
        if (visitor instanceof Memo memo) memo.results.put(input, result);
    }

    /** A visitor that maps each memoized input once and hands back the same result after. */
    public static final class Memo implements class_6910.class_6915 {
        private final class_6910.class_6915 visitor;
        // By identity; used by the chunk's own thread.
        private final Map<class_6910, class_6910> results = new IdentityHashMap<>();

        public Memo(class_6910.class_6915 visitor) {
            this.visitor = visitor;
        }

        @Override
        public class_6910 apply(class_6910 input) {
            // Inputs of other types go to the wrapped visitor on every visit, so only class_6927
            // instances ever enter the map.
            if (!memoized(input)) return visitor.apply(input);
            class_6910 result = results.get(input);
            // A null result counts as absent, so a null from the wrapped visitor is asked for
            // again on the next visit. Keys compare by identity, so two equal but distinct inputs
            // each get their own call.
            if (result == null) {
                result = visitor.apply(input);
                results.put(input, result);
            }
            return result;
        }
    }
}
