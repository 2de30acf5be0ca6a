// Plain stand-in of mezz.jei.api.constants.RecipeTypes (JEI): the crafting and information recipe types.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Holds two of JEI's recipe types; JEI also has smelting, fuel and more.
 */
public final class RecipeTypes {
	public static final RecipeType<RecipeHolder<CraftingRecipe>> CRAFTING =
		new RecipeType<>(ResourceLocation.fromNamespaceAndPath("minecraft", "crafting"), cls(RecipeHolder.class));
	public static final RecipeType<IJeiIngredientInfoRecipe> INFORMATION =
		new RecipeType<>(ResourceLocation.fromNamespaceAndPath("jei", "information"), IJeiIngredientInfoRecipe.class);

	@SuppressWarnings("unchecked")
	private static <T> Class<T> cls(Class<?> c) {
		return (Class<T>) c;
	}

	private RecipeTypes() {}
}
