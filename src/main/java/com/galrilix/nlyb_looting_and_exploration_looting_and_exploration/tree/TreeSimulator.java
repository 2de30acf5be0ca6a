package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.tree;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a sapling's configured tree feature against a {@link CapturingLevel}
 * and collects drops from the blocks it captured.
 */
public final class TreeSimulator {

    private static final Logger LOG = LoggerFactory.getLogger(TreeSimulator.class);

    /** Cached reflection handle for {@code SaplingBlock.treeGrower}. */
    private static volatile Field SAPLING_TREE_GROWER_FIELD;

    private TreeSimulator() {}

    /**
     * Roll drops for a tree identified by {@code saplingId}. Returns an empty
     * list when the sapling isn't resolvable or the simulation captured no
     * blocks.
     */
    public static List<ItemStack> simulateAndDrop(ServerLevel server, BlockPos origin,
                                                   ResourceLocation saplingId) {
        Map<BlockPos, BlockState> captured = simulateBlocks(server, origin, saplingId);
        // Skips the drop pass entirely when nothing was placed.
        if (captured.isEmpty()) return List.of();
        return aggregateDrops(server, origin, captured);
    }

    /**
     * Run just the {@code place()} call against a {@link CapturingLevel} and
     * return the map of captured block positions to block states. No drop
     * rolls are done.
     *
     * Returns an empty map on any soft failure.
     */
    public static Map<BlockPos, BlockState> simulateBlocks(ServerLevel server, BlockPos origin,
                                                            ResourceLocation saplingId) {
        // Unknown ids resolve to air rather than null, so both checks are needed.
        Item saplingItem = BuiltInRegistries.ITEM.get(saplingId);
        if (saplingItem == null || saplingItem == Items.AIR) {
            LOG.warn("[TreeSim] sapling item not found: {}", saplingId);
            return Map.of();
        }
        // Block.byItem gives air for items that are not block items, so the pattern match fails
        // for them too.
        if (!(Block.byItem(saplingItem) instanceof SaplingBlock saplingBlock)) {
            LOG.warn("[TreeSim] item {} is not backed by SaplingBlock (got {})",
                saplingId, Block.byItem(saplingItem));
            return Map.of();
        }
        TreeGrower grower = readTreeGrower(saplingBlock);
        // A null here also covers a failed reflective read; readTreeGrower has already logged why.
        if (grower == null) {
            LOG.warn("[TreeSim] could not read TreeGrower from {}", saplingId);
            return Map.of();
        }
        ResourceKey<ConfiguredFeature<?, ?>> featureKey = readPrimaryTreeKey(grower);
        if (featureKey == null) {
            LOG.warn("[TreeSim] could not resolve primary tree feature key for {}", saplingId);
            return Map.of();
        }
        Holder.Reference<ConfiguredFeature<?, ?>> holder = server.registryAccess()
            .registryOrThrow(Registries.CONFIGURED_FEATURE)
            .getHolder(featureKey)
            .orElse(null);
        if (holder == null) {
            LOG.warn("[TreeSim] feature holder missing for {} (key {})", saplingId, featureKey);
            return Map.of();
        }

        BlockState saplingState = saplingBlock.defaultBlockState();
        CapturingLevel proxy = new CapturingLevel(server, origin, saplingState);
        // Advances the server random once per call. The feature's own rolls then come from this
        // separate source, so repeated calls usually grow differently shaped trees.
        RandomSource random = RandomSource.create(server.getRandom().nextLong());
        boolean placed = false;
        // Throwable is caught so a failing feature still returns whatever it wrote before
        // throwing. The capture is returned even when placed stays false.
        try {
            placed = holder.value().place(proxy, server.getChunkSource().getGenerator(),
                random, origin);
        } catch (Throwable t) {
            LOG.warn("[TreeSim] place() threw for {}: {}", saplingId, t.toString(), t);
        }
        LOG.info("[TreeSim] {} -> place()={}, captured {} block(s)",
            saplingId, placed, proxy.getCaptured().size());

        // Copying leaves the proxy's map intact. The block the feature wrote at the origin (the
        // trunk's base) is kept: the sapling itself is never in the capture.
        return new HashMap<>(proxy.getCaptured());
    }

    /**
     * Roll drops for every captured non-air block with no tool and no
     * player. Blocks whose drop roll throws are skipped.
     */
    public static List<ItemStack> aggregateDrops(ServerLevel server, BlockPos origin,
                                                  Map<BlockPos, BlockState> captured) {
        List<ItemStack> all = new ArrayList<>();
        ItemStack tool = ItemStack.EMPTY; // no silk touch / fortune

        for (var entry : captured.entrySet()) {
            BlockState state = entry.getValue();
            // Air entries include removed and destroyed blocks, which never drop anything.
            if (state.isAir()) continue;
            try {
                // No block entity and no player are passed, so drops that depend on one are not
                // rolled.
                List<ItemStack> drops = Block.getDrops(state, server, entry.getKey(), null,
                    null, tool);
                all.addAll(drops);
            } catch (Throwable t) {
                // One failing block is skipped; the others are still counted.
                LOG.debug("Drop roll failed for {} at {}: {}", state, entry.getKey(), t.toString());
            }
        }
        return all;
    }

    private static TreeGrower readTreeGrower(SaplingBlock block) {
        try {
            Field f = SAPLING_TREE_GROWER_FIELD;
            if (f == null) {
                // The lookup depends on the field being named treeGrower at runtime. Any failure
                // ends in null, and the caller then returns an empty map.
                f = SaplingBlock.class.getDeclaredField("treeGrower");
                f.setAccessible(true);
                SAPLING_TREE_GROWER_FIELD = f;
            }
            return (TreeGrower) f.get(block);
        } catch (Throwable t) {
            LOG.warn("Could not read TreeGrower from SaplingBlock {}: {}", block, t.toString());
            return null;
        }
    }

    /**
     * Reads the {@code Optional<ResourceKey<...>>} fields {@code tree},
     * {@code secondaryTree} and {@code megaTree} of a {@link TreeGrower} in
     * that order and returns the first present key.
     */
    @SuppressWarnings("unchecked")
    private static ResourceKey<ConfiguredFeature<?, ?>> readPrimaryTreeKey(TreeGrower grower) {
        // Fields are checked in this fixed order. A missing field, an empty Optional or a value
        // that is not a ResourceKey moves on to the next; if all three fail, the result is null.
        for (String name : new String[]{"tree", "secondaryTree", "megaTree"}) {
            try {
                // Only fields declared on the runtime class itself are found, not inherited ones.
                Field f = grower.getClass().getDeclaredField(name);
                f.setAccessible(true);
                Object val = f.get(grower);
                if (val instanceof Optional<?> opt && opt.isPresent()) {
                    Object v = opt.get();
                    if (v instanceof ResourceKey<?> rk) {
                        return (ResourceKey<ConfiguredFeature<?, ?>>) rk;
                    }
                }
            } catch (Throwable ignored) {
                // try next field
            }
        }
        return null;
    }
}
