// Plain stand-in of net.minecraft.nbt.IntTag (Minecraft 1.21.1): a int tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private IntTag(int value) {
        super(value);
    }

    public static IntTag valueOf(int value) {
        // Always new; Minecraft caches small values.
        return new IntTag(value);
    }

    public byte getId() { return TAG_INT; }

    public void write(DataOutput output) throws IOException {
        output.writeInt(getAsInt());
    }
}
