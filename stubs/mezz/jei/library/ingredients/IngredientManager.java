// Plain stand-in of mezz.jei.library.ingredients.IngredientManager (JEI): records the ingredients plugins add, per type.
package mezz.jei.library.ingredients;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.runtime.IIngredientManager;

// Holds only what plugins add (extra ingredients, then runtime additions); the registries' own items
// are left out. Duplicates are kept so a host can see them.
public class IngredientManager implements IIngredientManager {
	private final Map<IIngredientType<?>, List<Object>> ingredients = new LinkedHashMap<>();

	@Override
	@SuppressWarnings("unchecked")
	public <V> Collection<V> getAllIngredients(IIngredientType<V> ingredientType) {
		return Collections.unmodifiableList((List<V>) ingredients.getOrDefault(ingredientType, List.of()));
	}

	@Override
	public <V> void addIngredientsAtRuntime(IIngredientType<V> ingredientType, Collection<V> added) {
		ingredients.computeIfAbsent(ingredientType, t -> new ArrayList<>()).addAll(added);
	}
}
