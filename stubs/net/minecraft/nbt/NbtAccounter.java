// Plain stand-in of net.minecraft.nbt.NbtAccounter (Minecraft 1.21.1): read size quota; the stand-in never limits reads.
package net.minecraft.nbt;

public class NbtAccounter {
    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
