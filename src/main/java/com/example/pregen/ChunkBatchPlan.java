/*
 * Splits the square of chunks around a center into square batches and hands out each batch's chunk
 * list by index, left to right and then down by z. The batch side is read from batchSize once per
 * plan. generates tells whether a chunk lies inside the square.
 */
package com.example.pregen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1923;

/// The square of chunks within a radius of a center chunk, cut into square batches that are
/// walked row by row; the last batch of a row or column may be narrower.
final class ChunkBatchPlan {
    /// Side of a batch in chunks.
    static volatile int batchSize = Integer.getInteger("fastpregen.batchSize", 8);

    final int centerX;
    final int centerZ;
    final int radius;
    private final int side;
    private final int perRow;

    ChunkBatchPlan(int centerX, int centerZ, int radius) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.radius = radius;
        this.side = Math.max(1, batchSize);
        // Batches per row, rounded up, are (2 * radius + 1) chunks over side. Radius 10 with side
        // 8 gives 28 / 8 = 3, so 9 batches; radius 0 gives one batch.
        this.perRow = (2 * radius + side) / side;
    }

    boolean generates(int x, int z) {
        return Math.abs(x - centerX) <= radius && Math.abs(z - centerZ) <= radius;
    }

    int batches() { return perRow * perRow; }

    /// The chunks of one batch, 0 <= index < batches().
    List<class_1923> batch(int index) {
        int x0 = centerX - radius + index % perRow * side;
        int z0 = centerZ - radius + index / perRow * side;
        var chunks = new ArrayList<class_1923>();
        // Both bounds clip the last batch of a row or column to the square. With radius 10 and
        // side 8, the third column starts at centerX + 6 and holds 5 chunks.
        for (int z = z0; z < z0 + side && z <= centerZ + radius; z++)
            for (int x = x0; x < x0 + side && x <= centerX + radius; x++) chunks.add(new class_1923(x, z));
        return chunks;
    }
}
