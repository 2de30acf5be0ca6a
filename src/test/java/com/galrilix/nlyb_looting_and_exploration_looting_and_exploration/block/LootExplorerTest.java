/*
 * Drives the loot explorer through its capabilities and the static Config switches for roll
 * length, energy per roll and whether coal pearls are needed. Each test places a fresh block and
 * loads a fragment bound to TestHost.TOWER plus pearls. It then ticks the server and checks the
 * pending output list, emitted items, fuel, error codes, the ACTIVE state and saved NBT. A
 * finished roll fills the pending list, and items then leave it one per TICKS_PER_ITEM ticks.
 * Config fields are static, so their values are captured when the test instance is built and
 * written back after every test.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block;

import static com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.LootExplorerBlockEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.TestHost;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlocks;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LootExplorerTest {
    /**
     * JUnit builds a new instance for each test method by default, so these fields hold the Config
     * values as they were before the test changed them.
     */
    private final int[] durations = Config.rollDurationByUpgrades;
    private final int rf = Config.rfPerRoll;
    private final boolean consumable = Config.requireConsumable;
    private final BlockPos pos = new BlockPos(40, 64, 40);
    private ServerLevel level;
    private LootExplorerBlockEntity be;

    @BeforeEach
    void place() {
        level = TestHost.server().overworld();
        level.setBlock(pos, ModBlocks.LOOT_EXPLORER.get().defaultBlockState(), 3);
        be = (LootExplorerBlockEntity) level.getBlockEntity(pos);
    }

    @AfterEach
    void restore() {
        // Restoring here keeps one test's Config overrides from leaking into the next test.
        Config.rollDurationByUpgrades = durations;
        Config.rfPerRoll = rf;
        Config.requireConsumable = consumable;
    }

    private IItemHandler side(Direction d) { return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, d); }

    private IEnergyStorage energy() { return level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null); }

    /**
     * The bound fragment must be taken whole by the top handler at FRAGMENT_SLOT. Pearls go into
     * the single north-side slot only when a positive count is asked for.
     */
    private void load(Item fragment, int pearls) {
        assertTrue(side(Direction.UP).insertItem(FRAGMENT_SLOT, TestHost.bound(fragment, TestHost.TOWER), false).isEmpty());
        if (pearls > 0) side(Direction.NORTH).insertItem(0, new ItemStack(ModItems.COAL_PEARL.get(), pearls), false);
    }

    /**
     * Sums item counts over the down handler's output slots.
     */
    private int outputs() {
        int n = 0;
        for (int i = 0; i < OUTPUT_SLOT_COUNT; i++) n += side(Direction.DOWN).getStackInSlot(i).getCount();
        return n;
    }

    /**
     * Reads the pearl count from the internal handler rather than a sided capability.
     */
    private int pearls() { return be.getInternalItems().getStackInSlot(CONSUMABLE_SLOT).getCount(); }

    /** A full fragment, energy and pearls emit the table's items one per 20 ticks after a roll. */
    @Test
    void rollsTheBoundTableAndEmitsItsItems() {
        // A one-element array gives a 10-tick roll with no upgrade installed.
        Config.rollDurationByUpgrades = new int[] {10};
        load(ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get(), 2);
        // A single receive call is capped at the receive rate, so it is repeated 20 times to stock
        // energy.
        for (int i = 0; i < 20; i++) energy().receiveEnergy(100_000, false);
        TestHost.tick(level, 10);
        // After 10 ticks the roll is done: 4 items are pending and one of the two pearls has been
        // used.
        assertEquals(4, be.getPendingOutputSize());
        assertEquals(1, pearls());
        // The first item appears on exactly the TICKS_PER_ITEM-th tick after the roll, not one
        // tick earlier.
        TestHost.tick(level, TICKS_PER_ITEM - 1);
        assertEquals(0, outputs());
        TestHost.tick(level, 1);
        assertEquals(1, outputs());
        Set<Item> table = Set.of(Items.IRON_INGOT, Items.BREAD, Items.GOLD_INGOT, Items.DIAMOND);
        List<ItemStack> out = new ArrayList<>();
        // Output slots are emptied before every tick for 400 ticks, so full slots never hold up
        // emission.
        for (int t = 0; t < 400; t++) {
            for (int i = 0; i < OUTPUT_SLOT_COUNT; i++) {
                ItemStack s = side(Direction.DOWN).extractItem(i, 64, false);
                if (!s.isEmpty()) out.add(s);
            }
            TestHost.tick(level, 1);
        }
        // The two pearls pay for exactly 2 * FUEL_PER_PEARL single items, after which the machine
        // stops with ERROR_NO_FUEL.
        assertEquals(2 * FUEL_PER_PEARL, out.size());
        assertEquals(ERROR_NO_FUEL, be.getErrorCode());
        assertTrue(out.stream().allMatch(s -> s.getCount() == 1 && table.contains(s.getItem())), out.toString());
    }

    /** The output and fuel gates, the energy split over a roll with a stall, and the creative roll length. */
    @Test
    void gatesEnergySplitAndCreativeRoll() {
        // A 3-tick roll costing 1000 RF lets the energy split be traced tick by tick.
        Config.rollDurationByUpgrades = new int[] {3};
        Config.rfPerRoll = 1000;
        load(ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get(), 0);
        // One bone in the first output slot is enough to raise ERROR_OUTPUT_FULL before any other
        // check.
        be.getInternalItems().setStackInSlot(OUTPUT_SLOT_START, new ItemStack(Items.BONE));
        TestHost.tick(level, 1);
        assertEquals(ERROR_OUTPUT_FULL, be.getErrorCode());
        // With the output cleared, the missing pearl becomes the reported gate, and the block
        // stays inactive.
        side(Direction.DOWN).extractItem(0, 1, false);
        TestHost.tick(level, 1);
        assertEquals(ERROR_NO_FUEL, be.getErrorCode());
        assertFalse(level.getBlockState(pos).getValue(LootExplorerBlock.ACTIVE));
        side(Direction.NORTH).insertItem(0, new ItemStack(ModItems.COAL_PEARL.get()), false);
        // 333 RF is 1000 split over three ticks, rounded down. Over two ticks the first spends it
        // all and advances progress to 1. The second has nothing to spend: that leaves ERROR_NONE
        // but ACTIVE false.
        energy().receiveEnergy(333, false);
        TestHost.tick(level, 2);
        assertEquals(ERROR_NONE, be.getErrorCode());
        assertEquals(1, be.getProgress());
        assertEquals(0, energy().getEnergyStored());
        assertFalse(level.getBlockState(pos).getValue(LootExplorerBlock.ACTIVE));
        // Adding 667 completes the 1000 RF: the last two ticks spend 333 and 334. The roll ends
        // with no energy left, progress back at 0 and 4 items pending.
        energy().receiveEnergy(667, false);
        TestHost.tick(level, 2);
        assertEquals(0, energy().getEnergyStored());
        assertEquals(0, be.getProgress());
        assertEquals(4, be.getPendingOutputSize());
        // Every slot from OUTPUT_SLOT_START up to UPGRADE_SLOT_START is filled with 64 bones,
        // leaving no room to emit.
        for (int i = OUTPUT_SLOT_START; i < UPGRADE_SLOT_START; i++) {
            be.getInternalItems().setStackInSlot(i, new ItemStack(Items.BONE, 64));
        }
        // An emission tick with no room reports ERROR_OUTPUT_FULL and keeps all 4 pending items.
        TestHost.tick(level, TICKS_PER_ITEM + 1);
        assertEquals(ERROR_OUTPUT_FULL, be.getErrorCode());
        assertEquals(4, be.getPendingOutputSize());
        // A creative speed upgrade sets the roll length to 200 even though the config array says
        // 3.
        side(Direction.UP).insertItem(UPGRADE_SLOT_START, new ItemStack(ModItems.CREATIVE_SPEED_UPGRADE.get()), false);
        assertEquals(200, be.getProgressMax());
    }

    /** Tier 1 drops most of the table's rarest items (gold, diamond); the perfect tier keeps them. */
    @Test
    void tierOneFiltersRareItems() {
        // One-tick rolls with no energy cost and no pearl requirement make every tick a roll, so
        // 300 ticks sample the table often.
        Config.rollDurationByUpgrades = new int[] {1};
        Config.rfPerRoll = 0;
        Config.requireConsumable = false;
        // Over 300 rolls the full fragment yields fewer than 20 gold or diamond entries, while the
        // perfect fragment yields more than 40.
        assertTrue(rareItems(ModItems.FULL_LOOT_TABLE_FRAGMENT.get()) < 20);
        assertTrue(rareItems(ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get()) > 40);
    }

    private int rareItems(Item fragment) {
        int rare = 0;
        for (int roll = 0; roll < 300; roll++) {
            // The fragment slot is rewritten with a freshly bound fragment before every tick.
            be.getInternalItems().setStackInSlot(FRAGMENT_SLOT, TestHost.bound(fragment, TestHost.TOWER));
            TestHost.tick(level, 1);
            // Pending items are read from the saved tag's "Pending" list; each entry is a compound
            // whose "id" string names the item.
            for (Tag t : be.saveWithoutMetadata(level.registryAccess()).getList("Pending", Tag.TAG_COMPOUND)) {
                String id = ((CompoundTag) t).getString("id");
                if (id.equals("minecraft:gold_ingot") || id.equals("minecraft:diamond")) rare++;
            }
        }
        return rare;
    }

    /** Save and load keeps progress, fuel, pending output, energy and items. */
    @Test
    void saveAndLoad() {
        // A 5-tick roll at 500 RF with three pearls.
        Config.rollDurationByUpgrades = new int[] {5};
        Config.rfPerRoll = 500;
        load(ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get(), 3);
        energy().receiveEnergy(100_000, false);
        TestHost.tick(level, 3);
        // After 3 of the 5 ticks, progress is 3 and nothing is pending yet.
        reload(3, 0);
        // Two ticks finish the roll, TICKS_PER_ITEM more emit one item, and 5 extra ticks pass.
        // The reload then expects 3 of the 4 items still pending and progress at 0.
        TestHost.tick(level, 2 + TICKS_PER_ITEM + 5);
        reload(0, 3);
    }

    /**
     * Checks that re-saving the loaded copy gives the same tag, then compares progress, pending
     * size, fuel units and the fragment stack against expected values or the live block entity.
     */
    private void reload(int progress, int pending) {
        CompoundTag tag = be.saveWithoutMetadata(level.registryAccess());
        LootExplorerBlockEntity copy = new LootExplorerBlockEntity(pos, level.getBlockState(pos));
        copy.loadWithComponents(tag, level.registryAccess());
        assertEquals(tag, copy.saveWithoutMetadata(level.registryAccess()));
        assertEquals(progress, copy.getProgress());
        assertEquals(pending, copy.getPendingOutputSize());
        assertEquals(be.getFuelUnits(), copy.getFuelUnits());
        assertTrue(ItemStack.matches(be.getInternalItems().getStackInSlot(FRAGMENT_SLOT),
                copy.getInternalItems().getStackInSlot(FRAGMENT_SLOT)));
    }
}
