/*
 * Covers the tree minimizer's roll cycle. A shared place helper loads an oak tree fragment, a
 * creative speed upgrade, 16 coal pearls and energy through the block's capabilities. The tests
 * then tick the server and check pending drops, the stored structure sample and the growing and
 * generating flags. Two more checks call TreeSimulator directly for an oak's blocks and round-trip
 * a compressed sample through TreeSampleBuilder and StructureSample. One test swaps
 * Config.autoBlacklistedSpecies and restores it in a finally block.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block;

import static com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.TreeMinimizerBlockEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.TestHost;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render.StructureSample;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.TreeSpecies;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.*;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.tree.TreeSampleBuilder;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.tree.TreeSimulator;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

class TreeMinimizerTest {
    /**
     * The same id is used for the fragment's species and for the blacklist override.
     */
    static final ResourceLocation OAK = ResourceLocation.withDefaultNamespace("oak_sapling");

    /**
     * Static and given its own level and position, so each test sets up a machine at a distinct
     * spot. It fills the fragment and upgrade slots from the top, pearls from the north and energy
     * through the unsided handler.
     */
    static TreeMinimizerBlockEntity place(ServerLevel level, BlockPos pos) {
        level.setBlock(pos, ModBlocks.TREE_MINIMIZER.get().defaultBlockState(), 3);
        IItemHandler top = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        ItemStack fragment = new ItemStack(ModItems.TREE_FRAGMENT.get());
        fragment.set(ModDataComponents.TREE_SPECIES.get(), new TreeSpecies(OAK));
        top.insertItem(FRAGMENT_SLOT, fragment, false);
        top.insertItem(UPGRADE_SLOT_START, new ItemStack(ModItems.CREATIVE_SPEED_UPGRADE.get()), false);
        level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.NORTH)
                .insertItem(0, new ItemStack(ModItems.COAL_PEARL.get(), 16), false);
        // Three receive calls, since each call is capped at the machine's receive rate.
        for (int i = 0; i < 3; i++) level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null).receiveEnergy(100_000, false);
        return (TreeMinimizerBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * Total item count over every slot of the given handler.
     */
    static int count(IItemHandler h) {
        int n = 0;
        for (int i = 0; i < h.getSlots(); i++) n += h.getStackInSlot(i).getCount();
        return n;
    }

    @Test // a creative-upgrade roll grows an oak, emits its drops one per 20 ticks, keeps and clears the sample; save/load
    void growsEmitsAndClearsSample() {
        ServerLevel level = TestHost.server().overworld();
        BlockPos pos = new BlockPos(3, 64, 3);
        TreeMinimizerBlockEntity be = place(level, pos);
        IItemHandler out = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
        // With the creative speed upgrade a roll takes 200 ticks.
        assertEquals(200, be.getProgressMax());
        // After 200 ticks the roll has finished: drops are pending, the machine is generating, and
        // a sample of the grown tree is stored.
        TestHost.tick(level, 200);
        int pending = be.getPendingOutputSize();
        assertTrue(be.isGenerating() && pending > 0, "pending " + pending);
        StructureSample sample = StructureSample.fromTag(be.getCurrentSampleTag());
        assertFalse(sample.blocks.isEmpty());
        // Every sampled block must be an oak log or oak leaves.
        sample.blocks.forEach(b -> assertTrue(b.state().is(Blocks.OAK_LOG) || b.state().is(Blocks.OAK_LEAVES), b.toString()));
        // The first drop appears on the 20th tick after the roll, not the 19th.
        TestHost.tick(level, 19);
        assertEquals(0, count(out));
        TestHost.tick(level, 1);
        assertEquals(1, count(out));

        CompoundTag saved = be.saveWithoutMetadata(level.registryAccess());
        TreeMinimizerBlockEntity copy = new TreeMinimizerBlockEntity(pos, be.getBlockState());
        copy.loadWithComponents(saved, level.registryAccess());
        assertEquals(saved, copy.saveWithoutMetadata(level.registryAccess()));
        // The copy is saved after one drop has left, so it holds pending - 1 items.
        assertEquals(pending - 1, copy.getPendingOutputSize());

        // At 20 ticks per item the remaining pending - 1 drops all leave, for pending items in
        // total, at least one per sampled log.
        TestHost.tick(level, 20 * (pending - 1));
        assertEquals(pending, count(out));
        assertTrue(count(out) >= sample.blocks.stream().filter(b -> b.state().is(Blocks.OAK_LOG)).count());
        // Once every drop has left, the sample is cleared and generating stops.
        assertNull(be.getCurrentSampleTag());
        assertFalse(be.isGenerating());
    }

    @Test // taking the fragment out while a finished roll is still emitting drops its sample; the next roll grows again
    void takingTheFragmentMidEmissionDropsTheSample() {
        ServerLevel level = TestHost.server().overworld();
        TreeMinimizerBlockEntity be = place(level, new BlockPos(-3, 64, -9));
        TestHost.tick(level, 200);
        assertNotNull(be.getCurrentSampleTag());
        // Pulling the fragment through the internal handler clears the sample immediately, without
        // a tick, and sets the remaining tree fraction to 0.
        ItemStack fragment = be.getInternalItems().extractItem(FRAGMENT_SLOT, 1, false);
        assertNull(be.getCurrentSampleTag());
        assertEquals(0f, be.getRemainingTreeFraction());
        // Putting the fragment back returns the machine to its growing phase.
        be.getInternalItems().insertItem(FRAGMENT_SLOT, fragment, false);
        assertTrue(be.isGrowingPhase());
    }

    @Test // the simulated tree keeps the trunk's base log that the feature writes at the sapling's position
    void simulatedTreeKeepsItsBaseLog() {
        ServerLevel level = TestHost.server().overworld();
        // The simulated oak's block map, keyed by position, must hold a default oak log at the
        // sapling's own position.
        BlockPos origin = new BlockPos(0, level.getSeaLevel(), 0);
        assertEquals(Blocks.OAK_LOG.defaultBlockState(), TreeSimulator.simulateBlocks(level, origin, OAK).get(origin));
    }

    @Test // a blacklisted species rolls nothing; the tree sample bytes parse back
    void blacklistedSpeciesAndSampleBytes() throws Exception {
        ServerLevel level = TestHost.server().overworld();
        BlockPos pos = new BlockPos(-7, 64, 5);
        Set<ResourceLocation> before = Config.autoBlacklistedSpecies;
        // Blacklisting oak is restored in finally so later tests still see the original set even
        // if an assertion fails.
        Config.autoBlacklistedSpecies = Set.of(OAK);
        try {
            TreeMinimizerBlockEntity be = place(level, pos);
            // 201 ticks complete one 200-tick roll and start the next, so progress is 1. The
            // blacklisted species left no pending drops and no sample.
            TestHost.tick(level, 201);
            assertEquals(1, be.getProgress());
            assertEquals(0, be.getPendingOutputSize());
            assertNull(be.getCurrentSampleTag());
        } finally {
            Config.autoBlacklistedSpecies = before;
        }
        BlockPos o = new BlockPos(10, 70, 10);
        // Blocks at offsets (0,1,0) and (1,2,0) from o span x 0 to 1 and y 1 to 2. That gives a
        // size of 2 by 2, measured over the blocks themselves rather than from o.
        StructureSample s = StructureSample.parse(TreeSampleBuilder.toCompressedNbt(Map.of(o.above(),
                Blocks.OAK_LOG.defaultBlockState(), o.offset(1, 2, 0), Blocks.OAK_LEAVES.defaultBlockState()), o));
        assertEquals(2, s.blocks.size());
        assertEquals(2, s.size.getX());
        assertEquals(2, s.size.getY());
    }
}
