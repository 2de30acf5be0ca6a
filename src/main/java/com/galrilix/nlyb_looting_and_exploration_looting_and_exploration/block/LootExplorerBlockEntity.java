/*
 * Runs a machine that rolls a chest loot table named by a complete fragment in slot 0 and then
 * pays out the result one item at a time into ten output slots. Each server tick, serverTick
 * checks its gates in a fixed order: fragment, creative block, emission in progress, output space,
 * pearl fuel, then energy. A finished roll is split into single items in pendingOutput, and
 * tickGeneration drains that queue every TICKS_PER_ITEM ticks. The inventory, energy, progress
 * counters, queue and error code are shared by both phases. All of it is saved to NBT and also
 * sent whole to the client through the update tag, so every change calls setChanged and a block
 * update.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.LootTableSource;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.LootTableFragmentItem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.loot.RareItemFinder;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu.LootExplorerMenu;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.NetworkHandler;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlockEntities;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;

import org.jetbrains.annotations.Nullable;

/**
 * State machine + storage for the Loot Explorer. Two phases:
 * <ul>
 *   <li>{@link Config#rollDurationFor(int)} ticks for the roll phase. Speed upgrades shorten it;
 *       the {@link ModItems#CREATIVE_SPEED_UPGRADE} sets it to 200 ticks.</li>
 *   <li>{@link #TICKS_PER_ITEM} ticks per emitted item during the emission phase. Upgrades
 *       do <em>not</em> affect this.</li>
 * </ul>
 *
 * <p>Two consumption gates run independently:
 * <ul>
 *   <li><b>Energy ({@link Config#rfPerRoll})</b> — drained as the roll progresses, regardless of upgrades.</li>
 *   <li><b>Coal Pearl</b> — when {@code Config.requireConsumable} is set, one pearl loads
 *       {@link #FUEL_PER_PEARL} fuel units, one of which is spent per emitted item.</li>
 * </ul>
 */
public class LootExplorerBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Layout of the single 16-slot handler: 0 fragment, 1–10 output, 11–14 upgrades, 15 pearl. The
     * loops below use the next range's start as their exclusive end, so changing one number shifts
     * every view and scan.
     */
    public static final int FRAGMENT_SLOT = 0;
    public static final int OUTPUT_SLOT_START = 1;
    public static final int OUTPUT_SLOT_COUNT = 10;
    public static final int UPGRADE_SLOT_START = 11;
    public static final int UPGRADE_SLOT_COUNT = 4;
    /** Single consumable-inject slot (Coal Pearl). Counts = pearls available. */
    public static final int CONSUMABLE_SLOT = 15;
    public static final int TOTAL_SLOTS = 16;

    /**
     * With a receive rate of 100,000 per call, filling from empty takes at least 50 insert calls.
     */
    public static final int ENERGY_CAPACITY = 5_000_000;

    public static final int ENERGY_RECEIVE_RATE = 100_000;

    /** Emissions per Coal Pearl. */
    public static final int FUEL_PER_PEARL = 6;

    /** Emission cadence in ticks per item. Not upgradable. */
    public static final int TICKS_PER_ITEM = 20;

    /**
     * Stored in errorCode, saved and synced as a plain int for the menu. At runtime only setError
     * changes it.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_OUTPUT_FULL = 1;
    public static final int ERROR_NO_FUEL = 2;

    /**
     * Fires for every slot change, including internal writes by placeIntoOutput and pearl
     * extraction. Any change to the fragment slot, even a count change, drops roll progress and
     * the queued items.
     */
    private final ItemStackHandler items = new ItemStackHandler(TOTAL_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level instanceof ServerLevel sl) sl.getChunkSource().blockChanged(getBlockPos());
            if (slot == FRAGMENT_SLOT) {
                progress = 0;
                pendingOutput.clear();
                generating = false;
            }
        }

        // Output slots accept nothing here, so no handler view can insert into slots 1–10.
        // placeIntoOutput fills them through setStackInSlot, which does not consult this check.
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            if (slot == FRAGMENT_SLOT) {
                return stack.getItem() instanceof LootTableFragmentItem fi && fi.isComplete();
            }
            // Slots 11–14 are the upgrade slots. CONSUMABLE_SLOT is their exclusive end.
            if (slot >= UPGRADE_SLOT_START && slot < CONSUMABLE_SLOT) {
                return stack.is(ModItems.SPEED_UPGRADE.get())
                        || stack.is(ModItems.CREATIVE_SPEED_UPGRADE.get());
            }
            if (slot == CONSUMABLE_SLOT) {
                return stack.is(ModItems.COAL_PEARL.get());
            }
            return false;
        }

        @Override
        public int getSlotLimit(int slot) {
            // A limit of one per upgrade slot makes getActiveUpgradeCount equal the number of
            // occupied slots, from 0 to 4.
            if (slot >= UPGRADE_SLOT_START && slot < CONSUMABLE_SLOT) return 1;
            return super.getSlotLimit(slot);
        }
    };

    /**
     * Covers slots 1–10, re-indexed from 0 for callers. Extraction works; insertion still fails
     * through isItemValid.
     */
    private final RangedWrapper outputView = new RangedWrapper(items, OUTPUT_SLOT_START, UPGRADE_SLOT_START);

    /** Pearl injection lane. */
    private final RangedWrapper consumableView = new RangedWrapper(items, CONSUMABLE_SLOT, TOTAL_SLOTS);

    /** Insert-only top view. DOWN remains the only output extraction lane. */
    private final InsertOnlyHandler topInsertView = new InsertOnlyHandler(items);

    /**
     * maxExtract is 0, so extractEnergy gives nothing out; only consume drains the buffer.
     */
    private final InternalEnergyStorage energy = new InternalEnergyStorage(ENERGY_CAPACITY, ENERGY_RECEIVE_RATE);

    /** Roll-phase progress (0..getProgressMax-1). Distinct scale from generationTickCounter. */
    private int progress = 0;

    /** Fuel units left from the last consumed pearl. Decremented one-per-emission. */
    private int fuelUnits = 0;

    /** Ticks since the last drop during emission. 0..TICKS_PER_ITEM-1. */
    private int generationTickCounter = 0;

    /**
     * True while a finished roll is being paid out. serverTick uses it to choose emission over
     * starting a new roll.
     */
    private boolean generating = false;

    /**
     * FIFO of single-count stacks, emitted from index 0. Each roll replaces it, and it is
     * persisted under "Pending".
     */
    private final NonNullList<ItemStack> pendingOutput = NonNullList.create();

    private int errorCode = ERROR_NONE;

    public LootExplorerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LOOT_EXPLORER.get(), pos, state);
    }

    /**
     * Same output-only view that the DOWN side gets.
     */
    public IItemHandler getExternalItems() { return outputView; }

    /**
     * DOWN extracts output, UP inserts the fragment and upgrades, and every other side, including
     * a null side, reaches only the pearl slot.
     */
    public IItemHandler getSidedItems(@Nullable Direction side) {
        if (side == Direction.DOWN) return outputView;
        if (side == Direction.UP) return topInsertView;
        return consumableView;
    }

    public ItemStackHandler getInternalItems() { return items; }
    public EnergyStorage getEnergy() { return energy; }

    public int getStoredEnergy() { return energy.getEnergyStored(); }
    public int getEnergyCapacity() { return energy.getMaxEnergyStored(); }

    public int getProgress() { return progress; }

    /** Roll-phase duration in ticks. */
    public int getProgressMax() {
        // The creative upgrade overrides the count-based duration. Math.max(1, ...) keeps the roll
        // at least one tick long and the divisor in serverTick nonzero.
        if (hasCreativeUpgrade()) return 200;
        return Math.max(1, Config.rollDurationFor(getActiveUpgradeCount()));
    }

    public boolean hasCreativeUpgrade() {
        for (int i = UPGRADE_SLOT_START; i < CONSUMABLE_SLOT; i++) {
            if (items.getStackInSlot(i).is(ModItems.CREATIVE_SPEED_UPGRADE.get())) return true;
        }
        return false;
    }

    public int getFuelUnits() { return fuelUnits; }
    public int getFuelMax() { return FUEL_PER_PEARL; }
    public int getErrorCode() { return errorCode; }
    public boolean isGenerating() { return generating; }
    public int getPendingOutputSize() { return pendingOutput.size(); }

    /**
     * Counts every non-empty upgrade slot, creative upgrades included.
     */
    public int getActiveUpgradeCount() {
        int count = 0;
        for (int i = UPGRADE_SLOT_START; i < CONSUMABLE_SLOT; i++) {
            if (!items.getStackInSlot(i).isEmpty()) count++;
        }
        return count;
    }

    /**
     * This is the creative block variant, separate from the creative upgrade. That variant rolls
     * every tick and skips energy, fuel and backpressure.
     */
    public boolean isCreative() {
        BlockState state = getBlockState();
        return state.getBlock() instanceof LootExplorerBlock leb && leb.isCreative();
    }

    /**
     * A roll may start only when all ten output slots are empty. Emission uses the looser
     * hasOutputSpace/canMergeIntoOutput test.
     */
    public boolean isOutputClear() {
        for (int i = OUTPUT_SLOT_START; i < UPGRADE_SLOT_START; i++) {
            if (!items.getStackInSlot(i).isEmpty()) return false;
        }
        return true;
    }

    private boolean hasOutputSpace() {
        for (int i = OUTPUT_SLOT_START; i < UPGRADE_SLOT_START; i++) {
            if (items.getStackInSlot(i).isEmpty()) return true;
        }
        return false;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, LootExplorerBlockEntity be) {
        // Client-side ticks do nothing; all state advances on the server and reaches clients
        // through block updates.
        if (!(level instanceof ServerLevel server)) return;

        ItemStack fragment = be.items.getStackInSlot(FRAGMENT_SLOT);
        boolean validFragment = !fragment.isEmpty()
                && fragment.getItem() instanceof LootTableFragmentItem fi
                && fi.isComplete();

        if (!validFragment) {
            if (be.progress != 0 || !be.pendingOutput.isEmpty() || be.generating) {
                // Fragment got pulled mid-roll: drop the roll and emission state.
                be.progress = 0;
                be.generating = false;
                be.pendingOutput.clear();
                be.setChanged();
                server.getChunkSource().blockChanged(pos);
            }
            // With no usable fragment, any stale error is cleared so the GUI shows idle.
            be.setError(ERROR_NONE);
            setActive(server, pos, state, false);
            return;
        }

        // Creative path: a full roll and flush in the same tick, every tick a fragment is present.
        // It leaves progress, energy and pearls untouched.
        if (be.isCreative()) {
            setActive(server, pos, state, true);
            be.completeRoll(server, pos, fragment);
            be.flushPendingToOutputImmediately();
            // Re-reads the state because the call at 244 may have replaced it. The stale state
            // would still show the old ACTIVE value, so setActive could see no change and leave
            // the block lit.
            setActive(server, pos, server.getBlockState(pos), false);
            return;
        }

        if (be.generating) {
            tickGeneration(server, pos, state, be);
            return;
        }

        // Backpressure: stall rather than drop extra drops.
        if (!be.isOutputClear()) {
            // Checked every tick before progress advances, so a roll pauses rather than finishing
            // into occupied output.
            be.setError(ERROR_OUTPUT_FULL);
            setActive(server, pos, state, false);
            return;
        }

        // Load a pearl only once the fuel units are used up.
        if (Config.requireConsumable && be.fuelUnits == 0) {
            ItemStack pearl = be.items.getStackInSlot(CONSUMABLE_SLOT);
            if (pearl.isEmpty()) {
                be.setError(ERROR_NO_FUEL);
                setActive(server, pos, state, false);
                return;
            }
            // The pearl is taken before the energy check. If energy then stalls the roll, the
            // loaded units stay in fuelUnits for later ticks.
            be.items.extractItem(CONSUMABLE_SLOT, 1, false);
            be.fuelUnits = FUEL_PER_PEARL;
        }

        be.setError(ERROR_NONE);
        int progressMax = be.getProgressMax();
        // Distribute rfPerRoll across progressMax ticks via cumulative integer division.
        // Sum over a full cycle equals rfPerRoll exactly (no cycle-end remainder bucket).
        int rfPerRoll = Config.rfPerRoll;
        // Example: rfPerRoll 1000 over progressMax 3 gives 333, 333, then 334 on ticks 0–2,
        // summing to 1000. Long math keeps rfPerRoll*(progress+1) from overflowing int.
        long rfThisTickL = ((long) rfPerRoll * (be.progress + 1)) / progressMax
                - ((long) rfPerRoll * be.progress) / progressMax;
        int rfThisTick = (int) rfThisTickL;
        // consume subtracts its argument, so a negative amount would raise stored energy; the
        // clamp stops a negative config value doing that.
        if (rfThisTick < 0) rfThisTick = 0;
        // Too little energy pauses without advancing progress, and the error stays ERROR_NONE.
        if (be.energy.getEnergyStored() < rfThisTick) {
            setActive(server, pos, state, false);
            return;
        }
        setActive(server, pos, state, true);
        be.energy.consume(rfThisTick);
        be.progress++;
        // Using >= rather than == lets a roll end on the next tick when added upgrades shrink
        // progressMax below the current progress.
        if (be.progress >= progressMax) {
            be.completeRoll(server, pos, fragment);
            be.progress = 0;
            // A roll that yields nothing (no source component, blacklisted, non-chest or empty
            // table, all filtered) leaves generating false, so the next tick starts a fresh roll.
            be.generating = !be.pendingOutput.isEmpty();
            be.generationTickCounter = 0;
        } else {
            be.setChanged();
        }
    }

    /**
     * One drop every TICKS_PER_ITEM emission ticks (rate-only, not upgradable, not
     * pearl-affected). Backpressure + pearl gates run every tick so the system stalls/recovers immediately.
     */
    private static void tickGeneration(ServerLevel server, BlockPos pos, BlockState state, LootExplorerBlockEntity be) {
        // Reached only when the queue was emptied outside normal emission; clears the flag and
        // lets serverTick roll again.
        if (be.pendingOutput.isEmpty()) {
            be.generating = false;
            be.setError(ERROR_NONE);
            setActive(server, pos, state, false);
            return;
        }
        ItemStack next = be.pendingOutput.get(0);
        // canMergeIntoOutput also returns true on an empty slot. The stall happens only when every
        // slot is full or holds an unmergeable stack.
        if (!be.hasOutputSpace() && !be.canMergeIntoOutput(next)) {
            be.setError(ERROR_OUTPUT_FULL);
            setActive(server, pos, state, false);
            return;
        }
        // Pearl gate fires on fuelUnits==0 only; live loads skip extraction entirely.
        if (Config.requireConsumable && be.fuelUnits == 0) {
            ItemStack pearl = be.items.getStackInSlot(CONSUMABLE_SLOT);
            if (pearl.isEmpty()) {
                be.setError(ERROR_NO_FUEL);
                setActive(server, pos, state, false);
                return;
            }
            be.items.extractItem(CONSUMABLE_SLOT, 1, false);
            be.fuelUnits = FUEL_PER_PEARL;
        }
        be.setError(ERROR_NONE);
        setActive(server, pos, state, true);
        // The counter rises before the check, so the first item appears on the 20th emission tick.
        // Stalled ticks return early and keep the counter.
        be.generationTickCounter++;
        if (be.generationTickCounter >= TICKS_PER_ITEM) {
            be.generationTickCounter = 0;
            ItemStack toEmit = be.pendingOutput.remove(0);
            be.placeIntoOutput(toEmit);
            // One unit per item: a freshly loaded pearl covers six emissions. The seventh waits at
            // the fuel gate above until another pearl is loaded.
            if (Config.requireConsumable) {
                be.fuelUnits = Math.max(0, be.fuelUnits - 1);
            }
            if (be.pendingOutput.isEmpty()) {
                be.generating = false;
            }
            be.setChanged();
            // Emission also changes slots that onContentsChanged already syncs. This extra update
            // covers the queue and counter in the update tag.
            server.getChunkSource().blockChanged(pos);
        } else {
            be.setChanged();
        }
    }

    /**
     * First pass tops up partial stacks of the same item and components; second pass puts the
     * remainder in the first empty slot. If neither has room the remainder is not placed, so
     * callers check canMergeIntoOutput first. Queue entries have count 1, so one partial or empty
     * slot is enough.
     */
    private void placeIntoOutput(ItemStack stack) {
        if (stack.isEmpty()) return;
        for (int i = OUTPUT_SLOT_START; i < UPGRADE_SLOT_START; i++) {
            ItemStack existing = items.getStackInSlot(i);
            if (existing.isEmpty()) continue;
            if (existing.getCount() < existing.getMaxStackSize()
                    && ItemStack.isSameItemSameComponents(existing, stack)) {
                int free = existing.getMaxStackSize() - existing.getCount();
                int move = Math.min(free, stack.getCount());
                existing.grow(move);
                stack.shrink(move);
                // Written back after growing in place so onContentsChanged runs and syncs the
                // change.
                items.setStackInSlot(i, existing);
                if (stack.isEmpty()) return;
            }
        }
        for (int i = OUTPUT_SLOT_START; i < UPGRADE_SLOT_START; i++) {
            if (items.getStackInSlot(i).isEmpty()) {
                items.setStackInSlot(i, stack);
                return;
            }
        }
    }

    /** Creative-mode bypass: places as much of the pending pool as fits; the rest is discarded. */
    private void flushPendingToOutputImmediately() {
        // Stops at the first stack that cannot fit. The clear below then discards it and every
        // later entry, even ones that could have merged.
        for (ItemStack s : pendingOutput) {
            if (!hasOutputSpace() && !canMergeIntoOutput(s)) break;
            placeIntoOutput(s);
        }
        pendingOutput.clear();
        generating = false;
    }

    private boolean canMergeIntoOutput(ItemStack stack) {
        for (int i = OUTPUT_SLOT_START; i < UPGRADE_SLOT_START; i++) {
            ItemStack existing = items.getStackInSlot(i);
            // An empty slot ends the scan at once, since any stack fits there.
            if (existing.isEmpty()) return true;
            if (ItemStack.isSameItemSameComponents(existing, stack)
                    && existing.getCount() < existing.getMaxStackSize()) {
                return true;
            }
        }
        return false;
    }

    private void setError(int code) {
        // Syncs only on an actual change, so repeated ticks in the same state send no updates.
        if (errorCode != code) {
            errorCode = code;
            setChanged();
            if (level instanceof ServerLevel sl) {
                sl.getChunkSource().blockChanged(getBlockPos());
            }
        }
    }

    /**
     * Does nothing unless the given state is a LootExplorerBlock, and writes ACTIVE only when it
     * differs. The block directly above gets the same flag if it is also a LootExplorerBlock.
     */
    private static void setActive(ServerLevel server, BlockPos pos, BlockState state, boolean active) {
        if (!(state.getBlock() instanceof LootExplorerBlock)) return;
        if (state.getValue(LootExplorerBlock.ACTIVE) != active) {
            server.setBlock(pos, state.setValue(LootExplorerBlock.ACTIVE, active), Block.UPDATE_CLIENTS);
        }
        BlockPos upperPos = pos.above();
        BlockState upperState = server.getBlockState(upperPos);
        if (upperState.getBlock() instanceof LootExplorerBlock
                && upperState.getValue(LootExplorerBlock.ACTIVE) != active) {
            server.setBlock(upperPos, upperState.setValue(LootExplorerBlock.ACTIVE, active), Block.UPDATE_CLIENTS);
        }
    }

    private void completeRoll(ServerLevel server, BlockPos pos, ItemStack fragment) {
        LootTableSource src = fragment.get(ModDataComponents.LOOT_TABLE_SOURCE.get());
        // Each early return leaves pendingOutput as it was and generating false.
        if (src == null) return;
        if (Config.isBlacklisted(src.tableId())) return;
        // Only tables that pass isChestPath are rolled.
        if (!NetworkHandler.isChestPath(src.tableId())) return;

        ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, src.tableId());
        LootTable table = server.getServer().reloadableRegistries().getLootTable(key);
        // An unknown key resolves to LootTable.EMPTY, which ends the roll with nothing queued.
        if (table == LootTable.EMPTY) return;

        // Rolls in the CHEST context with the origin at the block's center and no entity
        // parameters.
        LootParams params = new LootParams.Builder(server)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .create(LootContextParamSets.CHEST);
        List<ItemStack> rolled = table.getRandomItems(params);
        rolled = applyTierRarityFilter(server, table, fragment, rolled);

        // The new roll replaces any previous pending output.
        pendingOutput.clear();
        for (ItemStack s : rolled) {
            if (s.isEmpty()) continue;
            // Fragment items in the loot are skipped, so a roll never yields fragments.
            if (s.getItem() instanceof LootTableFragmentItem) continue;
            int count = s.getCount();
            // Splits stacks into single items; three bread become three entries, emitted 20 ticks
            // apart over 60 ticks.
            for (int i = 0; i < count; i++) {
                pendingOutput.add(s.copyWithCount(1));
            }
        }

        setChanged();
        server.getChunkSource().blockChanged(pos);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Saves every runtime field, including the queue. getUpdateTag reuses this output for
        // clients.
        super.saveAdditional(tag, registries);
        tag.put("Items", items.serializeNBT(registries));
        tag.putInt("Energy", energy.getEnergyStored());
        tag.putInt("Progress", progress);
        tag.putInt("Fuel", fuelUnits);
        tag.putInt("GenTicks", generationTickCounter);
        tag.putBoolean("Generating", generating);
        tag.putInt("Error", errorCode);
        ListTag list = new ListTag();
        for (ItemStack s : pendingOutput) {
            list.add(s.save(registries, new CompoundTag()));
        }
        tag.put("Pending", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Items")) {
            // deserializeNBT resizes the handler to the saved slot count, which can be smaller
            // than TOTAL_SLOTS.
            items.deserializeNBT(registries, tag.getCompound("Items"));
            if (items.getSlots() < TOTAL_SLOTS) {
                // Preserve older, smaller inventories before resizing to the full slot count.
                List<ItemStack> preserved = new ArrayList<>();
                for (int i = 0; i < items.getSlots(); i++) {
                    preserved.add(items.getStackInSlot(i));
                }
                // setSize replaces the list with empty slots, so old stacks are copied out first.
                // Restoring items before progress and the queue are read means the fragment-slot
                // reset in onContentsChanged cannot wipe the loaded roll state.
                items.setSize(TOTAL_SLOTS);
                for (int i = 0; i < preserved.size() && i < TOTAL_SLOTS; i++) {
                    items.setStackInSlot(i, preserved.get(i));
                }
            }
        }
        if (tag.contains("Energy")) {
            energy.setEnergyDirect(tag.getInt("Energy"));
        }
        // Negative counters load as 0, and fuel is capped at FUEL_PER_PEARL. For example, a saved
        // Fuel of 9 loads as 6.
        progress = Math.max(0, tag.getInt("Progress"));
        fuelUnits = Math.max(0, Math.min(FUEL_PER_PEARL, tag.getInt("Fuel")));
        generationTickCounter = Math.max(0, tag.getInt("GenTicks"));
        generating = tag.getBoolean("Generating");
        errorCode = tag.getInt("Error");
        pendingOutput.clear();
        if (tag.contains("Pending", Tag.TAG_LIST)) {
            ListTag list = tag.getList("Pending", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                // Entries that fail to parse are skipped, shortening the queue.
                ItemStack.parse(registries, list.getCompound(i)).ifPresent(pendingOutput::add);
            }
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag, which is the full saved state.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive the inventory, energy, counters, error code and queue, which the menu
        // and renderers read.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Component getDisplayName() {
        BlockState state = getBlockState();
        // Title follows the block variant, not the creative upgrade.
        if (state.getBlock() instanceof LootExplorerBlock leb && leb.isCreative()) {
            return Component.translatable("block.nlyb_looting_and_exploration.creative_loot_explorer");
        }
        return Component.translatable("block.nlyb_looting_and_exploration.loot_explorer");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu is built over this entity, so it reads and writes the same handler and fields.
        return new LootExplorerMenu(containerId, playerInventory, this);
    }

    /**
     * Drop rare items (per RareItemFinder) with probability (1 - tierChance):
     * <ul>
     *   <li>Tier 1: 95% rare removal, only 5% of nominally rare items survive.</li>
     *   <li>Tier 2: 75% rare removal, only 25% of nominally rare items survive.</li>
     *   <li>Tier 3: no filter, rolled output passes through unchanged.</li>
     * </ul>
     * Filter only runs when the table has ≥1 rare item; otherwise the rolled output passes through.
     */
    private static List<ItemStack> applyTierRarityFilter(
            ServerLevel server, LootTable table, ItemStack fragment, List<ItemStack> rolled) {
        // A non-fragment stack passes the roll through unchanged.
        if (!(fragment.getItem() instanceof LootTableFragmentItem fi)) return rolled;
        // Maps tier to the chance a rare stack is kept. Unknown tiers keep everything.
        float keepRare = switch (fi.getTier()) {
            case LootTableFragmentItem.TIER_FULL -> 0.05f;
            case LootTableFragmentItem.TIER_SUPERIOR -> 0.25f;
            case LootTableFragmentItem.TIER_PERFECT -> 1.0f;
            default -> 1.0f;
        };
        if (keepRare >= 1.0f) return rolled;
        // Rare items are recomputed from the table on every filtered roll.
        Set<ResourceLocation> rareItems = RareItemFinder.findRareItems(table, server.registryAccess());
        if (rareItems.isEmpty()) return rolled;
        List<ItemStack> kept = new ArrayList<>(rolled.size());
        for (ItemStack s : rolled) {
            if (s.isEmpty()) continue;
            // Rarity is matched by item id only; components are ignored.
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(s.getItem());
            if (rareItems.contains(id)) {
                // nextFloat is in [0,1), and the stack is dropped when the draw is at or above
                // keepRare. With keepRare 0.25, a draw of 0.3 drops it. A whole stack is kept or
                // dropped, since splitting happens later.
                if (server.getRandom().nextFloat() >= keepRare) continue;
            }
            kept.add(s);
        }
        return kept;
    }

    /**
     * Internal energy buffer: it takes energy in from outside, while only consume and
     * setEnergyDirect lower or set the stored amount.
     */
    private final class InternalEnergyStorage extends EnergyStorage {
        InternalEnergyStorage(int capacity, int maxReceive) {
            super(capacity, maxReceive, 0);
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Syncs only on a real, non-simulated receipt of energy.
            int got = super.receiveEnergy(maxReceive, simulate);
            if (got > 0 && !simulate) {
                setChanged();
                if (level instanceof ServerLevel sl) sl.getChunkSource().blockChanged(getBlockPos());
            }
            return got;
        }

        void consume(int amount) {
            // Floors at zero. serverTick checks the stored amount first, so the floor only matters
            // for unchecked callers.
            this.energy = Math.max(0, this.energy - amount);
            setChanged();
            if (level instanceof ServerLevel sl) sl.getChunkSource().blockChanged(getBlockPos());
        }

        void setEnergyDirect(int amount) {
            // Clamps to [0, capacity]. It marks nothing dirty because it is used during loading.
            this.energy = Math.max(0, Math.min(amount, this.capacity));
        }
    }

    /** insert-only wrapper for the top face: opens the fragment and upgrade slots. */
    private static final class InsertOnlyHandler implements IItemHandler {
        private final ItemStackHandler delegate;
        InsertOnlyHandler(ItemStackHandler delegate) { this.delegate = delegate; }

        @Override public int getSlots() { return delegate.getSlots(); }
        @Override public ItemStack getStackInSlot(int slot) { return delegate.getStackInSlot(slot); }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (slot != FRAGMENT_SLOT && (slot < UPGRADE_SLOT_START || slot >= CONSUMABLE_SLOT)) {
                return stack;
            }
            return delegate.insertItem(slot, stack, simulate);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Extraction is refused for every slot, so this face never outputs items.
            return ItemStack.EMPTY;
        }

        @Override public int getSlotLimit(int slot) { return delegate.getSlotLimit(slot); }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return delegate.isItemValid(slot, stack); }
    }
}
