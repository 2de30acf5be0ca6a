// Plain stand-in of net.minecraft.world.item.crafting.Ingredient (Minecraft 1.21.1 + NeoForge): accepts stacks of given items, or whatever a custom ingredient accepts.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;

/**
 * Tag ingredients are not modelled here: an ingredient is only a list of items or a custom
 * ingredient, and it has no getItems, unlike the game's class, which lists the matching stacks.
 */
public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);

    private final List<ItemStack> items;
    private final ICustomIngredient custom;

    private Ingredient(List<ItemStack> items, ICustomIngredient custom) {
        this.items = items;
        this.custom = custom;
    }

    public Ingredient(ICustomIngredient custom) {
        this(custom.getItems().map(ItemStack::copy).toList(), custom);
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    /** Only the items count here, as in the game: the stacks' components and counts are ignored. */
    public static Ingredient of(ItemStack... stacks) {
        List<ItemStack> list = Arrays.stream(stacks).filter(s -> !s.isEmpty()).map(s -> s.copyWithCount(1)).toList();
        return list.isEmpty() ? EMPTY : new Ingredient(list, null);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (custom != null) return custom.test(stack);
        if (items.isEmpty()) return stack.isEmpty();
        for (ItemStack s : items) {
            if (stack.is(s.getItem())) return true;
        }
        return false;
    }

    public boolean isEmpty() {
        return custom == null && items.isEmpty();
    }
}
