/*
 * Rewrites a class_6953 router so that every function reached two or more times is replaced, at
 * each use, by one shared marker built by class_6916.method_40507. wrap walks the router twice
 * with method_41544: the first pass counts uses and returns each function unchanged, and the
 * second substitutes. Constants (class_6923) and existing markers (class_6927) are left as they
 * are. of keeps one rewrite per router in a weak-keyed map.
 */
package com.example.pregen.terrain;

import com.google.common.collect.MapMaker;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_6910;
import net.minecraft.class_6916;
import net.minecraft.class_6953;

/** A router whose inputs used more than once are cache-once markers: computed once per position. */
public final class OnceInputs {
    public static volatile boolean enabled = true;

    private static final Map<class_6953, class_6953> BY_ROUTER = new MapMaker().weakKeys().makeMap();

    private OnceInputs() {}

    /** Made once per router. */
    public static class_6953 of(class_6953 router) {
        return BY_ROUTER.computeIfAbsent(router, OnceInputs::wrap);
    }

    private static class_6953 wrap(class_6953 router) {
        Map<class_6910, Integer> uses = new HashMap<>();
        router.method_41544(f -> {
            // Uses are counted by their plain form, so a function already inside a marker and its
            // bare form count as one input; for example, one function reached from two places
            // counts 2.
            if (worthCaching(f)) uses.merge(plain(f), 1, Integer::sum);
            return f;
        });
        // One marker per input, so every use gets the same one.
        Map<class_6910, class_6910> once = new HashMap<>();
        return router.method_41544(f -> {
            if (!worthCaching(f)) return f;
            class_6910 key = plain(f);
            // A count of 0 or 1 keeps f. With 2 or more, the first use builds the marker around f
            // and every later use gets that same instance.
            return uses.getOrDefault(key, 0) < 2 ? f : once.computeIfAbsent(key, _ -> class_6916.method_40507(f));
        });
    }

    /** Constants cost nothing and markers cache already. */
    private static boolean worthCaching(class_6910 f) {
        return !(f instanceof class_6916.class_6923) && !(f instanceof class_6916.class_6927);
    }

    /** {@code f} without cache-once markers, so uses compare equal before and after wrapping. */
    private static class_6910 plain(class_6910 f) {
        return f.method_40469(g -> g instanceof class_6916.class_6927 marker
                && marker.comp_383() == class_6916.class_6927.class_6928.field_36565 ? marker.comp_469() : g);
    }
}
