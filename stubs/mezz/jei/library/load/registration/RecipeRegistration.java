// Plain stand-in of mezz.jei.library.load.registration.RecipeRegistration (JEI): puts recipes and info pages into the recipe manager.
package mezz.jei.library.load.registration;

import java.util.List;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.library.plugins.jei.info.IngredientInfoRecipe;
import mezz.jei.library.recipes.RecipeManager;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class RecipeRegistration implements IRecipeRegistration {
	private final IIngredientManager ingredientManager;
	private final RecipeManager recipeManager;

	public RecipeRegistration(IIngredientManager ingredientManager, RecipeManager recipeManager) {
		this.ingredientManager = ingredientManager;
		this.recipeManager = recipeManager;
	}

	@Override
	public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
		recipeManager.addRecipes(recipeType, recipes);
	}

	// Info pages are recipes of type INFORMATION, as in JEI.
	@Override
	public void addItemStackInfo(List<ItemStack> ingredients, Component... descriptionComponents) {
		recipeManager.addRecipes(RecipeTypes.INFORMATION, List.of(
			IngredientInfoRecipe.create(ingredientManager, ingredients, VanillaTypes.ITEM_STACK, descriptionComponents)));
	}
}
