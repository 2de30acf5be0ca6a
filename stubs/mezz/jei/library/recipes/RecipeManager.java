// Plain stand-in of mezz.jei.library.recipes.RecipeManager (JEI): records every recipe added, per recipe type.
package mezz.jei.library.recipes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;

// Recipes registered at load time and recipes added at run time land in the same lists; duplicates are kept.
public class RecipeManager implements IRecipeManager {
	private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();

	@Override
	public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
		recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(added);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getRecipes(RecipeType<T> recipeType) {
		return Collections.unmodifiableList((List<T>) recipes.getOrDefault(recipeType, List.of()));
	}
}
