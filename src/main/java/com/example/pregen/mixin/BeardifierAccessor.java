/*
 * Exposes the beardifier's two list iterators, one over structure pieces and one over junctions,
 * so that CellBeards can tell whether there is anything to apply. Each getter returns the stored
 * iterator itself, with its current position.
 */
package com.example.pregen.mixin;

import it.unimi.dsi.fastutil.objects.ObjectListIterator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The beardifier's structure pieces and jigsaw junctions. */
@Mixin(targets = "net/minecraft/class_5817")
public interface BeardifierAccessor {
    @Accessor("field_28744")
    ObjectListIterator<?> pregen$getPieceIterator();

    @Accessor("field_28745")
    ObjectListIterator<?> pregen$getJunctionIterator();
}
