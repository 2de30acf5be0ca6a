/*
 * Runs a tree-growing machine on the server: a fragment carrying a tree species sits in slot 0,
 * and each roll spends energy over a number of ticks set by the upgrade slots, then simulates the
 * tree and queues its drops. The queue is released into ten output slots one item every
 * TICKS_PER_ITEM ticks, and when configured each released item costs one unit of coal-pearl fuel.
 * A capped structure sample of the simulated tree is kept for rendering while the queue drains.
 * serverTick is the per-tick entry point and picks between resetting, the instant creative path,
 * the emission phase and the rolling phase. All state, including the queue and the sample, is
 * written to NBT and sent to clients whenever blockChanged is called.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render.SampleCache;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render.StructureSample;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.TreeSpecies;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.TreeFragmentItem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu.TreeMinimizerMenu;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlockEntities;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.tree.TreeSimulator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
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
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;

import org.jetbrains.annotations.Nullable;

public class TreeMinimizerBlockEntity extends BlockEntity implements MenuProvider {

    private static final String TAG_ERROR = "Error";

    /**
     * Slot layout of the single internal handler: 0 fragment, 1 to 10 output, 11 to 14 upgrades,
     * 15 coal pearl, 16 slots in all; the sided views index into these same numbers.
     */
    public static final int FRAGMENT_SLOT = 0;
    public static final int OUTPUT_SLOT_START = 1;
    public static final int OUTPUT_SLOT_COUNT = 10;

    public static final int UPGRADE_SLOT_START = 11;
    public static final int UPGRADE_SLOT_COUNT = 4;

    public static final int CONSUMABLE_SLOT = 15;
    public static final int TOTAL_SLOTS = 16;

    /**
     * Capacity and per-call receive cap for the internal storage; its extract rate is zero.
     */
    public static final int ENERGY_CAPACITY = 5_000_000;
    public static final int ENERGY_RECEIVE_RATE = 100_000;

    /**
     * A pearl grants 18 fuel units and each emitted item costs one, so one pearl covers 18 emitted
     * items.
     */
    public static final int FUEL_PER_PEARL = 18;
    public static final int TICKS_PER_ITEM = 20;

    /**
     * Roll length in ticks indexed by the number of filled upgrade slots: 9600, 8100, 6600, 5100
     * and 3600, that is eight minutes less 300 ticks per upgrade.
     */
    public static final int[] ROLL_DURATION_BY_UPGRADES = {
            60 * 20 * 8, 60 * 20 * 8 - 300 * 5, 60 * 20 * 8 - 300 * 10,
            60 * 20 * 8 - 300 * 15, 60 * 20 * 8 - 300 * 20
    };

    public static final int ERROR_NONE = 0;
    public static final int ERROR_OUTPUT_FULL = 1;
    public static final int ERROR_NO_FUEL = 2;

    /**
     * The one backing inventory; the ranged views and the insert-only view all read and write
     * through it.
     */
    private final ItemStackHandler items = new ItemStackHandler(TOTAL_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            // Every change marks the entity dirty and, on the server, queues a client sync so the
            // menu and renderer see current contents.
            TreeMinimizerBlockEntity.this.setChanged();

            if (TreeMinimizerBlockEntity.this.level instanceof ServerLevel server) {
                server.getChunkSource().blockChanged(TreeMinimizerBlockEntity.this.getBlockPos());
            }

            // Any change to the fragment slot, insert or removal alike, restarts the cycle and
            // discards undelivered drops with their render sample.
            if (slot == FRAGMENT_SLOT) {
                progress = 0;
                pendingOutput.clear();
                generating = false;
                currentSampleTag = null;
                totalDropCount = 0;
            }
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only a fragment carrying a species component is accepted in slot 0, since
            // completeRoll needs that component to run a simulation.
            if (slot == FRAGMENT_SLOT) {
                return stack.getItem() instanceof TreeFragmentItem
                        && stack.has(ModDataComponents.TREE_SPECIES.get());
            }

            if (slot >= UPGRADE_SLOT_START && slot < UPGRADE_SLOT_START + UPGRADE_SLOT_COUNT) {
                return stack.is(ModItems.SPEED_UPGRADE.get())
                        || stack.is(ModItems.CREATIVE_SPEED_UPGRADE.get());
            }

            if (slot == CONSUMABLE_SLOT) {
                return stack.is(ModItems.COAL_PEARL.get());
            }

            // Output slots reject insertion, so they are filled only by placeIntoOutput through
            // setStackInSlot, which skips this check.
            return false;
        }

        @Override
        public int getSlotLimit(int slot) {
            // One item per upgrade slot keeps the filled-slot count in getActiveUpgradeCount equal
            // to the number of upgrades.
            if (slot >= UPGRADE_SLOT_START && slot < UPGRADE_SLOT_START + UPGRADE_SLOT_COUNT) {
                return 1;
            }

            return super.getSlotLimit(slot);
        }
    };

    /**
     * RangedWrapper ends are exclusive, so this exposes slots 1 to 10 as its slots 0 to 9, and the
     * next view exposes only slot 15.
     */
    private final RangedWrapper outputView = new RangedWrapper(items, OUTPUT_SLOT_START, UPGRADE_SLOT_START);
    private final RangedWrapper consumableView = new RangedWrapper(items, CONSUMABLE_SLOT, TOTAL_SLOTS);
    private final InsertOnlyHandler topInsertView = new InsertOnlyHandler(items);

    private final InternalEnergyStorage energy = new InternalEnergyStorage(ENERGY_CAPACITY, ENERGY_RECEIVE_RATE);

    /**
     * Ticks completed in the current roll; compared against getProgressMax.
     */
    private int progress;
    /**
     * Items still payable from the last pearl taken, kept between 0 and FUEL_PER_PEARL.
     */
    private int fuelUnits;
    /**
     * Ticks counted toward the next emission; reset after each item is released.
     */
    private int generationTickCounter;
    /**
     * True while the queue from the last roll is being drained, which blocks a new roll.
     */
    private boolean generating;

    /**
     * Drops of the last roll, one item per entry, released from the front.
     */
    private final NonNullList<ItemStack> pendingOutput = NonNullList.create();
    private int errorCode;

    @Nullable
    private CompoundTag currentSampleTag;

    /**
     * Queue length right after the roll, used as the denominator of getRemainingTreeFraction.
     */
    private int totalDropCount;

    public TreeMinimizerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TREE_MINIMIZER.get(), pos, state);
    }

    /**
     * Unsided access exposes only the output slots.
     */
    public IItemHandler getExternalItems() {
        return outputView;
    }

    public IItemHandler getSidedItems(Direction side) {
        // Bottom extracts output, top inserts fragments and upgrades, and any other face reaches
        // only the pearl slot.
        if (side == Direction.DOWN) {
            return outputView;
        }

        if (side == Direction.UP) {
            return topInsertView;
        }

        return consumableView;
    }

    public ItemStackHandler getInternalItems() {
        return items;
    }

    public EnergyStorage getEnergy() {
        return energy;
    }

    public int getStoredEnergy() {
        return energy.getEnergyStored();
    }

    public int getEnergyCapacity() {
        return energy.getMaxEnergyStored();
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressMax() {
        // A creative upgrade in any upgrade slot fixes the roll at 200 ticks; otherwise the
        // filled-slot count picks a row, e.g. two upgrades give index 2 and 9600 - 3000 = 6600
        // ticks, and the clamp keeps the index inside the table.
        if (hasCreativeUpgrade()) {
            return 10 * 20;
        }

        int index = Math.max(0, Math.min(ROLL_DURATION_BY_UPGRADES.length - 1, getActiveUpgradeCount()));
        return ROLL_DURATION_BY_UPGRADES[index];
    }

    public boolean hasCreativeUpgrade() {
        for (int i = UPGRADE_SLOT_START; i < UPGRADE_SLOT_START + UPGRADE_SLOT_COUNT; i++) {
            if (items.getStackInSlot(i).is(ModItems.CREATIVE_SPEED_UPGRADE.get())) {
                return true;
            }
        }

        return false;
    }

    public int getFuelUnits() {
        return fuelUnits;
    }

    public int getFuelMax() {
        return FUEL_PER_PEARL;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isGenerating() {
        return generating;
    }

    public int getPendingOutputSize() {
        return pendingOutput.size();
    }

    public int getActiveUpgradeCount() {
        int count = 0;

        for (int i = UPGRADE_SLOT_START; i < UPGRADE_SLOT_START + UPGRADE_SLOT_COUNT; i++) {
            if (!items.getStackInSlot(i).isEmpty()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Creative behaviour is decided by the block, not by the upgrade item.
     */
    public boolean isCreative() {
        BlockState state = this.getBlockState();

        return state.getBlock() instanceof TreeMinimizerBlock minimizer && minimizer.isCreative();
    }

    /**
     * Requires all ten output slots empty; this gates starting a new roll, while hasOutputSpace,
     * which needs just one empty slot, gates emission.
     */
    public boolean isOutputClear() {
        for (int i = OUTPUT_SLOT_START; i < OUTPUT_SLOT_START + OUTPUT_SLOT_COUNT; i++) {
            if (!items.getStackInSlot(i).isEmpty()) {
                return false;
            }
        }

        return true;
    }

    private boolean hasOutputSpace() {
        for (int i = OUTPUT_SLOT_START; i < OUTPUT_SLOT_START + OUTPUT_SLOT_COUNT; i++) {
            if (items.getStackInSlot(i).isEmpty()) {
                return true;
            }
        }

        return false;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TreeMinimizerBlockEntity be) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }

        ItemStack fragment = be.items.getStackInSlot(FRAGMENT_SLOT);
        // Re-checked here because setStackInSlot and loaded data bypass isItemValid.
        boolean validFragment = !fragment.isEmpty()
                && fragment.getItem() instanceof TreeFragmentItem
                && fragment.has(ModDataComponents.TREE_SPECIES.get());

        if (!validFragment) {
            // Resets and syncs only when something is in flight, so an idle machine does not mark
            // itself dirty every tick.
            if (be.progress != 0 || !be.pendingOutput.isEmpty() || be.generating) {
                be.progress = 0;
                be.generating = false;
                be.pendingOutput.clear();
                be.setChanged();
                server.getChunkSource().blockChanged(pos);
            }

            be.setError(ERROR_NONE);
            setActive(server, pos, state, false);
            return;
        }

        // A creative block rolls and delivers in the same tick without energy, fuel or the
        // output-clear check, so it finishes a roll every tick while the fragment stays.
        if (be.isCreative()) {
            setActive(server, pos, state, true);
            be.completeRoll(server, pos, fragment);
            be.flushPendingToOutputImmediately();
            // The block state is read again because the first setActive may have replaced it; the
            // old state would compare against a stale ACTIVE value.
            setActive(server, pos, server.getBlockState(pos), false);
            return;
        }

        // Emission takes priority over rolling and spends no energy.
        if (be.generating) {
            tickGeneration(server, pos, state, be);
            return;
        }

        // A new roll starts only when all ten output slots are empty.
        if (!be.isOutputClear()) {
            be.setError(ERROR_OUTPUT_FULL);
            setActive(server, pos, state, false);
            return;
        }

        // A pearl is taken only when fuel is at zero; fuel is charged per emitted item, so rolling
        // ticks themselves use none.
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

        // Spread the per-roll energy cost evenly across the roll's ticks.
        int progressMax = be.getProgressMax();
        int rfPerRoll = Config.rfPerRoll;
        // Subtracting successive floor divisions makes the per-tick charges add up to exactly
        // rfPerRoll over a roll; e.g. 100 over 3600 ticks charges 1 on ticks where progress + 1 is
        // a multiple of 36 and 0 otherwise. Long arithmetic keeps rfPerRoll times progress from
        // overflowing int.
        long rfThisTickL = (long) rfPerRoll * (be.progress + 1) / progressMax
                - (long) rfPerRoll * be.progress / progressMax;

        int rfThisTick = (int) rfThisTickL;
        if (rfThisTick < 0) {
            rfThisTick = 0;
        }

        // Too little energy pauses the roll with progress kept and no error code set.
        if (be.energy.getEnergyStored() < rfThisTick) {
            setActive(server, pos, state, false);
            return;
        }

        setActive(server, pos, state, true);
        be.energy.consume(rfThisTick);
        be.progress++;

        // Using >= covers progress already above a shorter maximum after upgrades were added
        // mid-roll. generating is set only when the roll queued drops, so an empty result goes
        // straight back to rolling.
        if (be.progress >= progressMax) {
            be.completeRoll(server, pos, fragment);
            be.progress = 0;
            be.generating = !be.pendingOutput.isEmpty();
            be.generationTickCounter = 0;
        } else {
            be.setChanged();
        }
    }

    /**
     * Releases one queued item every TICKS_PER_ITEM ticks, checking room and fuel first and ending
     * the phase when the queue is empty.
     */
    private static void tickGeneration(ServerLevel server, BlockPos pos, BlockState state, TreeMinimizerBlockEntity be) {
        if (be.pendingOutput.isEmpty()) {
            be.generating = false;
            be.setError(ERROR_NONE);
            setActive(server, pos, state, false);
            return;
        }

        ItemStack next = be.pendingOutput.get(0);
        // Emission needs an empty output slot or a non-full stack matching the next item.
        if (!be.hasOutputSpace() && !be.canMergeIntoOutput(next)) {
            be.setError(ERROR_OUTPUT_FULL);
            setActive(server, pos, state, false);
            return;
        }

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

        // The counter advances only on ticks that pass the room and fuel checks, so paused ticks
        // do not count toward the next item.
        be.generationTickCounter++;

        if (be.generationTickCounter >= TICKS_PER_ITEM) {
            be.generationTickCounter = 0;
            ItemStack toEmit = be.pendingOutput.remove(0);
            be.placeIntoOutput(toEmit);

            if (Config.requireConsumable) {
                // Clamped at zero so a fuel count already at zero cannot go negative.
                be.fuelUnits = Math.max(0, be.fuelUnits - 1);
            }

            // Emission clears the render sample and drop total only once the last item has been
            // emitted.
            if (be.pendingOutput.isEmpty()) {
                be.generating = false;
                be.currentSampleTag = null;
                be.totalDropCount = 0;
            }

            // Only emission ticks send a client sync; other ticks just mark the entity dirty.
            be.setChanged();
            server.getChunkSource().blockChanged(pos);
        } else {
            be.setChanged();
        }
    }

    /**
     * Two passes: first top up non-full stacks with the same item and components, then put what is
     * left into the first empty slot. Each setStackInSlot fires onContentsChanged, which syncs the
     * output.
     */
    private void placeIntoOutput(ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }

        for (int i = OUTPUT_SLOT_START; i < OUTPUT_SLOT_START + OUTPUT_SLOT_COUNT; i++) {
            ItemStack existing = items.getStackInSlot(i);

            if (existing.isEmpty() || existing.getCount() >= existing.getMaxStackSize()) {
                continue;
            }

            if (!ItemStack.isSameItemSameComponents(existing, stack)) {
                continue;
            }

            int free = existing.getMaxStackSize() - existing.getCount();
            int move = Math.min(free, stack.getCount());

            existing.grow(move);
            stack.shrink(move);
            items.setStackInSlot(i, existing);

            if (stack.isEmpty()) {
                return;
            }
        }

        for (int i = OUTPUT_SLOT_START; i < OUTPUT_SLOT_START + OUTPUT_SLOT_COUNT; i++) {
            if (items.getStackInSlot(i).isEmpty()) {
                items.setStackInSlot(i, stack);
                return;
            }
        }
    }

    /**
     * Used only on the creative path: places queued items in order and stops at the first with no
     * room, then clears the queue and generating so the next tick starts a fresh roll.
     */
    private void flushPendingToOutputImmediately() {
        for (ItemStack pending : pendingOutput) {
            if (!hasOutputSpace() && !canMergeIntoOutput(pending)) {
                break;
            }

            placeIntoOutput(pending);
        }

        pendingOutput.clear();
        generating = false;
    }

    /**
     * True at the first empty slot or non-full matching stack, scanning output slots in order.
     */
    private boolean canMergeIntoOutput(ItemStack stack) {
        for (int i = OUTPUT_SLOT_START; i < OUTPUT_SLOT_START + OUTPUT_SLOT_COUNT; i++) {
            ItemStack existing = items.getStackInSlot(i);

            if (existing.isEmpty()) {
                return true;
            }

            if (ItemStack.isSameItemSameComponents(existing, stack)
                    && existing.getCount() < existing.getMaxStackSize()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Marks dirty and syncs only when the code actually changes, so callers can set the same code
     * every tick at no cost.
     */
    private void setError(int code) {
        if (errorCode == code) {
            return;
        }

        errorCode = code;
        setChanged();

        if (level instanceof ServerLevel server) {
            server.getChunkSource().blockChanged(getBlockPos());
        }
    }

    /**
     * Writes ACTIVE only when it differs, and mirrors it onto the block directly above when that
     * block is also a minimizer; states of other blocks are left alone.
     */
    private static void setActive(ServerLevel server, BlockPos pos, BlockState state, boolean active) {
        if (!(state.getBlock() instanceof TreeMinimizerBlock)) {
            return;
        }

        if (state.getValue(TreeMinimizerBlock.ACTIVE) != active) {
            server.setBlock(pos, state.setValue(TreeMinimizerBlock.ACTIVE, active), Block.UPDATE_CLIENTS);
        }

        BlockPos upperPos = pos.above();
        BlockState upperState = server.getBlockState(upperPos);

        if (upperState.getBlock() instanceof TreeMinimizerBlock
                && upperState.getValue(TreeMinimizerBlock.ACTIVE) != active) {
            server.setBlock(upperPos, upperState.setValue(TreeMinimizerBlock.ACTIVE, active), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Returns early with no species or a blacklisted sapling, leaving the queue, sample and drop
     * total as they were.
     */
    private void completeRoll(ServerLevel server, BlockPos pos, ItemStack fragment) {
        TreeSpecies src = fragment.get(ModDataComponents.TREE_SPECIES.get());

        if (src == null) {
            return;
        }

        if (Config.isSpeciesBlacklisted(src.saplingId())) {
            return;
        }

        // The simulation's captured blocks feed both the drop list and the render sample.
        Map<BlockPos, BlockState> captured = TreeSimulator.simulateBlocks(server, pos, src.saplingId());
        List<ItemStack> drops = TreeSimulator.aggregateDrops(server, pos, captured);
        pendingOutput.clear();

        for (ItemStack drop : drops) {
            if (drop.isEmpty()) {
                continue;
            }

            int count = drop.getCount();

            // Each drop is split into single-count copies so emission releases one item per
            // TICKS_PER_ITEM; e.g. a drop of 5 logs becomes 5 entries and takes 100 ticks to
            // release.
            for (int i = 0; i < count; i++) {
                pendingOutput.add(drop.copyWithCount(1));
            }
        }

        // With no captured blocks the sample and total are cleared, which makes
        // getRemainingTreeFraction return 0.
        if (captured.isEmpty()) {
            currentSampleTag = null;
            totalDropCount = 0;
        } else {
            StructureSample fullSample = StructureSample.of(captured, pos);
            StructureSample capped = StructureSample.cap(fullSample, SampleCache.MAX_RENDER_BLOCKS);
            currentSampleTag = capped.toTag();
            totalDropCount = pendingOutput.size();
        }

        setChanged();
        server.getChunkSource().blockChanged(pos);
    }

    @Nullable
    public CompoundTag getCurrentSampleTag() {
        return currentSampleTag;
    }

    /**
     * Share of the last roll's drops still queued; e.g. 10 pending of 40 gives 0.25, and a zero
     * total gives 0 instead of dividing by zero.
     */
    public float getRemainingTreeFraction() {
        if (totalDropCount <= 0) {
            return 0.0F;
        }

        return Math.max(0.0F, Math.min(1.0F, (float) pendingOutput.size() / totalDropCount));
    }

    /**
     * True while a valid fragment is loaded and no sample or emission is under way, that is,
     * during a roll before any tree exists.
     */
    public boolean isGrowingPhase() {
        if (currentSampleTag != null || generating) {
            return false;
        }

        ItemStack fragment = items.getStackInSlot(FRAGMENT_SLOT);

        return !fragment.isEmpty()
                && fragment.getItem() instanceof TreeFragmentItem
                && fragment.has(ModDataComponents.TREE_SPECIES.get());
    }

    /**
     * progress over the current maximum, clamped to 0 to 1, so a maximum lowered mid-roll still
     * reads as 1.
     */
    public float getGrowProgress() {
        int max = getProgressMax();

        if (max <= 0) {
            return 0.0F;
        }

        return Math.max(0.0F, Math.min(1.0F, (float) progress / max));
    }

    /**
     * Null when the slot is empty or the stack lacks the species component.
     */
    @Nullable
    public ResourceLocation getBoundSpeciesId() {
        ItemStack fragment = items.getStackInSlot(FRAGMENT_SLOT);

        if (fragment.isEmpty()) {
            return null;
        }

        TreeSpecies species = fragment.get(ModDataComponents.TREE_SPECIES.get());

        return species == null ? null : species.saplingId();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        tag.put("Items", items.serializeNBT(registries));
        tag.putInt("Energy", energy.getEnergyStored());
        tag.putInt("Progress", progress);
        tag.putInt("Fuel", fuelUnits);
        tag.putInt("GenTicks", generationTickCounter);
        tag.putBoolean("Generating", generating);
        tag.putInt(TAG_ERROR, errorCode);

        ListTag list = new ListTag();

        for (ItemStack pending : pendingOutput) {
            list.add(pending.save(registries, new CompoundTag()));
        }

        tag.put("Pending", list);

        if (currentSampleTag != null) {
            tag.put("RenderSample", currentSampleTag.copy());
        }

        tag.putInt("RenderTotalDrops", totalDropCount);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        if (tag.contains("Items")) {
            // deserializeNBT adopts the saved slot count, so a tag with fewer slots is grown back
            // to TOTAL_SLOTS; setSize empties the list, hence the stacks are copied out first and
            // put back at the same indices.
            items.deserializeNBT(registries, tag.getCompound("Items"));

            if (items.getSlots() < TOTAL_SLOTS) {
                List<ItemStack> preserved = new ArrayList<>();

                for (int i = 0; i < items.getSlots(); i++) {
                    preserved.add(items.getStackInSlot(i));
                }

                items.setSize(TOTAL_SLOTS);

                for (int i = 0; i < preserved.size() && i < TOTAL_SLOTS; i++) {
                    items.setStackInSlot(i, preserved.get(i));
                }
            }
        }

        if (tag.contains("Energy")) {
            // Sets the stored amount directly, bypassing the receive cap and clamping to capacity.
            energy.setEnergyDirect(tag.getInt("Energy"));
        }

        // Negative counters are raised to zero and fuel is held within 0 to FUEL_PER_PEARL.
        progress = Math.max(0, tag.getInt("Progress"));
        fuelUnits = Math.max(0, Math.min(FUEL_PER_PEARL, tag.getInt("Fuel")));
        generationTickCounter = Math.max(0, tag.getInt("GenTicks"));
        generating = tag.getBoolean("Generating");
        errorCode = tag.getInt(TAG_ERROR);

        pendingOutput.clear();

        if (tag.contains("Pending", Tag.TAG_LIST)) {
            ListTag list = tag.getList("Pending", Tag.TAG_COMPOUND);

            for (int i = 0; i < list.size(); i++) {
                // Entries that fail to parse are skipped.
                ItemStack.parse(registries, list.getCompound(i)).ifPresent(pendingOutput::add);
            }
        }

        currentSampleTag = tag.contains("RenderSample", Tag.TAG_COMPOUND)
                ? tag.getCompound("RenderSample").copy()
                : null;

        totalDropCount = Math.max(0, tag.getInt("RenderTotalDrops"));
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag, sent after each blockChanged call.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full save is the update tag, so clients receive the queue, sample, error and energy
        // used by the menu and renderer.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Component getDisplayName() {
        BlockState state = this.getBlockState();

        if (state.getBlock() instanceof TreeMinimizerBlock minimizer && minimizer.isCreative()) {
            return Component.translatable("block.nlyb_looting_and_exploration.creative_tree_minimizer");
        }

        return Component.translatable("block.nlyb_looting_and_exploration.tree_minimizer");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new TreeMinimizerMenu(containerId, playerInventory, this);
    }

    /**
     * maxExtract is zero, so outside callers cannot draw energy; the machine spends through
     * consume.
     */
    private final class InternalEnergyStorage extends EnergyStorage {

        InternalEnergyStorage(int capacity, int maxReceive) {
            super(capacity, maxReceive, 0);
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Only real, nonzero deliveries mark dirty and sync; simulated offers change nothing.
            int got = super.receiveEnergy(maxReceive, simulate);

            if (got > 0 && !simulate) {
                TreeMinimizerBlockEntity.this.setChanged();

                if (TreeMinimizerBlockEntity.this.level instanceof ServerLevel server) {
                    server.getChunkSource().blockChanged(TreeMinimizerBlockEntity.this.getBlockPos());
                }
            }

            return got;
        }

        void consume(int amount) {
            // Floors at zero and syncs so the client energy display follows every charge.
            this.energy = Math.max(0, this.energy - amount);

            TreeMinimizerBlockEntity.this.setChanged();

            if (TreeMinimizerBlockEntity.this.level instanceof ServerLevel server) {
                server.getChunkSource().blockChanged(TreeMinimizerBlockEntity.this.getBlockPos());
            }
        }

        void setEnergyDirect(int amount) {
            this.energy = Math.max(0, Math.min(amount, this.capacity));
        }
    }

    /**
     * Top-face view keeping the full handler's slot numbers: only fragment and upgrade slots
     * accept items and nothing can be extracted.
     */
    private static final class InsertOnlyHandler implements IItemHandler {

        private final ItemStackHandler delegate;

        InsertOnlyHandler(ItemStackHandler delegate) {
            this.delegate = delegate;
        }

        @Override
        public int getSlots() {
            return delegate.getSlots();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return delegate.getStackInSlot(slot);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // The delegate still applies isItemValid and the slot limits; any other slot returns
            // the stack unchanged, meaning nothing was inserted.
            if (slot == FRAGMENT_SLOT || (slot >= UPGRADE_SLOT_START && slot < UPGRADE_SLOT_START + UPGRADE_SLOT_COUNT)) {
                return delegate.insertItem(slot, stack, simulate);
            }

            return stack;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Always empty, so automation cannot pull anything out through the top face.
            return ItemStack.EMPTY;
        }

        @Override
        public int getSlotLimit(int slot) {
            return delegate.getSlotLimit(slot);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return delegate.isItemValid(slot, stack);
        }
    }
}
