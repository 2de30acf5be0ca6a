// Plain stand-in of net.neoforged.neoforge.items.SlotItemHandler (NeoForge): a menu slot over one slot of an IItemHandler (validity and limits from the handler).
package net.neoforged.neoforge.items;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike NeoForge's SlotItemHandler, this stub does not override remove or mayPickup, so the
 * inherited Slot.remove asks the empty container and gets an empty stack instead of extracting
 * from the handler, and mayPickup stays true.
 */
public class SlotItemHandler extends Slot {
    private static final Container EMPTY = new Container() {
        @Override public ItemStack getItem(int slot) { return ItemStack.EMPTY; }
        @Override public void setItem(int slot, ItemStack stack) {}
        @Override public ItemStack removeItem(int slot, int amount) { return ItemStack.EMPTY; }
        @Override public void setChanged() {}
    };

    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(EMPTY, index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !stack.isEmpty() && itemHandler.isItemValid(index, stack);
    }

    @Override
    public ItemStack getItem() {
        return itemHandler.getStackInSlot(index);
    }

    @Override
    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        setChanged();
    }

    @Override
    public int getMaxStackSize() {
        return itemHandler.getSlotLimit(index);
    }

    /** How many of this item the handler takes into the slot when it is empty (found by a simulated insert). */
    @Override
    public int getMaxStackSize(ItemStack stack) {
        ItemStack full = stack.copyWithCount(stack.getMaxStackSize());
        if (itemHandler instanceof IItemHandlerModifiable modifiable) {
            ItemStack current = itemHandler.getStackInSlot(index);
            modifiable.setStackInSlot(index, ItemStack.EMPTY);
            ItemStack rest = itemHandler.insertItem(index, full, true);
            modifiable.setStackInSlot(index, current);
            return full.getCount() - rest.getCount();
        }
        ItemStack rest = itemHandler.insertItem(index, full, true);
        return full.getCount() - rest.getCount() + itemHandler.getStackInSlot(index).getCount();
    }
}
