// Plain stand-in of net.minecraft.nbt.LongTag (Minecraft 1.21.1): a long tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private LongTag(long value) {
        super(value);
    }

    public static LongTag valueOf(long value) {
        // Always new; Minecraft caches small values.
        return new LongTag(value);
    }

    public byte getId() { return TAG_LONG; }

    public void write(DataOutput output) throws IOException {
        output.writeLong(getAsLong());
    }
}
