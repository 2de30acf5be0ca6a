/*
 * Builds the screen-side view of a dripstone extractor block entity: its slot layout, its synced
 * status numbers and its shift-click routing. The buffer constructor reads a block position from
 * the network data and looks up the block entity in the player's level. Both constructors then add
 * the same layout in the same order: 18 machine slots backed by the block entity's item handler,
 * 36 player slots, then eight data slots. On the server, broadcastChanges copies energy, water,
 * progress, error and activity values from the block entity into the data slots, and the getters
 * read those values back on the client. stillValid closes the menu once the block is gone or the
 * player is out of reach.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.DripstoneExtractorBlockEntity;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlocks;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class DripstoneExtractorMenu extends AbstractContainerMenu {
    // Slot indices
    public static final int MENU_DRIPSTONE_START  = 0;
    /**
     * End constants are exclusive bounds, matching the end argument of moveItemStackTo. They are
     * menu slot positions, not handler slot numbers, and they stay correct only while the
     * constructor adds slots in this exact order.
     */
    public static final int MENU_DRIPSTONE_END    = 6;   // [0-5]
    public static final int MENU_OUTPUT_START     = 6;
    public static final int MENU_OUTPUT_END       = 12;  // [6-11]
    public static final int MENU_WATER_IN         = 12;  // water_input
    public static final int MENU_BUCKET_OUT       = 13;  // bucket_output (empty buckets)
    public static final int MENU_UPGRADE_START    = 14;
    public static final int MENU_UPGRADE_END      = 18;  // [14-17]
    /**
     * Player slots begin at this index: 27 main inventory slots, then 9 hotbar slots, so the menu
     * holds 54 slots in all.
     */
    public static final int MENU_CONTAINER_END    = 18;

    private final DripstoneExtractorBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    /**
     * Each value is registered with addDataSlot in a fixed order. The client and server both build
     * that order, so each value arrives in the matching field.
     */
    private final DataSlot energy     = DataSlot.standalone();
    private final DataSlot energyCap  = DataSlot.standalone();
    private final DataSlot water      = DataSlot.standalone();
    private final DataSlot waterCap   = DataSlot.standalone();
    private final DataSlot progress   = DataSlot.standalone();
    private final DataSlot progressMax = DataSlot.standalone();
    private final DataSlot errorCode  = DataSlot.standalone();
    private final DataSlot active     = DataSlot.standalone();

    public DripstoneExtractorMenu(int containerId, Inventory inv, FriendlyByteBuf data) {
        // The block position must be the first thing in the buffer. resolve throws if no extractor
        // block entity sits at that position on the client.
        this(containerId, inv, resolve(inv, data.readBlockPos()));
    }

    public DripstoneExtractorMenu(int containerId, Inventory inv, DripstoneExtractorBlockEntity be) {
        super(ModMenus.DRIPSTONE_EXTRACTOR.get(), containerId);
        this.blockEntity = be;
        // Binds level and position so that stillValid can check the player's distance to this
        // block.
        this.access      = ContainerLevelAccess.create(be.getLevel(), be.getBlockPos());

        var items = be.getInternalItems();

        // 6 dripstone input slots (y=32)
        for (int i = 0; i < DripstoneExtractorBlockEntity.DRIPSTONE_SLOT_COUNT; i++) {
            // Menu slot i maps to handler slot DRIPSTONE_SLOT_START + i, with x stepping 18 pixels
            // from 62. For example, i = 5 is drawn at x = 152. Each slot accepts only coal pearl
            // dripstone, one item per slot.
            addSlot(new SlotItemHandler(items, DripstoneExtractorBlockEntity.DRIPSTONE_SLOT_START + i, 62 + i * 18, 32) {
                @Override
                public boolean mayPlace(ItemStack s) {
                    return s.is(ModBlocks.COAL_PEARL_DRIPSTONE_ITEM.get());
                }
                @Override
                public int getMaxStackSize() { return 1; }
            });
        }

        // 6 main output slots (y=50)
        for (int i = 0; i < DripstoneExtractorBlockEntity.OUTPUT_SLOT_COUNT; i++) {
            final int slotIdx = DripstoneExtractorBlockEntity.OUTPUT_SLOT_START + i;
            // Players can take items from these slots but can never place items into them.
            addSlot(new OutputOnlySlot(items, slotIdx, 62 + i * 18, 50));
        }

        // Water bucket input slot (y=32, x=8 — left of dripstone row)
        addSlot(new SlotItemHandler(items, DripstoneExtractorBlockEntity.WATER_BUCKET_IN_SLOT, 8, 32) {
            // Only a filled water bucket is accepted here. The emptied bucket is expected back in
            // the separate output slot.
            @Override public boolean mayPlace(ItemStack s) { return s.is(Items.WATER_BUCKET); }
        });

        // Empty bucket output slot (y=50, x=8 — left of output row)
        addSlot(new OutputOnlySlot(items, DripstoneExtractorBlockEntity.EMPTY_BUCKET_OUT_SLOT, 8, 50));

        // 4 upgrade slots (y=82, below the two rows)
        for (int i = 0; i < DripstoneExtractorBlockEntity.UPGRADE_SLOT_COUNT; i++) {
            final int slotIdx = DripstoneExtractorBlockEntity.UPGRADE_SLOT_START + i;
            // Either speed upgrade kind is accepted, limited to one item per slot, so four slots
            // hold at most four upgrades.
            addSlot(new SlotItemHandler(items, slotIdx, 62 + i * 18, 82) {
                @Override
                public boolean mayPlace(ItemStack s) {
                    return s.is(ModItems.SPEED_UPGRADE.get())
                            || s.is(ModItems.CREATIVE_SPEED_UPGRADE.get());
                }
                @Override
                public int getMaxStackSize() { return 1; }
            });
        }

        // Player inventory (3 rows × 9)
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 128 + row * 18));
        // Player hotbar
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(inv, col, 8 + col * 18, 186));

        // Data slots
        addDataSlot(energy);
        // This order fixes each data slot's id, and the getters below depend on it matching on
        // both sides.
        addDataSlot(energyCap);
        addDataSlot(water);
        addDataSlot(waterCap);
        addDataSlot(progress);
        addDataSlot(progressMax);
        addDataSlot(errorCode);
        addDataSlot(active);
    }

    private static DripstoneExtractorBlockEntity resolve(Inventory inv, BlockPos pos) {
        // Pattern match both fetches the block entity and checks its type. A missing entity or one
        // of another type throws instead of opening the menu.
        if (inv.player.level().getBlockEntity(pos) instanceof DripstoneExtractorBlockEntity be) return be;
        throw new IllegalStateException("No DripstoneExtractorBlockEntity at " + pos);
    }

    public DripstoneExtractorBlockEntity getBlockEntity() { return blockEntity; }
    public int getEnergy()        { return energy.get(); }
    /**
     * Capacity and maximum getters return at least 1, so a screen dividing by them never divides
     * by zero, for example before the first sync arrives while the slot still reads 0.
     */
    public int getEnergyCapacity(){ return Math.max(1, energyCap.get()); }
    public int getWater()         { return water.get(); }
    public int getWaterCapacity() { return Math.max(1, waterCap.get()); }
    public int getProgress()      { return progress.get(); }
    public int getProgressMax()   { return Math.max(1, progressMax.get()); }
    public int getErrorCode()     { return errorCode.get(); }
    /**
     * The boolean travels as an int: 1 means active, 0 means inactive.
     */
    public boolean isActive()     { return active.get() != 0; }

    @Override
    public void broadcastChanges() {
        // Refreshed on every broadcast before super runs, so the superclass sends the current
        // block entity values.
        energy.set(blockEntity.getStoredEnergy());
        energyCap.set(blockEntity.getEnergyCapacity());
        water.set(blockEntity.getStoredWater());
        waterCap.set(blockEntity.getWaterCapacity());
        progress.set(blockEntity.getProgress());
        progressMax.set(blockEntity.getProgressMax());
        errorCode.set(blockEntity.getErrorCode());
        active.set(blockEntity.isActive() ? 1 : 0);
        super.broadcastChanges();
    }

    @Override
    public boolean stillValid(Player player) {
        // The first check closes the menu if the block at this position was replaced. The second
        // adds the player's distance check.
        return blockEntity.getBlockState().getBlock() == ModBlocks.DRIPSTONE_EXTRACTOR.get()
                && stillValid(access, player, ModBlocks.DRIPSTONE_EXTRACTOR.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click handling. Machine slots empty into the player inventory. Player items are
        // routed by type to the matching machine range, and anything else stays put. Returns a
        // copy of the original stack when something moved, or EMPTY to stop.
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy  = stack.copy();

        final int playerStart = MENU_CONTAINER_END;       // 18
        // 18 + 36 = 54, an exclusive end that covers every player and hotbar slot.
        final int playerEnd   = playerStart + 9 * 4;      // 54

        if (index < MENU_CONTAINER_END) {
            // reverse = true fills from slot 53 downward, so items land in the hotbar first.
            if (!moveItemStackTo(stack, playerStart, playerEnd, true))
                return ItemStack.EMPTY;
        } else if (stack.is(ModBlocks.COAL_PEARL_DRIPSTONE_ITEM.get())) {
            if (!moveItemStackTo(stack, MENU_DRIPSTONE_START, MENU_DRIPSTONE_END, false))
                return ItemStack.EMPTY;
        } else if (stack.is(Items.WATER_BUCKET)) {
            if (!moveItemStackTo(stack, MENU_WATER_IN, MENU_WATER_IN + 1, false))
                return ItemStack.EMPTY;
        } else if (stack.is(ModItems.SPEED_UPGRADE.get()) || stack.is(ModItems.CREATIVE_SPEED_UPGRADE.get())) {
            if (!moveItemStackTo(stack, MENU_UPGRADE_START, MENU_UPGRADE_END, false))
                return ItemStack.EMPTY;
        } else return ItemStack.EMPTY;

        // A fully moved stack clears the slot. A partial move marks the slot changed so the
        // reduced count is saved.
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    /**
     * Shared by the main outputs and the empty bucket slot. Insertion by the block entity goes
     * through the handler directly rather than through this slot.
     */
    private static class OutputOnlySlot extends SlotItemHandler {
        OutputOnlySlot(ItemStackHandler handler, int slot, int x, int y) {
            super(handler, slot, x, y);
        }
        @Override public boolean mayPlace(ItemStack stack) { return false; }
    }
}
