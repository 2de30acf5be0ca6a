// Plain stand-in of mezz.jei.api.ingredients.IIngredientTypeWithSubtypes (JEI): an ingredient kind with a base (item) and subtypes.
package mezz.jei.api.ingredients;

public interface IIngredientTypeWithSubtypes<B, I> extends IIngredientType<I> {
	Class<? extends B> getIngredientBaseClass();
}
