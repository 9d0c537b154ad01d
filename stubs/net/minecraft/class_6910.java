// Stand-in for Minecraft 26.1's DensityFunction (world-gen density function and its nested context
// types); no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

public interface class_6910 {
    /** The value at the context's position. */
    double method_40464(class_6912 context);

    /** Fills {@code values} with the value at each of the provider's positions. */
    void method_40470(double[] values, class_6911 provider);

    /** This function with the visitor applied to it and to every function inside it. */
    class_6910 method_40469(class_6915 visitor);

    double comp_377();

    double comp_378();

    class_7243<? extends class_6910> method_41062();

    /** Positions indexed 0..n-1 that a function is filled over. */
    interface class_6911 {
        class_6912 method_40477(int index);

        void method_40478(double[] values, class_6910 function);
    }

    /** A block position a function is sampled at. */
    interface class_6912 {
        int comp_371();

        int comp_372();

        int comp_373();
    }

    /** A plain block position context. */
    record class_6914(int comp_371, int comp_372, int comp_373) implements class_6912 {}

    /** Maps functions, e.g. into a chunk's caches. */
    interface class_6915 extends java.util.function.Function<class_6910, class_6910> {}
}
