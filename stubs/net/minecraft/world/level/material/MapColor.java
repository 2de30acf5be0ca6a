// Plain stand-in of net.minecraft.world.level.material.MapColor (Minecraft 1.21.1): a block's map colour (no map is drawn here).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor();
    public static final MapColor STONE = new MapColor();
    public static final MapColor WOOD = new MapColor();
    public static final MapColor METAL = new MapColor();

    private MapColor() {}
}
