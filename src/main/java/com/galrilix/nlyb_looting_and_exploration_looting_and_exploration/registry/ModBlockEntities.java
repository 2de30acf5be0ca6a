/*
 * Declares the block entity types for the three machine blocks under the
 * nlyb_looting_and_exploration namespace and gives their deferred register to the mod event bus.
 * Each type's supplier runs only during registration, and at that point it reads its block from
 * ModBlocks, so ModBlocks must be registered on the same bus. Callers keep the holders and call
 * get() only once registration has finished.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.DripstoneExtractorBlockEntity;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.LootExplorerBlockEntity;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.TreeMinimizerBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    /**
     * Entries queued here become real types only after register attaches this to the mod bus.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "nlyb_looting_and_exploration");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LootExplorerBlockEntity>> LOOT_EXPLORER =
            BLOCK_ENTITIES.register("loot_explorer", () ->
                    BlockEntityType.Builder.of(LootExplorerBlockEntity::new,
                            ModBlocks.LOOT_EXPLORER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TreeMinimizerBlockEntity>> TREE_MINIMIZER =
            BLOCK_ENTITIES.register("tree_minimizer", () ->
                    BlockEntityType.Builder.of(TreeMinimizerBlockEntity::new,
                            ModBlocks.TREE_MINIMIZER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DripstoneExtractorBlockEntity>> DRIPSTONE_EXTRACTOR =
            BLOCK_ENTITIES.register("dripstone_extractor", () ->
                    BlockEntityType.Builder.of(DripstoneExtractorBlockEntity::new,
                            ModBlocks.DRIPSTONE_EXTRACTOR.get()).build(null));

    public static void register(IEventBus modBus) {
        // Must be called before the block entity type registry event fires.
        BLOCK_ENTITIES.register(modBus);
    }

    private ModBlockEntities() {}
}
