/*
 * Runs a powered machine that, on each server tick, empties water buckets into an internal tank
 * and draws energy and water in even shares across a timed pass. At the end of each pass, every
 * loaded dripstone slot has a chance to add a coal pearl to its matching output slot. One 18-slot
 * item handler holds all items, and three views over it decide what each side of the block may
 * insert or extract. Energy, water, progress and the error code are saved in one tag, and that
 * same tag is sent to clients as the update payload. The active flag is not saved; it is mirrored
 * into the block state of this block and of the block above.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu.DripstoneExtractorMenu;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlockEntities;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlocks;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DripstoneExtractorBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Dripstone slot i (0-5) pairs with output slot 6+i in completePass. Slot 12 takes water
     * buckets, slot 13 receives the empty buckets, and slots 14-17 hold upgrades, so TOTAL_SLOTS
     * must equal 14 + 4.
     */
    public static final int DRIPSTONE_SLOT_START = 0;
    public static final int DRIPSTONE_SLOT_COUNT = 6;
    public static final int OUTPUT_SLOT_START = 6;
    public static final int OUTPUT_SLOT_COUNT = 6;
    public static final int WATER_BUCKET_IN_SLOT = 12;
    public static final int EMPTY_BUCKET_OUT_SLOT = 13;
    public static final int UPGRADE_SLOT_START = 14;
    public static final int UPGRADE_SLOT_COUNT = 4;
    public static final int TOTAL_SLOTS = 18;

    /**
     * RF_PER_PASS and WATER_PER_PASS are totals for one whole pass, spread across its ticks.
     * ENERGY_RECEIVE_RATE caps what a single receiveEnergy call can add.
     */
    public static final int ENERGY_CAPACITY = 5_000_000;
    public static final int ENERGY_RECEIVE_RATE = 100_000;
    public static final int RF_PER_PASS = 50_000;
    public static final int WATER_CAPACITY = 4_000;
    public static final int WATER_PER_PASS = 100;

    // Pass duration in ticks, indexed by the number of installed upgrades.
    public static final int[] PASS_DURATION_BY_UPGRADES = {1200, 1040, 880, 720, 600};
    /**
     * The pass end rolls nextInt(100), giving 0..99, so only rolls 0 and 1 produce a pearl.
     */
    public static final int CHANCE_PER_DRIPSTONE_PER_PASS_PERCENT = 2;

    /**
     * Saved and synced with the block so the current blocking reason can be read through
     * getErrorCode.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NO_ENERGY = 1;
    public static final int ERROR_NO_WATER = 2;
    public static final int ERROR_NO_DRIPSTONES = 3;

    /**
     * Every content change marks the block entity dirty and sends a block update, so menus and
     * clients see slot changes right away.
     */
    private final ItemStackHandler items = new ItemStackHandler(TOTAL_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (DripstoneExtractorBlockEntity.this.level instanceof ServerLevel server) {
                server.getChunkSource().blockChanged(getBlockPos());
            }
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Output slots and the empty-bucket slot fall through to false, so they refuse any
            // insertItem call. The tick code still fills them through setStackInSlot, which does
            // not consult this check.
            if (slot >= DRIPSTONE_SLOT_START && slot < DRIPSTONE_SLOT_START + DRIPSTONE_SLOT_COUNT) {
                return stack.is(ModBlocks.COAL_PEARL_DRIPSTONE_ITEM.get());
            }
            if (slot == WATER_BUCKET_IN_SLOT) return stack.is(Items.WATER_BUCKET);
            if (slot >= UPGRADE_SLOT_START && slot < UPGRADE_SLOT_START + UPGRADE_SLOT_COUNT) {
                return stack.is(ModItems.SPEED_UPGRADE.get()) || stack.is(ModItems.CREATIVE_SPEED_UPGRADE.get());
            }
            return false;
        }

        @Override
        public int getSlotLimit(int slot) {
            // With a limit of 1, the number of occupied dripstone or upgrade slots equals the
            // number of items in them, which both count methods rely on.
            if (slot >= DRIPSTONE_SLOT_START && slot < DRIPSTONE_SLOT_START + DRIPSTONE_SLOT_COUNT) return 1;
            if (slot >= UPGRADE_SLOT_START && slot < UPGRADE_SLOT_START + UPGRADE_SLOT_COUNT) return 1;
            if (slot == WATER_BUCKET_IN_SLOT || slot == EMPTY_BUCKET_OUT_SLOT) return 16;
            return super.getSlotLimit(slot);
        }
    };

    /**
     * Covers slots 6 to 13, that is, the outputs plus both bucket slots. Automation from below can
     * pull pearls, empty buckets and even queued water buckets, but can never insert anything.
     */
    private final RangedWrapper outputAndBucketView = new RangedWrapper(items, OUTPUT_SLOT_START, UPGRADE_SLOT_START) {
        @NotNull
        @Override
        public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            return stack;
        }
    };

    /**
     * A single-slot view of slot 12. Inserts pass through the handler's checks, so only water
     * buckets go in, and nothing can be pulled out from above.
     */
    private final RangedWrapper waterInputView = new RangedWrapper(items, WATER_BUCKET_IN_SLOT, EMPTY_BUCKET_OUT_SLOT) {
        @NotNull
        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return ItemStack.EMPTY;
        }
    };

    private final SidedItemHandler sideView = new SidedItemHandler(items);
    private final InternalEnergyStorage energy = new InternalEnergyStorage(ENERGY_CAPACITY, ENERGY_RECEIVE_RATE);
    private final InternalWaterTank waterTank = new InternalWaterTank(WATER_CAPACITY);

    /**
     * Counts the ticks completed in the current pass. It is kept when the machine stalls, so work
     * resumes where it stopped.
     */
    private int progress = 0;
    private int errorCode = ERROR_NONE;
    /**
     * Not saved. After a load it reads false until the next tick works out the state again.
     */
    private boolean active = false;

    public DripstoneExtractorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DRIPSTONE_EXTRACTOR.get(), pos, state);
    }

    public ItemStackHandler getInternalItems() { return items; }

    /**
     * A null side falls through to sideView along with the four horizontal faces.
     */
    public IItemHandler getSidedItems(@Nullable Direction side) {
        if (side == Direction.DOWN) return outputAndBucketView;
        if (side == Direction.UP) return waterInputView;
        return sideView;
    }

    public EnergyStorage getEnergy() { return energy; }
    public IFluidHandler getFluidHandler() { return waterTank; }

    public int getStoredEnergy() { return energy.getEnergyStored(); }
    public int getEnergyCapacity() { return energy.getMaxEnergyStored(); }
    public int getStoredWater() { return waterTank.getFluidAmount(); }
    public int getWaterCapacity() { return waterTank.getCapacity(); }
    public int getProgress() { return progress; }

    /**
     * A creative upgrade overrides the slot count and gives 200 ticks. Otherwise 0 upgrades give
     * 1200 ticks and 4 give 600, and the clamp keeps the index inside the table.
     */
    public int getProgressMax() {
        if (hasCreativeUpgrade()) return 200;
        return PASS_DURATION_BY_UPGRADES[Math.max(0, Math.min(PASS_DURATION_BY_UPGRADES.length - 1, getActiveUpgradeCount()))];
    }

    public boolean hasCreativeUpgrade() {
        for (int i = UPGRADE_SLOT_START; i < UPGRADE_SLOT_START + UPGRADE_SLOT_COUNT; i++) {
            if (items.getStackInSlot(i).is(ModItems.CREATIVE_SPEED_UPGRADE.get())) return true;
        }
        return false;
    }

    public int getErrorCode() { return errorCode; }
    public boolean isActive() { return active; }

    /**
     * Counts any occupied upgrade slot, creative ones included, though getProgressMax checks for a
     * creative upgrade first.
     */
    public int getActiveUpgradeCount() {
        int count = 0;
        for (int i = UPGRADE_SLOT_START; i < UPGRADE_SLOT_START + UPGRADE_SLOT_COUNT; i++) {
            if (!items.getStackInSlot(i).isEmpty()) count++;
        }
        return count;
    }

    private int getLoadedDripstoneCount() {
        int count = 0;
        for (int i = DRIPSTONE_SLOT_START; i < DRIPSTONE_SLOT_START + DRIPSTONE_SLOT_COUNT; i++) {
            if (!items.getStackInSlot(i).isEmpty()) count++;
        }
        return count;
    }

    /**
     * Each tick runs these steps in order: refill from a bucket, check for dripstones, energy and
     * water, draw this tick's share, then advance progress. Any failed check records its error,
     * clears the active state and returns without advancing.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, DripstoneExtractorBlockEntity blockEntity) {
        if (!(level instanceof ServerLevel server)) return;

        ItemStack waterBucket = blockEntity.items.getStackInSlot(WATER_BUCKET_IN_SLOT);
        // A bucket is poured only when a full 1000 mB fits. With a 4000 capacity, that means the
        // tank holds 3000 or less.
        if (waterBucket.is(Items.WATER_BUCKET) && blockEntity.waterTank.getFluidAmount() <= blockEntity.waterTank.getCapacity() - FluidType.BUCKET_VOLUME) {
            ItemStack emptySlot = blockEntity.items.getStackInSlot(EMPTY_BUCKET_OUT_SLOT);
            // The empty-bucket slot must be empty or hold buckets below their stack size.
            // Otherwise the water bucket stays queued and the tank is not filled.
            if (emptySlot.isEmpty() || (emptySlot.is(Items.BUCKET) && emptySlot.getCount() < emptySlot.getMaxStackSize())) {
                blockEntity.waterTank.fillInternal(FluidType.BUCKET_VOLUME);
                // shrink and grow change the stacks returned by getStackInSlot. Writing them back
                // through setStackInSlot is what triggers onContentsChanged and the client update.
                waterBucket.shrink(1);
                if (emptySlot.isEmpty()) {
                    blockEntity.items.setStackInSlot(EMPTY_BUCKET_OUT_SLOT, new ItemStack(Items.BUCKET));
                } else {
                    emptySlot.grow(1);
                    blockEntity.items.setStackInSlot(EMPTY_BUCKET_OUT_SLOT, emptySlot);
                }
                if (waterBucket.isEmpty()) blockEntity.items.setStackInSlot(WATER_BUCKET_IN_SLOT, ItemStack.EMPTY);
                else blockEntity.items.setStackInSlot(WATER_BUCKET_IN_SLOT, waterBucket);
            }
        }

        int loaded = blockEntity.getLoadedDripstoneCount();
        // With no dripstones loaded, progress is left as it is rather than reset.
        if (loaded == 0) {
            blockEntity.setError(ERROR_NO_DRIPSTONES);
            blockEntity.resetActive(server, pos, state);
            return;
        }

        // Recomputed every tick, so changing upgrades mid-pass takes effect at once. If progress
        // already exceeds the new, shorter duration, the next increment completes the pass.
        int passDuration = blockEntity.getProgressMax();

        // Fractional-safe resource draw: total RF/water for the full pass is still exact.
        long rfThisTickL = (((long) RF_PER_PASS * (blockEntity.progress + 1)) / passDuration)
                - (((long) RF_PER_PASS * blockEntity.progress) / passDuration);
        // Over progress values 0 to passDuration-1 these differences add up to exactly
        // RF_PER_PASS. For example, with 1200 ticks, progress 0 draws 50000/1200 = 41 and progress
        // 1 draws 83 - 41 = 42.
        int rfThisTick = (int) rfThisTickL;
        if (rfThisTick < 0) rfThisTick = 0;

        // Only this tick's share must be stored, not the whole pass. With the 200-tick creative
        // duration that share is 250 RF.
        if (blockEntity.energy.getEnergyStored() < rfThisTick) {
            blockEntity.setError(ERROR_NO_ENERGY);
            blockEntity.resetActive(server, pos, state);
            return;
        }
        // One millilitre is enough, because at every duration in use (200 ticks or longer) a
        // tick's water share is 0 or 1.
        if (blockEntity.waterTank.getFluidAmount() < 1) {
            blockEntity.setError(ERROR_NO_WATER);
            blockEntity.resetActive(server, pos, state);
            return;
        }

        // The error is cleared and the machine marked active before anything is consumed, since
        // every check has already passed.
        blockEntity.setError(ERROR_NONE);
        blockEntity.setActiveState(server, pos, state, true);
        blockEntity.energy.consume(rfThisTick);

        // With 1200 ticks, the floor rises only when progress + 1 is a multiple of 12. So 1 mB is
        // drained at progress 11, 23 and so on, which totals 100 per pass.
        long waterThisTickL = (((long) WATER_PER_PASS * (blockEntity.progress + 1)) / passDuration)
                - (((long) WATER_PER_PASS * blockEntity.progress) / passDuration);
        if (waterThisTickL > 0) blockEntity.waterTank.drainInternal((int) waterThisTickL);

        blockEntity.progress++;
        if (blockEntity.progress >= passDuration) {
            blockEntity.progress = 0;
            blockEntity.completePass(server);
        }

        // Sent on every working tick so client-side progress bars stay current.
        blockEntity.setChanged();
        server.getChunkSource().blockChanged(pos);
    }

    /**
     * Each loaded dripstone rolls on its own. A hit adds nothing when its output slot is full or
     * holds something other than a coal pearl.
     */
    private void completePass(ServerLevel server) {
        for (int i = 0; i < DRIPSTONE_SLOT_COUNT; i++) {
            int dripSlot = DRIPSTONE_SLOT_START + i;
            int outSlot = OUTPUT_SLOT_START + i;
            if (items.getStackInSlot(dripSlot).isEmpty()) continue;
            int roll = server.getRandom().nextInt(100);
            if (roll < CHANCE_PER_DRIPSTONE_PER_PASS_PERCENT) {
                ItemStack out = items.getStackInSlot(outSlot);
                ItemStack pearl = new ItemStack(ModItems.COAL_PEARL.get());
                if (out.isEmpty()) {
                    items.setStackInSlot(outSlot, pearl);
                } else if (out.is(ModItems.COAL_PEARL.get()) && out.getCount() < out.getMaxStackSize()) {
                    out.grow(1);
                    items.setStackInSlot(outSlot, out);
                }
            }
        }
    }

    private void resetActive(ServerLevel server, BlockPos pos, BlockState state) {
        setActiveState(server, pos, state, false);
    }

    /**
     * The field and the block-state property are written only when they differ, so calling this on
     * every tick costs no updates. The block above is switched too whenever it is also a
     * DripstoneExtractorBlock.
     */
    private void setActiveState(ServerLevel server, BlockPos pos, BlockState state, boolean newActive) {
        if (active != newActive) {
            active = newActive;
            setChanged();
            server.getChunkSource().blockChanged(pos);
        }

        // UPDATE_CLIENTS sends the new state to clients without the full neighbour-update flags.
        if (state.getBlock() instanceof DripstoneExtractorBlock && state.getValue(DripstoneExtractorBlock.ACTIVE) != newActive) {
            server.setBlock(pos, state.setValue(DripstoneExtractorBlock.ACTIVE, newActive), Block.UPDATE_CLIENTS);
        }

        BlockPos upperPos = pos.above();
        BlockState upperState = server.getBlockState(upperPos);
        if (upperState.getBlock() instanceof DripstoneExtractorBlock && upperState.getValue(DripstoneExtractorBlock.ACTIVE) != newActive) {
            server.setBlock(upperPos, upperState.setValue(DripstoneExtractorBlock.ACTIVE, newActive), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Marks the block changed and syncs only on a real change, because serverTick calls this on
     * every tick.
     */
    private void setError(int code) {
        if (errorCode != code) {
            errorCode = code;
            setChanged();
            if (level instanceof ServerLevel server) server.getChunkSource().blockChanged(getBlockPos());
        }
    }


    /**
     * The same tag reaches clients through getUpdateTag, so everything written here is synced as
     * well as saved.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Items", items.serializeNBT(registries));
        tag.putInt("Energy", energy.getEnergyStored());
        tag.putInt("Water", waterTank.getFluidAmount());
        tag.putInt("Progress", progress);
        tag.putInt("Error", errorCode);
    }

    /**
     * A missing Water, Progress or Error key reads as 0. Energy and water are clamped to their
     * capacities, and negative progress becomes 0.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Items")) items.deserializeNBT(registries, tag.getCompound("Items"));
        if (tag.contains("Energy")) energy.setEnergyDirect(tag.getInt("Energy"));
        waterTank.setAmount(tag.getInt("Water"));
        progress = Math.max(0, tag.getInt("Progress"));
        errorCode = tag.getInt("Error");
    }

    /**
     * The packet carries getUpdateTag, meaning the full saved state minus metadata.
     */
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.nlyb_looting_and_exploration.dripstone_extractor");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player player) {
        return new DripstoneExtractorMenu(containerId, inv, this);
    }

    /**
     * The maximum extract is 0, so outside callers cannot pull energy. Only consume, inside this
     * class, lowers the protected field.
     */
    private final class InternalEnergyStorage extends EnergyStorage {
        InternalEnergyStorage(int capacity, int maxReceive) {
            super(capacity, maxReceive, 0);
        }

        /**
         * Marks the block changed and syncs only when energy was really added, so simulated or
         * rejected offers cause no updates.
         */
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int got = super.receiveEnergy(maxReceive, simulate);
            if (got > 0 && !simulate) {
                setChanged();
                if (DripstoneExtractorBlockEntity.this.level instanceof ServerLevel server) {
                    server.getChunkSource().blockChanged(DripstoneExtractorBlockEntity.this.getBlockPos());
                }
            }
            return got;
        }

        /**
         * Clamps at zero. serverTick has already checked that enough energy is stored.
         */
        void consume(int amount) {
            this.energy = Math.max(0, this.energy - amount);
            setChanged();
            if (DripstoneExtractorBlockEntity.this.level instanceof ServerLevel server) {
                server.getChunkSource().blockChanged(DripstoneExtractorBlockEntity.this.getBlockPos());
            }
        }

        /**
         * Sends no update, because it runs during loading, when there may not be a level to notify
         * yet.
         */
        void setEnergyDirect(int amount) {
            this.energy = Math.max(0, Math.min(amount, this.capacity));
        }
    }

    /**
     * A single water-only tank exposed to pipes. fillInternal and drainInternal skip the dirty
     * marking, because serverTick marks the block changed itself.
     */
    private final class InternalWaterTank implements IFluidHandler {
        private int amount;
        private final int capacity;

        InternalWaterTank(int capacity) {
            this.capacity = capacity;
        }

        void setAmount(int newAmount) {
            this.amount = Math.max(0, Math.min(this.capacity, newAmount));
        }

        void fillInternal(int amountToAdd) {
            this.amount = Math.min(this.capacity, this.amount + amountToAdd);
        }

        void drainInternal(int amountToRemove) {
            this.amount = Math.max(0, this.amount - amountToRemove);
        }

        @Override
        public int getTanks() {
            return 1;
        }

        @NotNull
        @Override
        public FluidStack getFluidInTank(int tank) {
            // Ignores the tank index, since getTanks reports one tank.
            return amount <= 0 ? FluidStack.EMPTY : new FluidStack(Fluids.WATER, amount);
        }

        @Override
        public int getTankCapacity(int tank) {
            return capacity;
        }

        @Override
        public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
            return stack.getFluid() == Fluids.WATER;
        }

        /**
         * Accepts only what fits. For example, a 1000 mB offer into a tank holding 3500 accepts
         * 500. Simulate returns the same number without changing the amount.
         */
        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (resource.isEmpty() || resource.getFluid() != Fluids.WATER) return 0;
            int canAccept = Math.min(resource.getAmount(), this.capacity - this.amount);
            if (action.execute() && canAccept > 0) {
                this.amount += canAccept;
                setChanged();
                if (DripstoneExtractorBlockEntity.this.level instanceof ServerLevel server) {
                    server.getChunkSource().blockChanged(DripstoneExtractorBlockEntity.this.getBlockPos());
                }
            }
            return canAccept;
        }

        /**
         * Accepts only water requests, then drains up to the requested amount through the other
         * drain method.
         */
        @NotNull
        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            if (resource.isEmpty() || resource.getFluid() != Fluids.WATER) return FluidStack.EMPTY;
            return drain(resource.getAmount(), action);
        }

        @NotNull
        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            int drained = Math.min(maxDrain, this.amount);
            if (drained <= 0) return FluidStack.EMPTY;
            FluidStack out = new FluidStack(Fluids.WATER, drained);
            if (action.execute()) {
                this.amount -= drained;
                setChanged();
                if (DripstoneExtractorBlockEntity.this.level instanceof ServerLevel server) {
                    server.getChunkSource().blockChanged(DripstoneExtractorBlockEntity.this.getBlockPos());
                }
            }
            return out;
        }

        int getFluidAmount() {
            return amount;
        }

        int getCapacity() {
            return capacity;
        }
    }

    /**
     * The view for the four horizontal sides and null. It inserts only into dripstone,
     * water-bucket and upgrade slots, never extracts, and leaves item checks and slot limits to
     * the delegate's insertItem.
     */
    private static final class SidedItemHandler implements IItemHandler {
        private final ItemStackHandler delegate;

        SidedItemHandler(ItemStackHandler delegate) {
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
            if (slot >= DRIPSTONE_SLOT_START && slot < DRIPSTONE_SLOT_START + DRIPSTONE_SLOT_COUNT) {
                return delegate.insertItem(slot, stack, simulate);
            }
            if (slot == WATER_BUCKET_IN_SLOT) {
                return delegate.insertItem(slot, stack, simulate);
            }
            if (slot >= UPGRADE_SLOT_START && slot < UPGRADE_SLOT_START + UPGRADE_SLOT_COUNT) {
                return delegate.insertItem(slot, stack, simulate);
            }
            // Output and empty-bucket slots hand the whole stack back, so nothing enters them from
            // the sides.
            return stack;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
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
