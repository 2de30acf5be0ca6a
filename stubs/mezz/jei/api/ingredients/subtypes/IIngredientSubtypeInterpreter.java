// Plain stand-in of mezz.jei.api.ingredients.subtypes.IIngredientSubtypeInterpreter (JEI): tells subtypes apart by a string.
package mezz.jei.api.ingredients.subtypes;

@FunctionalInterface
public interface IIngredientSubtypeInterpreter<T> {
	String apply(T ingredient, UidContext context);
}
