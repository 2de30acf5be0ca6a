// Plain stand-in of net.neoforged.neoforge.common.crafting.DataComponentIngredient (NeoForge): accepts the given items whose data components match (strict: the same; not strict: at least the given ones).
package net.neoforged.neoforge.common.crafting;

import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class DataComponentIngredient implements ICustomIngredient {
    private final ItemStack[] stacks;
    private final boolean strict;

    private DataComponentIngredient(ItemStack[] stacks, boolean strict) {
        this.stacks = stacks;
        this.strict = strict;
    }

    public static Ingredient of(boolean strict, ItemStack... stacks) {
        ItemStack[] copies = new ItemStack[stacks.length];
        for (int i = 0; i < stacks.length; i++) copies[i] = stacks[i].copyWithCount(1);
        return new DataComponentIngredient(copies, strict).toVanilla();
    }

    @Override
    public boolean test(ItemStack stack) {
        for (ItemStack wanted : stacks) {
            if (!stack.is(wanted.getItem())) continue;
            if (strict ? ItemStack.isSameItemSameComponents(stack, wanted) : containsComponents(stack, wanted)) return true;
        }
        return false;
    }

    private static boolean containsComponents(ItemStack stack, ItemStack wanted) {
        for (DataComponentType<?> type : BuiltInRegistries.DATA_COMPONENT_TYPE) {
            if (wanted.has(type) && !Objects.equals(stack.get(type), wanted.get(type))) return false;
        }
        return true;
    }

    @Override
    public Stream<ItemStack> getItems() {
        return Stream.of(stacks).map(ItemStack::copy);
    }
}
