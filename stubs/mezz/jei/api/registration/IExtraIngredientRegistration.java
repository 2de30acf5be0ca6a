// Plain stand-in of mezz.jei.api.registration.IExtraIngredientRegistration (JEI): takes ingredients beyond the registries' own.
package mezz.jei.api.registration;

import java.util.Collection;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

public interface IExtraIngredientRegistration {
	<V> void addExtraIngredients(IIngredientType<V> ingredientType, Collection<V> extraIngredients);

	default void addExtraItemStacks(Collection<ItemStack> extraItemStacks) {
		addExtraIngredients(VanillaTypes.ITEM_STACK, extraItemStacks);
	}
}
