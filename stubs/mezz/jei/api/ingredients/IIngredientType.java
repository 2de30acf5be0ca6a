// Plain stand-in of mezz.jei.api.ingredients.IIngredientType (JEI): a kind of ingredient.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
	Class<? extends T> getIngredientClass();
}
