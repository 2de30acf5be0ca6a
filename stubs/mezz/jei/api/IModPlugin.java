// Plain stand-in of mezz.jei.api.IModPlugin (JEI): the plugin entry points a host calls in JEI's order.
package mezz.jei.api;

import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
	ResourceLocation getPluginUid();

	default void registerItemSubtypes(ISubtypeRegistration registration) {}

	default void registerExtraIngredients(IExtraIngredientRegistration registration) {}

	default void registerRecipes(IRecipeRegistration registration) {}

	default void onRuntimeAvailable(IJeiRuntime jeiRuntime) {}

	default void onRuntimeUnavailable() {}
}
