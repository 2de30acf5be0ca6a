// Plain stand-in of mezz.jei.library.plugins.jei.info.IngredientInfoRecipe (JEI): an information page over some ingredients.
package mezz.jei.library.plugins.jei.info;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe;
import mezz.jei.api.runtime.IIngredientManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public final class IngredientInfoRecipe implements IJeiIngredientInfoRecipe {
	private final List<ITypedIngredient<?>> ingredients;
	private final List<FormattedText> description;

	private IngredientInfoRecipe(List<ITypedIngredient<?>> ingredients, List<FormattedText> description) {
		this.ingredients = ingredients;
		this.description = description;
	}

	// The lines are kept as given (the real page wraps them to its width).
	public static <T> IJeiIngredientInfoRecipe create(IIngredientManager ingredientManager, List<T> ingredients,
			IIngredientType<T> ingredientType, Component... descriptionComponents) {
		// The manager goes unused: every ingredient is wrapped as given, whereas JEI types them
		// through the manager and drops any it rejects.
		List<ITypedIngredient<?>> typed = new ArrayList<>();
		for (T ingredient : ingredients) typed.add(new Typed<>(ingredientType, ingredient));
		return new IngredientInfoRecipe(List.copyOf(typed), List.<FormattedText>of(descriptionComponents));
	}

	@Override
	public List<FormattedText> getDescription() {
		return description;
	}

	private record Typed<T>(IIngredientType<T> getType, T getIngredient) implements ITypedIngredient<T> {}
}
