// Stand-in for Minecraft 26.1's DataLayer (a section's 4-bit light levels); only members this project calls.
package net.minecraft;

public class class_2804 {
    private byte[] data;

    public class_2804() {}

    public class_2804(byte[] data) {
        if (data.length != 2048) throw new IllegalArgumentException("DataLayer needs 2048 bytes, got " + data.length);
        this.data = data;
    }

    /// Index y << 8 | z << 4 | x, low nibble first.
    public byte[] method_12137() {
        if (data == null) data = new byte[2048];
        return data;
    }

    public boolean method_12146() { return data == null; }
}
