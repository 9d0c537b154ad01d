// Stand-in for Minecraft 26.1's RegistryOps (DynamicOps with registries); only members this project calls.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

public record class_6903<T>(DynamicOps<T> delegate) implements DynamicOps<T> {
    /**
     * Drops registries; Minecraft's RegistryOps resolves holders through them.
     */
    public static <T> class_6903<T> method_46632(DynamicOps<T> delegate, class_7225.class_7874 registries) { return new class_6903<>(delegate); }

    @Override public T create(Object plain) { return delegate.create(plain); }

    @Override public Object plain(T input) { return delegate.plain(input); }
}
