// Plain stand-in of net.minecraft.world.level.block.state.properties.DirectionProperty (Minecraft 1.21.1): an enum property over directions.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import net.minecraft.core.Direction;

/**
 * Called with no directions, create allows none, unlike the game, which then allows all six.
 */
public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Direction... values) { super(name, Direction.class, Arrays.asList(values)); }

    public static DirectionProperty create(String name, Direction... values) { return new DirectionProperty(name, values); }
}
