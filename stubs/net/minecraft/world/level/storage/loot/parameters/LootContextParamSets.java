// Plain stand-in of net.minecraft.world.level.storage.loot.parameters.LootContextParamSets (Minecraft 1.21.1): the vanilla parameter sets, by their JSON "type" name.
package net.minecraft.world.level.storage.loot.parameters;

import static net.minecraft.world.level.storage.loot.parameters.LootContextParams.*;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class LootContextParamSets {
    private static final Map<ResourceLocation, LootContextParamSet> REGISTRY = new HashMap<>();

    public static final LootContextParamSet EMPTY = register("empty", Set.of(), Set.of());
    public static final LootContextParamSet CHEST = register("chest", Set.of(ORIGIN), Set.of(THIS_ENTITY));
    public static final LootContextParamSet BLOCK = register("block", Set.of(BLOCK_STATE, ORIGIN, TOOL),
        Set.of(THIS_ENTITY, BLOCK_ENTITY, EXPLOSION_RADIUS));
    public static final LootContextParamSet ALL_PARAMS = register("generic", Set.of(),
        Set.of(THIS_ENTITY, ORIGIN, BLOCK_STATE, BLOCK_ENTITY, TOOL, EXPLOSION_RADIUS));

    private static LootContextParamSet register(String name, Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        LootContextParamSet set = new LootContextParamSet(required, optional);
        REGISTRY.put(ResourceLocation.withDefaultNamespace(name), set);
        return set;
    }

    /**
     * The set named by a loot table's "type" (e.g. "minecraft:chest"). The other vanilla sets (entity, fishing,
     * gift, ...) are not modelled: any other name gets a set of its own that allows every parameter.
     */
    public static LootContextParamSet get(ResourceLocation name) {
        synchronized (REGISTRY) {
            return REGISTRY.computeIfAbsent(name, n -> new LootContextParamSet(Set.of(), ALL_PARAMS.getAllowed()));
        }
    }
}
