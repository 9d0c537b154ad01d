// Stand-in for Minecraft 26.1's NbtIo; only members this project calls.
// Its own binary form: a type byte, then the payload; compounds, lists and arrays start with a count.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class class_2507 {
    private class_2507() {}

    /**
     * The bytes are not Minecraft's NBT: compounds carry a count instead of an end tag, lists
     * carry no element type and the root has no name, so real NBT files cannot be read.
     */
    public static void method_10628(class_2487 tag, DataOutput out) throws IOException { write(tag, out); }

    /// Broken or truncated data fails with an IOException.
    public static class_2487 method_10627(DataInput in) throws IOException {
        if (read(in) instanceof class_2487 tag) return tag;
        throw new IOException("Not a compound");
    }

    private static void write(class_2520 tag, DataOutput out) throws IOException {
        switch (tag) {
            case class_2487 c -> {
                out.writeByte(10);
                out.writeInt(c.method_10541().size());
                for (String key : c.method_10541()) {
                    out.writeUTF(key);
                    write(c.method_10580(key), out);
                }
            }
            case class_2499 list -> {
                out.writeByte(9);
                out.writeInt(list.size());
                for (class_2520 item : list) write(item, out);
            }
            case class_2520.Value v -> {
                switch (v.value()) {
                    case Byte b -> { out.writeByte(1); out.writeByte(b); }
                    case Integer i -> { out.writeByte(3); out.writeInt(i); }
                    case Long l -> { out.writeByte(4); out.writeLong(l); }
                    case Double d -> { out.writeByte(6); out.writeDouble(d); }
                    case byte[] a -> { out.writeByte(7); out.writeInt(a.length); out.write(a); }
                    case String s -> { out.writeByte(8); out.writeUTF(s); }
                    case long[] a -> { out.writeByte(12); out.writeInt(a.length); for (long l : a) out.writeLong(l); }
                    // A Float, Short or int[] value fails in this stub, though Minecraft's NBT
                    // writes those types.
                    default -> throw new IOException("Can't write " + v);
                }
            }
            default -> throw new IOException("Can't write " + tag);
        }
    }

    private static int count(DataInput in) throws IOException {
        int n = in.readInt();
        if (n < 0 || n > 1 << 24) throw new IOException("Bad count " + n);
        return n;
    }

    private static class_2520 read(DataInput in) throws IOException {
        byte type = in.readByte();
        switch (type) {
            case 10 -> {
                class_2487 c = new class_2487();
                for (int n = count(in); n > 0; n--) c.method_10566(in.readUTF(), read(in));
                return c;
            }
            case 9 -> {
                class_2499 list = new class_2499();
                for (int n = count(in); n > 0; n--) list.add(read(in));
                return list;
            }
            case 7 -> {
                byte[] a = new byte[count(in)];
                in.readFully(a);
                return new class_2520.Value(a);
            }
            case 12 -> {
                long[] a = new long[count(in)];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new class_2520.Value(a);
            }
            case 1 -> { return new class_2520.Value(in.readByte()); }
            case 3 -> { return new class_2520.Value(in.readInt()); }
            case 4 -> { return new class_2520.Value(in.readLong()); }
            case 6 -> { return new class_2520.Value(in.readDouble()); }
            case 8 -> { return new class_2520.Value(in.readUTF()); }
            default -> throw new IOException("Unknown tag type " + type);
        }
    }
}
