// Plain stand-in of mezz.jei.library.load.registration.ExtraIngredientRegistration (JEI): puts extra ingredients into the ingredient manager.
package mezz.jei.library.load.registration;

import java.util.Collection;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.library.ingredients.IngredientManager;

public class ExtraIngredientRegistration implements IExtraIngredientRegistration {
	private final IngredientManager ingredientManager;

	public ExtraIngredientRegistration(IngredientManager ingredientManager) {
		this.ingredientManager = ingredientManager;
	}

	@Override
	public <V> void addExtraIngredients(IIngredientType<V> ingredientType, Collection<V> extraIngredients) {
		ingredientManager.addIngredientsAtRuntime(ingredientType, extraIngredients);
	}
}
