// Plain stand-in of mezz.jei.api.ingredients.subtypes.UidContext (JEI): where a subtype id is asked for.
package mezz.jei.api.ingredients.subtypes;

public enum UidContext {
	Ingredient,
	Recipe
}
