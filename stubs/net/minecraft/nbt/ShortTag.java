// Plain stand-in of net.minecraft.nbt.ShortTag (Minecraft 1.21.1): a short tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private ShortTag(short value) {
        super(value);
    }

    /**
     * Always allocates; the game caches small values.
     */
    public static ShortTag valueOf(short value) {
        return new ShortTag(value);
    }

    public byte getId() { return TAG_SHORT; }

    public void write(DataOutput output) throws IOException {
        output.writeShort(getAsShort());
    }
}
