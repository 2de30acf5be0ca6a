// Plain stand-in of mezz.jei.api.recipe.IRecipeManager (JEI): adds recipes to a running JEI.
package mezz.jei.api.recipe;

import java.util.List;

public interface IRecipeManager {
	<T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);
}
