package com.example.pregen.terrain;

import net.minecraft.class_2338;

/**
 * cache of aquifer centers: a 2x2 ring of 16x12x16 grid cells around the queried blocks, each filled with 12
 * resolved aquifer positions, plus a fast path that reports "above all fluid" while the block clears every cached
 * fluid level by the margin.
 */
public final class AquiferCenterCache {
    /** resolves an aquifer center position for one grid cell. */
    @FunctionalInterface
    public interface LocationResolver {
        long get(int cellX, int cellY, int cellZ);
    }

    /** fluid surface level at an aquifer position. */
    @FunctionalInterface
    public interface FluidLevelResolver {
        int get(long position);
    }

    /**
     * The fast path reports air only when y is at least this many blocks above the highest cached
     * fluid level.
     */
    public static final int AIR_MARGIN_ABOVE_FLUID = 5;

    /**
     * The 12 entries are ox 0..1 × oy -1..1 × oz 0..1 in nested loop order, so each index keeps a
     * fixed offset.
     */
    private static final class Cell {
        private final long[] positions = new long[12];
        private final int[] xs = new int[12];
        private final int[] ys = new int[12];
        private final int[] zs = new int[12];
        private int gridX, gridY, gridZ;
        private boolean valid;
        private boolean maxFluidLevelKnown;
        private int maxFluidLevel;

        void fill(LocationResolver resolver, int gridX, int gridY, int gridZ) {
            int index = 0;
            for (int ox = 0; ox <= 1; ++ox) {
                for (int oy = -1; oy <= 1; ++oy) {
                    for (int oz = 0; oz <= 1; ++oz) {
                        long position = resolver.get(gridX + ox, gridY + oy, gridZ + oz);
                        this.positions[index] = position;
                        this.xs[index] = class_2338.method_10061(position);
                        this.ys[index] = class_2338.method_10071(position);
                        this.zs[index] = class_2338.method_10083(position);
                        ++index;
                    }
                }
            }
            this.gridX = gridX;
            this.gridY = gridY;
            this.gridZ = gridZ;
            this.valid = true;
            // A refill may load different centers, so the cached maximum fluid level is dropped
            // here and recomputed on next use.
            this.maxFluidLevelKnown = false;
        }
    }

    private final Cell[] cells = {new Cell(), new Cell(), new Cell(), new Cell()};

    /** nearest, second, third and fourth closest cached centers, valid after {@link #findNearest}. */
    public int firstDistance, secondDistance, thirdDistance, fourthDistance;
    public long firstPosition, secondPosition, thirdPosition, fourthPosition;

    private final LocationResolver resolver;
    private final FluidLevelResolver fluidLevels;

    public AquiferCenterCache(LocationResolver resolver, FluidLevelResolver fluidLevels) {
        this.resolver = resolver;
        this.fluidLevels = fluidLevels;
    }

    private Cell cellFor(int x, int y, int z) {
        // The offsets shift cell borders. For example, x = 20 gives floorDiv(15, 16) = 0 and x =
        // 21 gives 1. For y, y = 11 gives floorDiv(12, 12) = 1.
        int gridX = Math.floorDiv(x - 5, 16);
        int gridY = Math.floorDiv(y + 1, 12);
        int gridZ = Math.floorDiv(z - 5, 16);
        // The slot comes from the parities of gridX and gridZ, so neighbours in x or z never evict
        // each other. For example, gridX = 3 and gridZ = 2 give slot 2. gridY is not part of the
        // slot, so a vertical move refills it.
        Cell cell = this.cells[(gridX & 1) << 1 | gridZ & 1];
        if (!cell.valid || cell.gridX != gridX || cell.gridY != gridY || cell.gridZ != gridZ) {
            cell.fill(this.resolver, gridX, gridY, gridZ);
        }
        return cell;
    }

    /** true when y is at or above the top fluid level of the cached cell plus the margin. */
    public boolean isAboveAllFluid(int x, int y, int z) {
        Cell cell = cellFor(x, y, z);
        if (!cell.maxFluidLevelKnown) {
            // Computed lazily, at most once per fill, because only the fast path needs it.
            int max = Integer.MIN_VALUE;
            for (int i = 0; i < 12; ++i) max = Math.max(max, this.fluidLevels.get(cell.positions[i]));
            cell.maxFluidLevel = max;
            cell.maxFluidLevelKnown = true;
        }
        // The sum is done in long, so a level near Integer.MAX_VALUE cannot wrap.
        return y >= cell.maxFluidLevel + (long) AIR_MARGIN_ABOVE_FLUID;
    }

    /** the four cached centers nearest to (x, y, z), found by insertion over the cell's 12 entries. */
    public void findNearest(int x, int y, int z) {
        Cell cell = cellFor(x, y, z);
        int first = Integer.MAX_VALUE, second = Integer.MAX_VALUE, third = Integer.MAX_VALUE, fourth = Integer.MAX_VALUE;
        long firstPosition = 0L, secondPosition = 0L, thirdPosition = 0L, fourthPosition = 0L;
        for (int i = 0; i < 12; ++i) {
            int dx = cell.xs[i] - x;
            int dy = cell.ys[i] - y;
            int dz = cell.zs[i] - z;
            // Squared distance is enough for ordering, so no square root is taken.
            int distance = dx * dx + dy * dy + dz * dz;
            long position = cell.positions[i];
            // Using >= means that on equal distance a later entry is ranked ahead of an earlier
            // one.
            if (first >= distance) {
                fourthPosition = thirdPosition;
                thirdPosition = secondPosition;
                secondPosition = firstPosition;
                firstPosition = position;
                fourth = third;
                third = second;
                second = first;
                first = distance;
            } else if (second >= distance) {
                fourthPosition = thirdPosition;
                thirdPosition = secondPosition;
                secondPosition = position;
                fourth = third;
                third = second;
                second = distance;
            } else if (third >= distance) {
                fourthPosition = thirdPosition;
                thirdPosition = position;
                fourth = third;
                third = distance;
            } else if (fourth >= distance) {
                fourthPosition = position;
                fourth = distance;
            }
        }
        this.firstDistance = first;
        this.secondDistance = second;
        this.thirdDistance = third;
        this.fourthDistance = fourth;
        this.firstPosition = firstPosition;
        this.secondPosition = secondPosition;
        this.thirdPosition = thirdPosition;
        this.fourthPosition = fourthPosition;
    }
}
