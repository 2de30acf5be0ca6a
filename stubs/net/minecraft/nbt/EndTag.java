// Plain stand-in of net.minecraft.nbt.EndTag (Minecraft 1.21.1): the empty tag.
package net.minecraft.nbt;

import java.io.DataOutput;

public class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    public byte getId() { return TAG_END; }

    public EndTag copy() { return this; }

    public void write(DataOutput output) {
    }

    @Override
    public String toString() { return "END"; }
}
