/*
 * Lets a density function be evaluated at the first n corner levels of the column the noise chunk
 * has selected, turning each level index into a context through pregen$atCornerLevel. first sets n
 * and returns this same object, so the limit is shared state. Callers must call first before each
 * use, and a later call to first changes the limit for anyone still holding the object.
 */
package com.example.pregen.terrain;

import net.minecraft.class_6910;

/** The context provider over corner levels {@code 0..n-1} of a noise chunk's selected column. */
public final class CornerLevels implements class_6910.class_6911 {
    private final NoiseChunkCells cells;
    private int n;

    public CornerLevels(NoiseChunkCells cells) {
        this.cells = cells;
    }

    /** This provider, limited to the first {@code n} levels. */
    public class_6910.class_6911 first(int n) {
        // n starts at 0, so before the first call to first, method_40477 always throws and
        // method_40478 fills nothing.
        this.n = n;
        return this;
    }

    @Override
    public class_6910.class_6912 method_40477(int level) {
        if (level < 0 || level >= n) throw new IndexOutOfBoundsException(level);
        return cells.pregen$atCornerLevel(level);
    }

    /** Fills {@code values[i]} with the function at level i, for the first n levels. */
    @Override
    public void method_40478(double[] values, class_6910 function) {
        // Never writes past the array: with n 8 and a 5-long array, values 0 to 4 are filled;
        // slots at n and beyond keep their old values.
        int count = Math.min(n, values.length);
        for (int i = 0; i < count; i++) {
            values[i] = function.method_40464(cells.pregen$atCornerLevel(i));
        }
    }
}
