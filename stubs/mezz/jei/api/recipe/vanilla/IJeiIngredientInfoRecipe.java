// Plain stand-in of mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe (JEI): an information page for some ingredients.
package mezz.jei.api.recipe.vanilla;

import java.util.List;
import net.minecraft.network.chat.FormattedText;

public interface IJeiIngredientInfoRecipe {
	List<FormattedText> getDescription();
}
