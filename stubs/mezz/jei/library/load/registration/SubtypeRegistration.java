// Plain stand-in of mezz.jei.library.load.registration.SubtypeRegistration (JEI): records one subtype interpreter per item.
package mezz.jei.library.load.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import mezz.jei.api.ingredients.subtypes.IIngredientSubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.registration.ISubtypeRegistration;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class SubtypeRegistration implements ISubtypeRegistration {
	private final Map<Item, IIngredientSubtypeInterpreter<ItemStack>> interpreters = new LinkedHashMap<>();

	@Override
	public void registerSubtypeInterpreter(Item item, IIngredientSubtypeInterpreter<ItemStack> interpreter) {
		// JEI refuses a second interpreter for the same item.
		if (interpreters.putIfAbsent(item, interpreter) != null) {
			throw new IllegalArgumentException("An interpreter is already registered for " + item);
		}
	}

	public Map<Item, IIngredientSubtypeInterpreter<ItemStack>> getInterpreters() {
		return Collections.unmodifiableMap(interpreters);
	}

	// Null when the stack's item has no interpreter.
	public @Nullable String getSubtypeInfo(ItemStack stack, UidContext context) {
		IIngredientSubtypeInterpreter<ItemStack> interpreter = interpreters.get(stack.getItem());
		return interpreter == null ? null : interpreter.apply(stack, context);
	}
}
