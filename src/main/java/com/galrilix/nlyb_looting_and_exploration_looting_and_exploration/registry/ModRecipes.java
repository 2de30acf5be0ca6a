/*
 * Registers the recipe serializers for fragment assembly and tree fragment recipes. A recipe file
 * selects one of them through its type ID.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.recipe.FragmentAssemblyRecipe;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.recipe.TreeFragmentRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "nlyb_looting_and_exploration");

    /**
     * Each serializer is created from its constructor reference when registration runs. Recipe
     * files refer to them as nlyb_looting_and_exploration:fragment_assembly and
     * nlyb_looting_and_exploration:tree_fragment.
     */
    public static final DeferredHolder<RecipeSerializer<?>, FragmentAssemblyRecipe.Serializer> FRAGMENT_ASSEMBLY_SERIALIZER =
            SERIALIZERS.register("fragment_assembly", FragmentAssemblyRecipe.Serializer::new);

    public static final DeferredHolder<RecipeSerializer<?>, TreeFragmentRecipe.Serializer> TREE_FRAGMENT_SERIALIZER =
            SERIALIZERS.register("tree_fragment", TreeFragmentRecipe.Serializer::new);

    public static void register(IEventBus modBus) {
        // Without this call the serializers stay unregistered, and recipe files of these types
        // cannot be loaded.
        SERIALIZERS.register(modBus);
    }

    private ModRecipes() {}
}
