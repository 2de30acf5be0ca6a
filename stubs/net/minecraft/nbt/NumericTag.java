// Plain stand-in of net.minecraft.nbt.NumericTag (Minecraft 1.21.1): immutable number tag base.
package net.minecraft.nbt;

/**
 * toString gives the bare number, e.g. "5"; the game's numeric tags print SNBT with a type suffix,
 * e.g. "5s".
 */
public abstract class NumericTag implements Tag {
    private final Number value;

    NumericTag(Number value) {
        this.value = value;
    }

    public Number getAsNumber() { return value; }

    public long getAsLong() { return value.longValue(); }

    public int getAsInt() { return value.intValue(); }

    public short getAsShort() { return value.shortValue(); }

    public byte getAsByte() { return value.byteValue(); }

    public double getAsDouble() { return value.doubleValue(); }

    public float getAsFloat() { return value.floatValue(); }

    public NumericTag copy() { return this; }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && value.equals(((NumericTag) o).value);
    }

    @Override
    public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() { return value.toString(); }
}
