// Stand-in for Minecraft 26.1's NoiseRouter (the density functions of a noise generator); no
// reachable registry serves Minecraft. Only the members this project calls, with a few of its functions.
package net.minecraft;

public record class_6953(class_6910 continents, class_6910 erosion, class_6910 depth,
        class_6910 preliminarySurfaceLevel, class_6910 finalDensity) {

    /** This router with the visitor applied to each of its functions. */
    public class_6953 method_41544(class_6910.class_6915 visitor) {
        return new class_6953(continents.method_40469(visitor), erosion.method_40469(visitor), depth.method_40469(visitor),
                preliminarySurfaceLevel.method_40469(visitor), finalDensity.method_40469(visitor));
    }
}
