// Plain stand-in of net.minecraft.nbt.FloatTag (Minecraft 1.21.1): a float tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private FloatTag(float value) {
        super(value);
    }

    public static FloatTag valueOf(float value) {
        // Always new; Minecraft reuses one tag for zero.
        return new FloatTag(value);
    }

    public byte getId() { return TAG_FLOAT; }

    public void write(DataOutput output) throws IOException {
        output.writeFloat(getAsFloat());
    }
}
