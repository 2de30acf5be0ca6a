// Plain stand-in of mezz.jei.api.ingredients.ITypedIngredient (JEI): an ingredient with its type.
package mezz.jei.api.ingredients;

public interface ITypedIngredient<T> {
}
