// Plain stand-in of mezz.jei.api.runtime.IJeiRuntime (JEI): the running JEI's managers.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IRecipeManager;

public interface IJeiRuntime {
	IIngredientManager getIngredientManager();

	IRecipeManager getRecipeManager();
}
