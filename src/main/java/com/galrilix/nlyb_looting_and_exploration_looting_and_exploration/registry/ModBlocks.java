/*
 * Creates the four blocks and their block items, setting each block's hardness, sound, map colour
 * and light. Blocks go into this class's own block register. The block items are added to
 * ModItems.ITEMS when this class initializes, so ModItems.register registers them, not register
 * here. The item suppliers call get() on the block holders, which works because items register
 * after blocks.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.CoalPearlDripstoneBlock;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.DripstoneExtractorBlock;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.LootExplorerBlock;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.TreeMinimizerBlock;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.CoalPearlDripstoneItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("nlyb_looting_and_exploration");

    public static final DeferredBlock<LootExplorerBlock> LOOT_EXPLORER = BLOCKS.register(
            "loot_explorer",
            () -> new LootExplorerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(3.0f, 6.0f)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(LootExplorerBlock.ACTIVE) ? 15 : 0)
                    .requiresCorrectToolForDrops(), false));

    public static final DeferredBlock<CoalPearlDripstoneBlock> COAL_PEARL_DRIPSTONE = BLOCKS.register(
            "coal_pearl_dripstone",
            () -> new CoalPearlDripstoneBlock(
                    BlockBehaviour.Properties.ofFullCopy(Blocks.POINTED_DRIPSTONE)
            )
    );

    public static final DeferredBlock<DripstoneExtractorBlock> DRIPSTONE_EXTRACTOR = BLOCKS.register(
            "dripstone_extractor",
            () -> new DripstoneExtractorBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.STONE)
                    .strength(3.0f, 6.0f)
                    .sound(SoundType.STONE)
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(DripstoneExtractorBlock.ACTIVE) ? 7 : 0)
                    .requiresCorrectToolForDrops()));

    /**
     * Added to the item register, not BLOCKS. The entry is queued when this class initializes,
     * which must happen before that register's event fires.
     */
    public static final DeferredItem<BlockItem>
            DRIPSTONE_EXTRACTOR_ITEM = ModItems.ITEMS.register(
                    "dripstone_extractor",
                    () -> new BlockItem(
                            DRIPSTONE_EXTRACTOR.get(),
                            new Item.Properties().stacksTo(64)));

    /**
     * The loot explorer item stacks to 1, unlike the extractor's 64.
     */
    public static final DeferredItem<BlockItem>
            LOOT_EXPLORER_ITEM = ModItems.ITEMS.register(
                    "loot_explorer",
                    () -> new BlockItem(
                            LOOT_EXPLORER.get(),
                            new Item.Properties().stacksTo(1)));

    public static final DeferredBlock<TreeMinimizerBlock> TREE_MINIMIZER = BLOCKS.register(
            "tree_minimizer",
            () -> new TreeMinimizerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(3.0f, 6.0f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(TreeMinimizerBlock.ACTIVE) ? 12 : 0)
                    .requiresCorrectToolForDrops(), false));

    public static final DeferredItem<BlockItem>
            TREE_MINIMIZER_ITEM = ModItems.ITEMS.register(
                    "tree_minimizer",
                    () -> new BlockItem(
                            TREE_MINIMIZER.get(),
                            new Item.Properties().stacksTo(1)));

    /**
     * Held as a BlockItem but built as CoalPearlDripstoneItem. Default properties give the
     * standard stack limit of 64.
     */
    public static final DeferredItem<BlockItem>
            COAL_PEARL_DRIPSTONE_ITEM = ModItems.ITEMS.register(
                    "coal_pearl_dripstone",
                    () -> new CoalPearlDripstoneItem(
                            COAL_PEARL_DRIPSTONE.get(),
                            new Item.Properties()));

    public static void register(IEventBus modBus) {
        // Registers the blocks only. The block items above ride on ModItems.ITEMS and need
        // ModItems.register too.
        BLOCKS.register(modBus);
    }

    private ModBlocks() {}
}
