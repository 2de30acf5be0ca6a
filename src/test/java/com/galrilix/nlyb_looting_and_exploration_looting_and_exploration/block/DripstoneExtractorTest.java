/*
 * Exercises the dripstone extractor only through the level's capabilities and the block entity's
 * getters. Each test places the block at one fixed position and fetches the block entity. It feeds
 * dripstones and upgrades through the north item handler, water buckets through the top one and
 * energy through the unsided energy handler. It then advances the server with TestHost.tick and
 * reads back water, progress, error codes and outputs. Indices on the down handler are offsets
 * from OUTPUT_SLOT_START, so internal slot constants are shifted before use there.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block;

import static com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.DripstoneExtractorBlockEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.TestHost;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlocks;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DripstoneExtractorTest {
    /**
     * One position is used by every test in this class, so each test starts by placing the block
     * there again.
     */
    private final BlockPos pos = new BlockPos(-40, 64, 40);
    private ServerLevel level;
    private DripstoneExtractorBlockEntity be;

    @BeforeEach
    void place() {
        level = TestHost.server().overworld();
        level.setBlock(pos, ModBlocks.DRIPSTONE_EXTRACTOR.get().defaultBlockState(), 3);
        // The cast relies on the placed block creating a DripstoneExtractorBlockEntity at pos.
        be = (DripstoneExtractorBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * The handler is fetched again on every call. What it accepts depends on the face: these tests
     * use NORTH for dripstones and upgrades, UP for water buckets and DOWN for outputs.
     */
    private IItemHandler side(Direction d) { return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, d); }

    private IEnergyStorage energy() { return level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null); }

    /**
     * Puts one dripstone into each of the first n north-side slots; the returned remainders are
     * not checked.
     */
    private void dripstones(int n) {
        for (int i = 0; i < n; i++) side(Direction.NORTH).insertItem(i, new ItemStack(ModBlocks.COAL_PEARL_DRIPSTONE_ITEM.get()), false);
    }

    /** Dripstones, water buckets and energy make coal pearls over passes; buckets come back empty. */
    @Test
    void makesCoalPearlsFromWaterAndEnergy() {
        dripstones(DRIPSTONE_SLOT_COUNT);
        // The north handler's index space lines up with UPGRADE_SLOT_START, so the creative speed
        // upgrade goes in by its internal constant.
        side(Direction.NORTH).insertItem(UPGRADE_SLOT_START, new ItemStack(ModItems.CREATIVE_SPEED_UPGRADE.get()), false);
        assertTrue(side(Direction.UP).insertItem(0, new ItemStack(Items.WATER_BUCKET), false).isEmpty());
        energy().receiveEnergy(100_000, false);
        // One tick is enough to pour the bucket: 1000 water is stored and the empty bucket shows
        // up in the down handler at EMPTY_BUCKET_OUT_SLOT - OUTPUT_SLOT_START.
        TestHost.tick(level, 1);
        assertEquals(1000, be.getStoredWater());
        assertTrue(side(Direction.DOWN).getStackInSlot(EMPTY_BUCKET_OUT_SLOT - OUTPUT_SLOT_START).is(Items.BUCKET));
        // Runs 100 passes of 200 ticks each, 20,000 ticks in all. A fresh water bucket and 1000
        // energy are offered every tick.
        for (int pass = 0; pass < 100; pass++) {
            for (int t = 0; t < 200; t++) {
                side(Direction.UP).insertItem(0, new ItemStack(Items.WATER_BUCKET), false);
                energy().receiveEnergy(1000, false);
                TestHost.tick(level, 1);
            }
        }
        int pearls = 0;
        for (int i = 0; i < OUTPUT_SLOT_COUNT; i++) {
            ItemStack out = side(Direction.DOWN).extractItem(i, 64, false);
            // Each output slot must hold coal pearls or nothing.
            assertTrue(out.isEmpty() || out.is(ModItems.COAL_PEARL.get()));
            pearls += out.getCount();
        }
        assertTrue(pearls > 0);
        // Every empty bucket returned stands for 1000 water taken in. For example, 12 empty
        // buckets means the stored water must be 12000 - 100 * WATER_PER_PASS.
        int empty = side(Direction.DOWN).getStackInSlot(EMPTY_BUCKET_OUT_SLOT - OUTPUT_SLOT_START).getCount();
        assertEquals(empty * 1000 - 100 * WATER_PER_PASS, be.getStoredWater());
    }

    /** Missing dripstones, energy or water stop the pass with their error code; progress is kept. */
    @Test
    void errorCodes() {
        // With nothing loaded, the dripstone check fails first, before energy or water are looked
        // at.
        TestHost.tick(level, 1);
        assertEquals(ERROR_NO_DRIPSTONES, be.getErrorCode());
        dripstones(1);
        TestHost.tick(level, 1);
        assertEquals(ERROR_NO_ENERGY, be.getErrorCode());
        // 100 energy clears the energy check, so water becomes the failing condition.
        energy().receiveEnergy(100, false);
        TestHost.tick(level, 1);
        assertEquals(ERROR_NO_WATER, be.getErrorCode());
        // ACTIVE stays false while the machine is blocked.
        assertFalse(level.getBlockState(pos).getValue(DripstoneExtractorBlock.ACTIVE));
        side(Direction.UP).insertItem(0, new ItemStack(Items.WATER_BUCKET), false);
        // Three ticks with water: two advance progress to 2, then energy runs out and the third
        // reports ERROR_NO_ENERGY without resetting progress.
        TestHost.tick(level, 3);
        assertEquals(ERROR_NO_ENERGY, be.getErrorCode());
        assertEquals(2, be.getProgress());
    }

    /** Save and load keeps items, energy, water and progress. */
    @Test
    void saveAndLoad() {
        dripstones(2);
        side(Direction.UP).insertItem(0, new ItemStack(Items.WATER_BUCKET), false);
        energy().receiveEnergy(100_000, false);
        // Five ticks with two dripstones, water and ample energy advance progress to 5.
        TestHost.tick(level, 5);
        CompoundTag tag = be.saveWithoutMetadata(level.registryAccess());
        DripstoneExtractorBlockEntity copy = new DripstoneExtractorBlockEntity(pos, level.getBlockState(pos));
        copy.loadWithComponents(tag, level.registryAccess());
        // Saving the copy again must give an identical tag, so load followed by save loses
        // nothing.
        assertEquals(tag, copy.saveWithoutMetadata(level.registryAccess()));
        assertEquals(5, copy.getProgress());
        assertEquals(be.getStoredWater(), copy.getStoredWater());
        assertEquals(be.getStoredEnergy(), copy.getStoredEnergy());
        // The two dripstones went into slots 0 and 1 one at a time, so their counts are summed.
        assertEquals(2, copy.getInternalItems().getStackInSlot(1).getCount() + copy.getInternalItems().getStackInSlot(0).getCount());
    }
}
