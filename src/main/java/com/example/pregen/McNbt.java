/*
 * Reads typed values from NBT compounds. Each primitive and string read takes the value to return
 * when the key yields none. The array reads have no such parameter: bytes returns null and longs
 * returns an empty array in that case, so callers of bytes must check for null.
 */
package com.example.pregen;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

/// Typed NBT reads with defaults.
public final class McNbt {
    private McNbt() {}

    public static String string(class_2487 tag, String key, String or) { return tag.method_68564(key, or); }

    public static int intOr(class_2487 tag, String key, int or) { return tag.method_68083(key, or); }

    public static long longOr(class_2487 tag, String key, long or) { return tag.method_68080(key, or); }

    public static byte byteOr(class_2487 tag, String key, byte or) { return tag.method_68562(key, or); }

    public static boolean boolOr(class_2487 tag, String key, boolean or) { return tag.method_68566(key, or); }

    public static class_2487 compound(class_2487 tag, String key) { return tag.method_68568(key); }

    public static class_2487 compound(class_2499 list, int index) { return list.method_68582(index); }

    public static class_2499 compounds(class_2487 tag, String key) { return tag.method_68569(key); }

    public static byte[] bytes(class_2487 tag, String key) { return tag.method_10547(key).orElse(null); }

    public static long[] longs(class_2487 tag, String key) { return tag.method_10565(key).orElse(new long[0]); }
}
