/*
 * Server and client container for the tree minimizer block. It lays out the machine slots over the
 * block entity's item handler, followed by the player's 36 inventory slots, and mirrors eight
 * machine readings into synced integer data slots. On the server, broadcastChanges copies the
 * block entity's energy, progress, fuel, error and generating state into those data slots each
 * time it runs, and the client-side menu's getters read them back. The client constructor rebuilds
 * the menu from a block position sent with the open request. quickMoveStack routes shift-clicks by
 * item type into the matching machine slot.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.TreeMinimizerBlockEntity;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.TreeFragmentItem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlocks;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class TreeMinimizerMenu extends AbstractContainerMenu {
    /**
     * These are menu positions, which differ from the handler indices. The consumable is added
     * second, so outputs sit at menu positions 2 through 11 and upgrades at 12 through 15. The END
     * values are exclusive bounds for moveItemStackTo.
     */
    private static final int MENU_FRAGMENT = 0;
    private static final int MENU_CONSUMABLE = 1;
    private static final int MENU_OUTPUT_START = 2;
    private static final int MENU_OUTPUT_END = 12;
    private static final int MENU_UPGRADE_START = 12;
    private static final int MENU_UPGRADE_END = 16;

    /**
     * Block entity slots come first in the menu, followed by the player's inventory.
     */
    public static final int MENU_CONTAINER_END = MENU_UPGRADE_END;

    private final TreeMinimizerBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    /**
     * Standalone data slots hold 0 until the first server sync arrives on the client.
     */
    private final DataSlot energy = DataSlot.standalone();
    private final DataSlot energyCap = DataSlot.standalone();
    private final DataSlot progress = DataSlot.standalone();
    private final DataSlot progressMax = DataSlot.standalone();
    private final DataSlot fuel = DataSlot.standalone();
    private final DataSlot fuelMax = DataSlot.standalone();
    private final DataSlot errorCode = DataSlot.standalone();
    private final DataSlot generating = DataSlot.standalone(); // 1 while generating
    /**
     * Client-side constructor: it reads the block position the server wrote when opening the menu
     * and looks up the block entity in the client's own level.
     */
    public TreeMinimizerMenu(int id, Inventory playerInv, FriendlyByteBuf data) {
        this(id, playerInv, resolve(playerInv, data.readBlockPos()));
    }

    public TreeMinimizerMenu(int id, Inventory playerInv, TreeMinimizerBlockEntity be) {
        super(ModMenus.TREE_MINIMIZER.get(), id);
        this.blockEntity = be;
        // Bound to the block's level and position so stillValid can check the player's reach to
        // this block.
        this.access = ContainerLevelAccess.create(be.getLevel(), be.getBlockPos());

        ItemStackHandler items = be.getInternalItems();

        // Slot indices in the BE handler: 0=fragment, 1..10=outputs, 11..14=upgrades, 15=coal pearl consumable.
        addSlot(new SlotItemHandler(items, TreeMinimizerBlockEntity.FRAGMENT_SLOT, 8, 32) {
            @Override public boolean mayPlace(ItemStack s) {
                // Only tree fragments that carry a tree species component are accepted; a bare
                // fragment is refused.
                return s.getItem() instanceof TreeFragmentItem && s.has(ModDataComponents.TREE_SPECIES.get());
            }
        });

        // Coal pearl consumable input slot — sits below the fragment slot.
        addSlot(new SlotItemHandler(items, TreeMinimizerBlockEntity.CONSUMABLE_SLOT, 8, 50) {
            @Override public boolean mayPlace(ItemStack s) {
                return s.is(ModItems.COAL_PEARL.get());
            }
        });

        // 2x5 output grid starting at x=62, y=32 (10 slots, handler indices 1..10).
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 5; col++) {
                // Handler indices run row by row from OUTPUT_SLOT_START. For example, row 1,
                // column 2 gives OUTPUT_SLOT_START + 7, drawn at x 98, y 50.
                int idx = TreeMinimizerBlockEntity.OUTPUT_SLOT_START + row * 5 + col;
                addSlot(new OutputOnlySlot(items, idx, 62 + col * 18, 32 + row * 18));
            }
        }

        // Upgrade slots (handler indices 11..14).
        for (int i = 0; i < TreeMinimizerBlockEntity.UPGRADE_SLOT_COUNT; i++) {
            int idx = TreeMinimizerBlockEntity.UPGRADE_SLOT_START + i;
            addSlot(new SlotItemHandler(items, idx, 62 + i * 18, 82) {
                @Override public boolean mayPlace(ItemStack s) {
                    return s.is(ModItems.SPEED_UPGRADE.get())
                            || s.is(ModItems.CREATIVE_SPEED_UPGRADE.get());
                }
                // Caps each upgrade slot at a single item.
                @Override public int getMaxStackSize() { return 1; }
            });
        }

        // Player inventory + hotbar.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9 to 35 are the three main rows and 0 to 8 are the
                // hotbar, which is added after them so it comes last in menu order.
                addSlot(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 128 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInv, col, 8 + col * 18, 186));
        }

        // Syncing matches data slots by the order they are added, so this order must stay the same
        // on client and server.
        addDataSlot(energy);
        addDataSlot(energyCap);
        addDataSlot(progress);
        addDataSlot(progressMax);
        addDataSlot(fuel);
        addDataSlot(fuelMax);
        addDataSlot(errorCode);
        addDataSlot(generating);
    }

    /**
     * Throws instead of returning null, so opening fails outright if the position no longer holds
     * a tree minimizer on the client.
     */
    private static TreeMinimizerBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof TreeMinimizerBlockEntity minimizer) return minimizer;
        throw new IllegalStateException("No TreeMinimizerBlockEntity at " + pos);
    }

    public TreeMinimizerBlockEntity getBlockEntity() { return blockEntity; }
    public int getEnergy() { return energy.get(); }
    /**
     * Clamped to at least 1 so a screen dividing energy by capacity never divides by zero,
     * including before the first sync when the slot is still 0; the two other max getters clamp
     * the same way.
     */
    public int getEnergyCapacity() { return Math.max(1, energyCap.get()); }
    public int getProgress() { return progress.get(); }
    public int getProgressMax() { return Math.max(1, progressMax.get()); }
    public int getFuel() { return fuel.get(); }
    public int getFuelMax() { return Math.max(1, fuelMax.get()); }
    public int getErrorCode() { return errorCode.get(); }
    public boolean isGenerating() { return generating.get() != 0; }

    @Override
    public void broadcastChanges() {
        // Values are copied from the block entity before super.broadcastChanges so the superclass
        // compares and sends this call's values. Generating is encoded as 1 or 0 because data
        // slots carry only integers.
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
        Block b = blockEntity.getBlockState().getBlock();
        // Closes the menu once the block at that spot is no longer a tree minimizer, before the
        // reach check runs.
        if (b != ModBlocks.TREE_MINIMIZER.get()) return false;
        return AbstractContainerMenu.stillValid(access, player, b);
    }

    /**
     * Returns a copy of the original stack when something moved and EMPTY when nothing did or the
     * item has no matching slot.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        int playerStart = MENU_CONTAINER_END;
        // Player slots follow the machine slots: with MENU_CONTAINER_END at 16 they occupy menu
        // positions 16 to 51.
        int playerEnd = playerStart + 36;

        if (index < MENU_CONTAINER_END) {
            // Machine slots empty into the player inventory, searching from the end backwards. For
            // example, shift-clicking an output at menu position 5 tries positions 51 down to 16,
            // so the hotbar comes first.
            if (!this.moveItemStackTo(stack, playerStart, playerEnd, true)) return ItemStack.EMPTY;
        } else if (stack.getItem() instanceof TreeFragmentItem && stack.has(ModDataComponents.TREE_SPECIES.get())) {
            // From the player side, items are checked in this order: species-tagged fragments,
            // then speed upgrades, then coal pearls; anything else is not moved.
            if (!this.moveItemStackTo(stack, MENU_FRAGMENT, MENU_FRAGMENT + 1, false)) return ItemStack.EMPTY;
        } else if (stack.is(ModItems.SPEED_UPGRADE.get()) || stack.is(ModItems.CREATIVE_SPEED_UPGRADE.get())) {
            if (!this.moveItemStackTo(stack, MENU_UPGRADE_START, MENU_UPGRADE_END, false)) return ItemStack.EMPTY;
        } else if (stack.is(ModItems.COAL_PEARL.get())) {
            if (!this.moveItemStackTo(stack, MENU_CONSUMABLE, MENU_CONSUMABLE + 1, false)) return ItemStack.EMPTY;
        } else {
            return ItemStack.EMPTY;
        }

        // moveItemStackTo shrinks the stack in place. An emptied slot is cleared; otherwise
        // setChanged records the partial move.
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    /** Output-only slot — accepts take but never place. */
    private static class OutputOnlySlot extends SlotItemHandler {
        OutputOnlySlot(ItemStackHandler h, int s, int x, int y) {
            super(h, s, x, y);
        }
        /**
         * Players can take from these slots but can never put items into them.
         */
        @Override public boolean mayPlace(ItemStack s) { return false; }
    }
}
