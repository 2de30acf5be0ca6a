// Plain stand-in of net.minecraft.nbt.DoubleTag (Minecraft 1.21.1): a double tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private DoubleTag(double value) {
        super(value);
    }

    public static DoubleTag valueOf(double value) {
        // Always new; Minecraft reuses one tag for zero.
        return new DoubleTag(value);
    }

    public byte getId() { return TAG_DOUBLE; }

    public void write(DataOutput output) throws IOException {
        output.writeDouble(getAsDouble());
    }
}
