/*
 * Registers the codec for the chest fragment global loot modifier under the mod's namespace.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry;

import com.mojang.serialization.MapCodec;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.loot.InjectFragmentModifier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModLootModifiers {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                    "nlyb_looting_and_exploration");

    /**
     * Loot modifier data files select this codec with the type ID
     * nlyb_looting_and_exploration:inject_chest_fragments, taken from the string here and not from
     * the field name. The supplier returns the codec instance already held by
     * InjectFragmentModifier.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<InjectFragmentModifier>>
            INJECT_FRAGMENT = SERIALIZERS.register("inject_chest_fragments", () -> InjectFragmentModifier.CODEC);

    public static void register(IEventBus modBus) {
        SERIALIZERS.register(modBus);
    }

    private ModLootModifiers() {}
}
