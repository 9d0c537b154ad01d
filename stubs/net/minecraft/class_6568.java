// Stand-in for Minecraft 26.1's NoiseChunk and its interpolator; no reachable registry serves
// Minecraft. Only the members this project calls.
package net.minecraft;

public class class_6568 implements class_6910.class_6911, class_6910.class_6912, com.example.pregen.mixin.NoiseChunkAccessor {
    private final class_6748 field_35487;
    private final int minBlockY, cellHeight, blockX, blockZ;
    private int blockY;

    public class_6568(int blockX, int blockZ, int minBlockY, int cellHeight, class_6748 blender) {
        this.blockX = blockX;
        this.blockZ = blockZ;
        this.minBlockY = minBlockY;
        this.cellHeight = cellHeight;
        this.field_35487 = blender;
    }

    @Override public int comp_371() { return blockX; }
    @Override public int comp_372() { return blockY; }
    @Override public int comp_373() { return blockZ; }

    /** This chunk, at corner level {@code index}. */
    @Override
    public class_6910.class_6912 method_40477(int index) {
        blockY = minBlockY + index * cellHeight;
        return this;
    }

    @Override
    public void method_40478(double[] values, class_6910 function) {
        for (int i = 0; i < values.length; i++) values[i] = function.method_40464(method_40477(i));
    }

    @Override public class_6748 pregen$getBlender() { return field_35487; }

    /** Interpolates a function between the corners of the selected cell. */
    public static class class_5917 implements com.example.pregen.mixin.NoiseInterpolatorAccessor {
        private final class_6910 field_34623;
        /** Corner values of the start and end x columns, [z][y]. */
        final double[][][] buffers;
        final double[] corners = new double[8];

        public class_5917(class_6910 noiseFiller, int cellsY, int cellsZ) {
            this.field_34623 = noiseFiller;
            this.buffers = new double[2][cellsZ + 1][cellsY + 1];
        }

        /** Fills {@code values} over the provider's positions with the noise filler. */
        public void method_40470(double[] values, class_6910.class_6911 provider) { field_34623.method_40470(values, provider); }

        @Override
        public void pregen$selectCellYZ(int y0, int z0) {
            for (int i = 0; i < 8; i++) corners[i] = buffers[i >> 2][z0 + (i & 1)][y0 + (i >> 1 & 1)];
        }

        @Override public class_6910 pregen$getNoiseFiller() { return field_34623; }
    }
}
