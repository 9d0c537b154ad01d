/*
 * Checks that a radius-2 plan around chunk 10, -3 with batch size 2 splits its 25 chunks into 9
 * batches that cover each chunk exactly once.
 */
package com.example.pregen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;

import net.minecraft.class_1923;

import org.junit.jupiter.api.Test;

class ChunkBatchPlanTest {
    @Test
    void batchesCoverTheSquareOnce() {
        ChunkBatchPlan.batchSize = 2;
        var plan = new ChunkBatchPlan(10, -3, 2);
        // 5 × 5 chunks with 2 per side give 3 × 3 = 9 batches, and the last holds one chunk.
        assertEquals(9, plan.batches());
        var seen = new HashSet<class_1923>();
        for (int i = 0; i < plan.batches(); i++) {
            for (var pos : plan.batch(i)) {
                assertTrue(plan.generates(Mc.x(pos), Mc.z(pos)) && seen.add(pos));
            }
        }
        assertEquals(25, seen.size());
        assertEquals(1, plan.batch(8).size());
        // The square spans x 8 to 12 and z -5 to -1, so 13 and -6 each lie one past its edge.
        assertFalse(plan.generates(13, -3) || plan.generates(10, -6));
    }
}
