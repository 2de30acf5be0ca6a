// Plain stand-in of net.minecraft.world.level.block.Blocks (Minecraft 1.21.1): the vanilla blocks used here, registered in BuiltInRegistries.BLOCK on class load.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5f, 6.0f).requiresCorrectToolForDrops()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6f, 0.6f)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5f, 0.5f)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(2.0f, 6.0f)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0f, 3.0f)));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(TreeGrower.OAK, Properties.of().noOcclusion()));
    public static final Block SPRUCE_SAPLING = register("spruce_sapling", new SaplingBlock(TreeGrower.SPRUCE, Properties.of().noOcclusion()));
    public static final Block BIRCH_SAPLING = register("birch_sapling", new SaplingBlock(TreeGrower.BIRCH, Properties.of().noOcclusion()));
    public static final Block DARK_OAK_SAPLING = register("dark_oak_sapling", new SaplingBlock(TreeGrower.DARK_OAK, Properties.of().noOcclusion()));
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5f, 0.5f)));
    /**
     * These logs are plain blocks here, without the axis state that Minecraft's RotatedPillarBlock
     * gives them.
     */
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2.0f, 2.0f)));
    public static final Block SPRUCE_LOG = register("spruce_log", new Block(Properties.of().strength(2.0f, 2.0f)));
    public static final Block BIRCH_LOG = register("birch_log", new Block(Properties.of().strength(2.0f, 2.0f)));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().strength(0.2f, 0.2f).noOcclusion()));
    public static final Block SPRUCE_LEAVES = register("spruce_leaves", new LeavesBlock(Properties.of().strength(0.2f, 0.2f).noOcclusion()));
    public static final Block BIRCH_LEAVES = register("birch_leaves", new LeavesBlock(Properties.of().strength(0.2f, 0.2f).noOcclusion()));
    public static final Block SANDSTONE = register("sandstone", new Block(Properties.of().strength(0.8f, 0.8f).requiresCorrectToolForDrops()));
    public static final Block CHISELED_SANDSTONE = register("chiseled_sandstone", new Block(Properties.of().strength(0.8f, 0.8f).requiresCorrectToolForDrops()));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.of().strength(2.0f, 6.0f)));
    /**
     * The chest is a plain Block here, while Minecraft's ChestBlock has facing and type states and
     * a chest block entity, so no block entity is made for it.
     */
    public static final Block CHEST = register("chest", new Block(Properties.of().strength(2.5f, 2.5f).noOcclusion()));
    /**
     * The rail and both fences are plain blocks here, without the shape and connection states of
     * Minecraft's RailBlock and FenceBlock.
     */
    public static final Block RAIL = register("rail", new Block(Properties.of().strength(0.7f, 0.7f).noOcclusion()));
    public static final Block OAK_FENCE = register("oak_fence", new Block(Properties.of().strength(2.0f, 3.0f)));
    public static final Block NETHER_BRICKS = register("nether_bricks", new Block(Properties.of().strength(2.0f, 6.0f).requiresCorrectToolForDrops()));
    public static final Block NETHER_BRICK_FENCE = register("nether_brick_fence", new Block(Properties.of().strength(2.0f, 6.0f).requiresCorrectToolForDrops()));
    public static final Block STRUCTURE_VOID = register("structure_void", new Block(Properties.of().noOcclusion()));
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", new PointedDripstoneBlock(Properties.of().strength(1.5f, 3.0f).noOcclusion()));
    /**
     * The jigsaw and structure block are plain blocks with no block entity, unlike Minecraft's
     * JigsawBlock and StructureBlock.
     */
    public static final Block JIGSAW = register("jigsaw", new Block(Properties.of().strength(-1.0f, 3600000.0f)));
    public static final Block STRUCTURE_BLOCK = register("structure_block", new Block(Properties.of().strength(-1.0f, 3600000.0f)));

    private static Block register(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, name, block); }
}
