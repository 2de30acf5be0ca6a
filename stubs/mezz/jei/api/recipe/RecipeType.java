// Plain stand-in of mezz.jei.api.recipe.RecipeType (JEI): names a kind of recipe (the recipe class is not kept here).
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public final class RecipeType<T> {
	private final ResourceLocation uid;

	public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
		this.uid = uid;
	}
}
