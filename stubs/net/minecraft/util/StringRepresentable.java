// Plain stand-in of net.minecraft.util.StringRepresentable (Minecraft 1.21.1): a value with a serialized name.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
