// Stand-in for Minecraft 26.1's DensityFunctions (density function types and factories); no
// reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

public final class class_6916 {
    private class_6916() {}

    public static class_6910 method_40479() { return class_6923.field_36553; }

    public static class_6910 method_40480(double value) { return new class_6923(value); }

    /** add(a, b). */
    public static class_6910 method_40486(class_6910 a, class_6910 b) { return new class_6917(a, b); }

    /** cacheOnce(f): a marker a noise chunk turns into a once-per-position cache. */
    public static class_6910 method_40507(class_6910 f) { return new class_6927(class_6927.class_6928.field_36565, f); }

    /** Noise at shifted x and z, y unshifted and unscaled. */
    public static class_6910 method_40487(class_6910 shiftX, class_6910 shiftZ, double xzScale,
            class_6880<class_5216.class_5487> noise) {
        return new class_6940(shiftX, method_40479(), shiftZ, xzScale, 0.0, noise);
    }

    /** Filled point by point; its type's codec named by the type. */
    private interface Plain extends class_6910 {
        @Override default void method_40470(double[] values, class_6911 provider) { provider.method_40478(values, this); }
        /**
         * Name only; Minecraft's KeyDispatchDataCodec wraps a codec that can encode the function.
         */
        @Override default class_7243<? extends class_6910> method_41062() { return new class_7243<>(getClass().getSimpleName()); }
    }

    public record class_6923(double value) implements Plain {
        public static final class_6923 field_36553 = new class_6923(0.0);
        @Override public double method_40464(class_6912 c) { return value; }
        @Override public class_6910 method_40469(class_6915 v) { return v.apply(this); }
        @Override public double comp_377() { return value; }
        @Override public double comp_378() { return value; }
    }

    public record class_6917(class_6910 argument1, class_6910 argument2) implements Plain {
        @Override public double method_40464(class_6912 c) { return argument1.method_40464(c) + argument2.method_40464(c); }
        @Override public class_6910 method_40469(class_6915 v) { return v.apply(new class_6917(argument1.method_40469(v), argument2.method_40469(v))); }
        @Override public double comp_377() { return argument1.comp_377() + argument2.comp_377(); }
        @Override public double comp_378() { return argument1.comp_378() + argument2.comp_378(); }
    }

    /** A marker a noise chunk replaces by a cache of its type; on its own it passes through. */
    public record class_6927(class_6928 comp_383, class_6910 comp_469) implements Plain {
        public enum class_6928 { field_36565 }
        @Override public double method_40464(class_6912 c) { return comp_469.method_40464(c); }
        @Override public class_6910 method_40469(class_6915 v) { return v.apply(new class_6927(comp_383, comp_469.method_40469(v))); }
        @Override public double comp_377() { return comp_469.comp_377(); }
        @Override public double comp_378() { return comp_469.comp_378(); }
    }

    public record class_6940(class_6910 comp_396, class_6910 comp_397, class_6910 comp_398, double comp_399,
            double comp_400, class_6880<class_5216.class_5487> noise)
            implements Plain, com.example.pregen.mixin.ShiftedNoiseAccessor {
        @Override
        public double method_40464(class_6912 c) {
            return class_5216.of(noise.value()).method_27406(c.comp_371() * comp_399 + comp_396.method_40464(c),
                    c.comp_372() * comp_400 + comp_397.method_40464(c), c.comp_373() * comp_399 + comp_398.method_40464(c));
        }

        @Override
        public class_6910 method_40469(class_6915 v) {
            // The noise holder is kept as is, unlike Minecraft, whose visitor also maps it through
            // its own noise visit.
            return v.apply(new class_6940(comp_396.method_40469(v), comp_397.method_40469(v), comp_398.method_40469(v), comp_399, comp_400, noise));
        }

        @Override public double comp_377() { return -comp_378(); }
        @Override public double comp_378() { return class_5216.of(noise.value()).method_40554(); }
        @Override public class_6910 pregen$getShiftX() { return comp_396; }
        @Override public class_6910 pregen$getShiftY() { return comp_397; }
        @Override public class_6910 pregen$getShiftZ() { return comp_398; }
        @Override public double pregen$getYScale() { return comp_400; }
    }

    /** Marks a chunk's beardifier (terrain adapted to structures). */
    public interface class_7050 extends class_6910 {}
}
