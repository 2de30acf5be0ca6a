// Plain stand-in of mezz.jei.api.runtime.IIngredientManager (JEI): the ingredients JEI knows, extendable at run time.
package mezz.jei.api.runtime;

import java.util.Collection;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

public interface IIngredientManager {
	<V> Collection<V> getAllIngredients(IIngredientType<V> ingredientType);

	default Collection<ItemStack> getAllItemStacks() {
		return getAllIngredients(VanillaTypes.ITEM_STACK);
	}

	<V> void addIngredientsAtRuntime(IIngredientType<V> ingredientType, Collection<V> ingredients);
}
