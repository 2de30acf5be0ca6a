// Plain stand-in of net.minecraft.nbt.ByteTag (Minecraft 1.21.1): a byte tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private ByteTag(byte value) {
        super(value);
    }

    public static ByteTag valueOf(byte value) {
        // Always a new tag; Minecraft returns cached ones.
        return new ByteTag(value);
    }

    public static ByteTag valueOf(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }

    public byte getId() { return TAG_BYTE; }

    public void write(DataOutput output) throws IOException {
        output.writeByte(getAsByte());
    }
}
