/*
 * Builds the screen-side view of a loot explorer block entity. The layout is one complete-fragment
 * slot, one coal pearl slot, a 2×5 output grid and four upgrade slots, followed by 36 player
 * slots. The buffer constructor resolves the block entity from a block position sent over the
 * network, then delegates to the main constructor. That constructor adds slots and eight data
 * slots in a fixed order. On the server, broadcastChanges copies energy, progress, fuel, error and
 * generating state from the block entity into the data slots, and the client reads them through
 * the getters. Shift-clicks route items between the player inventory and the matching machine
 * slots.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.LootExplorerBlockEntity;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.LootTableFragmentItem;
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
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class LootExplorerMenu extends AbstractContainerMenu {
    // Slot indices
    private static final int MENU_FRAGMENT     = 0;
    private static final int MENU_CONSUMABLE   = 1;
    private static final int MENU_OUTPUT_START = 2;
    /**
     * Exclusive bound, so the output range covers the 10 menu slots 2-11.
     */
    private static final int MENU_OUTPUT_END   = 12;  // exclusive → [2-11]
    private static final int MENU_UPGRADE_START = 12;
    private static final int MENU_UPGRADE_END   = 16; // exclusive → [12-15]
    /**
     * The only public index. Player slots begin here and run to 52.
     */
    public  static final int MENU_CONTAINER_END = 16;

    private final LootExplorerBlockEntity blockEntity;
    private final ContainerLevelAccess     access;

    private final DataSlot energy      = DataSlot.standalone();
    private final DataSlot energyCap   = DataSlot.standalone();
    private final DataSlot progress    = DataSlot.standalone();
    private final DataSlot progressMax = DataSlot.standalone();
    private final DataSlot fuel        = DataSlot.standalone();
    private final DataSlot fuelMax     = DataSlot.standalone();
    private final DataSlot errorCode   = DataSlot.standalone();
    private final DataSlot generating  = DataSlot.standalone();

    public LootExplorerMenu(int containerId, Inventory playerInv, FriendlyByteBuf data) {
        // resolve throws if the block entity at the sent position is missing or is not a loot
        // explorer.
        this(containerId, playerInv, resolve(playerInv, data.readBlockPos()));
    }

    public LootExplorerMenu(int containerId, Inventory playerInv, LootExplorerBlockEntity be) {
        super(ModMenus.LOOT_EXPLORER.get(), containerId);
        this.blockEntity = be;
        this.access = ContainerLevelAccess.create(be.getLevel(), be.getBlockPos());

        var items = be.getInternalItems();

        // Fragment slot (complete fragments only)
        addSlot(new SlotItemHandler(items, LootExplorerBlockEntity.FRAGMENT_SLOT, 8, 32) {
            @Override
            public boolean mayPlace(ItemStack s) {
                // Only fragment items whose isComplete() returns true may be placed here.
                // Incomplete fragments are refused both here and by shift-click.
                return s.getItem() instanceof LootTableFragmentItem fi && fi.isComplete();
            }
        });

        // Coal pearl slot (last handler slot)
        addSlot(new SlotItemHandler(items, LootExplorerBlockEntity.CONSUMABLE_SLOT, 8, 50) {
            @Override
            public boolean mayPlace(ItemStack s) { return s.is(ModItems.COAL_PEARL.get()); }
        });

        // Output grid 2×5 (output-only)
        for (int row = 0; row < 2; row++)
            for (int col = 0; col < 5; col++) {
                // Row-major mapping. For example, row 1, column 3 uses handler slot
                // OUTPUT_SLOT_START + 8, is drawn at (116, 50) and sits at menu index 10.
                int slotIdx = LootExplorerBlockEntity.OUTPUT_SLOT_START + row * 5 + col;
                addSlot(new OutputOnlySlot(items, slotIdx, 62 + col * 18, 32 + row * 18));
            }

        // Upgrade slots (4× below the output grid)
        final int upgradeY = 82;
        for (int i = 0; i < LootExplorerBlockEntity.UPGRADE_SLOT_COUNT; i++) {
            final int slotIdx = LootExplorerBlockEntity.UPGRADE_SLOT_START + i;
            addSlot(new SlotItemHandler(items, slotIdx, 62 + i * 18, upgradeY) {
                @Override
                public boolean mayPlace(ItemStack s) {
                    return s.is(ModItems.SPEED_UPGRADE.get()) || s.is(ModItems.CREATIVE_SPEED_UPGRADE.get());
                }
                @Override
                public int getMaxStackSize() { return 1; }
            });
        }

        // Player inventory (3 rows × 9)
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 128 + row * 18));
        // Player hotbar
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInv, col, 8 + col * 18, 186));

        // Data slots
        addDataSlot(energy);
        // The registration order sets the data slot ids that the client's getters rely on.
        addDataSlot(energyCap);
        addDataSlot(progress);
        addDataSlot(progressMax);
        addDataSlot(fuel);
        addDataSlot(fuelMax);
        addDataSlot(errorCode);
        addDataSlot(generating);
    }

    private static LootExplorerBlockEntity resolve(Inventory playerInv, BlockPos pos) {
        // A missing block entity, or one of another type, throws rather than opening a menu with
        // no backing inventory.
        if (playerInv.player.level().getBlockEntity(pos) instanceof LootExplorerBlockEntity be)
            return be;
        throw new IllegalStateException("No LootExplorerBlockEntity at " + pos);
    }

    public LootExplorerBlockEntity getBlockEntity() { return blockEntity; }
    public int getEnergy()       { return energy.get(); }
    public int getEnergyCapacity(){ return Math.max(1, energyCap.get()); }
    public int getProgress()     { return progress.get(); }
    /**
     * Maximum getters return at least 1 so progress and fuel bars never divide by zero.
     */
    public int getProgressMax()  { return Math.max(1, progressMax.get()); }
    public int getFuel()         { return fuel.get(); }
    public int getFuelMax()      { return Math.max(1, fuelMax.get()); }
    public int getErrorCode()    { return errorCode.get(); }
    public boolean isGenerating(){ return generating.get() != 0; }

    @Override
    public void broadcastChanges() {
        // Pulled fresh from the block entity each broadcast, so super always has the current
        // values to send.
        energy.set(blockEntity.getStoredEnergy());
        energyCap.set(blockEntity.getEnergyCapacity());
        progress.set(blockEntity.getProgress());
        progressMax.set(blockEntity.getProgressMax());
        fuel.set(blockEntity.getFuelUnits());
        fuelMax.set(blockEntity.getFuelMax());
        errorCode.set(blockEntity.getErrorCode());
        generating.set(blockEntity.isGenerating() ? 1 : 0);
        super.broadcastChanges();
    }

    @Override
    public boolean stillValid(Player player) {
        // Fails early if the block was replaced, then checks the player's distance to the
        // position.
        Block block = blockEntity.getBlockState().getBlock();
        if (block != ModBlocks.LOOT_EXPLORER.get()) return false;
        return stillValid(access, player, block);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Checks run in order: machine slot, complete fragment, speed upgrade, coal pearl.
        // Anything else, including an incomplete fragment, returns EMPTY and stays put.
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy  = stack.copy();

        final int playerStart = MENU_CONTAINER_END;
        // 16 + 36 = 52, the exclusive end of the player range.
        final int playerEnd   = playerStart + 9 * 4;

        if (index < MENU_CONTAINER_END) {
            // reverse = true starts from the last hotbar slot.
            if (!moveItemStackTo(stack, playerStart, playerEnd, true)) return ItemStack.EMPTY;
        } else if (stack.getItem() instanceof LootTableFragmentItem fi && fi.isComplete()) {
            if (!moveItemStackTo(stack, MENU_FRAGMENT, MENU_FRAGMENT + 1, false)) return ItemStack.EMPTY;
        } else if (stack.is(ModItems.SPEED_UPGRADE.get()) || stack.is(ModItems.CREATIVE_SPEED_UPGRADE.get())) {
            if (!moveItemStackTo(stack, MENU_UPGRADE_START, MENU_UPGRADE_END, false)) return ItemStack.EMPTY;
        } else if (stack.is(ModItems.COAL_PEARL.get())) {
            if (!moveItemStackTo(stack, MENU_CONSUMABLE, MENU_CONSUMABLE + 1, false)) return ItemStack.EMPTY;
        } else return ItemStack.EMPTY;

        // Clears the slot after a full move. After a partial move, marks it changed so the new
        // count is saved.
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    /**
     * Used for all ten output slots so players can only take items out of them.
     */
    private static class OutputOnlySlot extends SlotItemHandler {
        OutputOnlySlot(ItemStackHandler handler, int slot, int x, int y) {
            super(handler, slot, x, y);
        }
        @Override public boolean mayPlace(ItemStack stack) { return false; }
    }
}
