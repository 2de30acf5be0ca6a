// Plain stand-in of net.minecraft.world.level.block.state.properties.DripstoneThickness (Minecraft 1.21.1): the segment kinds of a pointed dripstone column.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum DripstoneThickness implements StringRepresentable {
    TIP_MERGE, TIP, FRUSTUM, MIDDLE, BASE;

    @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
