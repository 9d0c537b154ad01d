// Stand-in for Minecraft 26.1's Aquifer and its fluid types; no reachable registry serves Minecraft.
// Only the members this project calls.
package net.minecraft;

public interface class_6350 {
    /** The block at the context's position for the density there; null keeps the solid block. */
    class_2680 method_38317(class_6910.class_6912 context, double density);

    /** The fluid status of a position, before aquifers. */
    interface class_6565 {
        class_6351 computeFluid(int x, int y, int z);
    }

    /** Fluid up to (not including) level {@code comp_2967}, air above. */
    record class_6351(int comp_2967, class_2680 comp_2968) implements com.example.pregen.mixin.FluidStatusAccessor {
        public class_2680 method_38318(int y) {
            return y < comp_2967 ? comp_2968 : class_2246.field_10124.method_9564();
        }

        @Override
        public int pregen$getFluidLevel() { return comp_2967; }
    }
}
