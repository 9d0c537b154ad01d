// Stand-in for Minecraft 26.1's EntityStorage (entity chunk NBT in a region storage); no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

import com.example.pregen.mixin.EntityStorageAccessor;

public class class_5565 implements class_5571<class_1297>, EntityStorageAccessor {
    private final class_9172 field_48747;

    public class_5565(class_9172 storage) { this.field_48747 = storage; }

    @Override public class_9172 pregen$getSimpleRegionStorage() { return field_48747; }

    @Override public void method_31758(boolean flush) { field_48747.method_56574(flush).join(); }

    @Override public void close() { field_48747.close(); }
}
