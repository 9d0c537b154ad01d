// Stand-in for Minecraft 26.1's NormalNoise and its parameters; no reachable registry serves
// Minecraft. A plain seedless octave sum; only the members this project calls.
package net.minecraft;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.doubles.DoubleList;

public record class_5216(class_5487 parameters) {
    public static class_5216 of(class_5487 parameters) { return new class_5216(parameters); }

    public double method_27406(double x, double y, double z) {
        double value = 0.0, f = Math.pow(2.0, parameters.comp_516());
        for (int i = 0; i < parameters.comp_517().size(); i++, f *= 2.0) {
            value += parameters.comp_517().getDouble(i) * Math.sin((x + 1.7 * y + 2.3 * z) * f + i);
        }
        return value;
    }

    /**
     * Here the sum of absolute amplitudes, not Minecraft's scaled bound of its two octave noises.
     */
    public double method_40554() {
        return parameters.comp_517().doubleStream().map(Math::abs).sum();
    }

    public record class_5487(int comp_516, DoubleList comp_517) {
        public class_5487(int firstOctave, double firstAmplitude, double... amplitudes) {
            this(firstOctave, new DoubleArrayList(java.util.stream.DoubleStream.concat(
                    java.util.stream.DoubleStream.of(firstAmplitude), java.util.Arrays.stream(amplitudes)).toArray()));
        }
    }
}
