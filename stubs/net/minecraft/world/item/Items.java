// Plain stand-in of net.minecraft.world.item.Items (Minecraft 1.21.1): the vanilla items used here, registered in BuiltInRegistries.ITEM; saplings go in ItemTags.SAPLINGS.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only a few vanilla items are registered, all as plain Item or BlockItem without behaviour or
 * extra components; the game uses item subclasses such as its bucket and ender eye items, gives
 * bread a food component and makes the jigsaw and structure block epic. The saplings tag is bound
 * in code with four saplings, whereas the game fills it from data packs with every sapling.
 */
public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = block(Blocks.STONE);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item MOSSY_COBBLESTONE = block(Blocks.MOSSY_COBBLESTONE);
    public static final Item SAND = block(Blocks.SAND);
    public static final Item SANDSTONE = block(Blocks.SANDSTONE);
    public static final Item CHISELED_SANDSTONE = block(Blocks.CHISELED_SANDSTONE);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item OAK_FENCE = block(Blocks.OAK_FENCE);
    public static final Item RAIL = block(Blocks.RAIL);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item NETHER_BRICKS = block(Blocks.NETHER_BRICKS);
    public static final Item NETHER_BRICK_FENCE = block(Blocks.NETHER_BRICK_FENCE);
    public static final Item POINTED_DRIPSTONE = block(Blocks.POINTED_DRIPSTONE);
    public static final Item JIGSAW = block(Blocks.JIGSAW);
    public static final Item STRUCTURE_BLOCK = block(Blocks.STRUCTURE_BLOCK);
    public static final Item STRUCTURE_VOID = block(Blocks.STRUCTURE_VOID);
    public static final Item OAK_SAPLING = block(Blocks.OAK_SAPLING);
    public static final Item BIRCH_SAPLING = block(Blocks.BIRCH_SAPLING);
    public static final Item SPRUCE_SAPLING = block(Blocks.SPRUCE_SAPLING);
    public static final Item DARK_OAK_SAPLING = block(Blocks.DARK_OAK_SAPLING);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item BIRCH_LOG = block(Blocks.BIRCH_LOG);
    public static final Item SPRUCE_LOG = block(Blocks.SPRUCE_LOG);
    public static final Item OAK_LEAVES = block(Blocks.OAK_LEAVES);
    public static final Item BIRCH_LEAVES = block(Blocks.BIRCH_LEAVES);
    public static final Item SPRUCE_LEAVES = block(Blocks.SPRUCE_LEAVES);
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().stacksTo(1)));
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item ENDER_EYE = register("ender_eye", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item BREAD = register("bread", new Item(new Item.Properties()));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));

    static {
        ((MappedRegistry<Item>) BuiltInRegistries.ITEM).bindTags(Map.of(ItemTags.SAPLINGS, List.<Holder<Item>>of(
                holder(OAK_SAPLING), holder(BIRCH_SAPLING), holder(SPRUCE_SAPLING), holder(DARK_OAK_SAPLING))));
    }

    private static Holder<Item> holder(Item item) { return BuiltInRegistries.ITEM.wrapAsHolder(item); }

    private static Item block(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item); }

    private Items() {}
}
