// Plain stand-in of net.minecraft.nbt.ByteArrayTag (Minecraft 1.21.1): a byte array tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    public byte getId() { return TAG_BYTE_ARRAY; }

    public ByteArrayTag copy() { return new ByteArrayTag(data.clone()); }

    public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        output.write(data);
    }

    @Override
    public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }

    /**
     * Prints [1, 2], while Minecraft prints the SNBT form [B;1B,2B].
     */
    @Override
    public String toString() { return Arrays.toString(data); }
}
