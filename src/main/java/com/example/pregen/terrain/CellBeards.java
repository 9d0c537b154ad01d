/*
 * Tells whether a beardifier has any structure pieces or junctions, using the two iterators
 * BeardifierAccessor exposes. Only hasNext and hasPrevious are called, so no iterator moves and
 * the check can be repeated.
 */
package com.example.pregen.terrain;

import com.example.pregen.mixin.BeardifierAccessor;

import it.unimi.dsi.fastutil.objects.ObjectListIterator;

/** Whether a beardifier changes any cell. */
public final class CellBeards {
    private CellBeards() {}

    /** True when the beardifier has no structure pieces and no junctions. */
    public static boolean none(BeardifierAccessor beardifier) {
        // Both lists must be empty; a single piece or junction makes the answer false.
        return empty(beardifier.pregen$getPieceIterator()) && empty(beardifier.pregen$getJunctionIterator());
    }

    // The iterators may stand anywhere in their lists, so both directions are checked.
    private static boolean empty(ObjectListIterator<?> iterator) {
        return !iterator.hasNext() && !iterator.hasPrevious();
    }
}
