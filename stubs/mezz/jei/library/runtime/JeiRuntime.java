// Plain stand-in of mezz.jei.library.runtime.JeiRuntime (JEI): the runtime handed to plugins, over the two managers.
package mezz.jei.library.runtime;

import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

/**
 * Only two managers here; JEI's runtime also gives screens, overlays and more.
 */
public class JeiRuntime implements IJeiRuntime {
	private final IIngredientManager ingredientManager;
	private final IRecipeManager recipeManager;

	public JeiRuntime(IIngredientManager ingredientManager, IRecipeManager recipeManager) {
		this.ingredientManager = ingredientManager;
		this.recipeManager = recipeManager;
	}

	@Override
	public IIngredientManager getIngredientManager() {
		return ingredientManager;
	}

	@Override
	public IRecipeManager getRecipeManager() {
		return recipeManager;
	}
}
