/*
 * Ranks the items of a loot table by how rarely they can roll. It encodes the table back to JSON
 * with the registry-aware codec, then walks every nested object looking for item entries. walk
 * keeps, for each item id, the lowest weight seen anywhere in the tree. findRarest sorts by that
 * weight, and findRareItems keeps the items below a threshold tied to the heaviest item. Both
 * public lookups return an empty collection if encoding or walking throws.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

public final class RareItemFinder {

    private RareItemFinder() {}

    public static List<ResourceLocation> findRarest(LootTable table, RegistryAccess access, int max) {
        try {
            // Encoding needs the registry serialization context so that registry references can be
            // written. getOrThrow sends any encode error to the catch below.
            JsonElement json = LootTable.DIRECT_CODEC
                .encodeStart(access.createSerializationContext(JsonOps.INSTANCE), table)
                .getOrThrow();
            Map<ResourceLocation, Integer> minWeight = new HashMap<>();
            walk(json, minWeight);
            // Items with equal weight are ordered by their id string, so the result order does not
            // depend on HashMap iteration. A negative max makes limit throw, which the catch turns
            // into an empty list.
            return minWeight.entrySet().stream()
                .sorted(Comparator
                    .comparingInt(Map.Entry<ResourceLocation, Integer>::getValue)
                    .thenComparing(e -> e.getKey().toString()))
                .limit(max)
                .map(Map.Entry::getKey)
                .toList();
        } catch (Exception e) {
            return List.of();
        }
    }

    /**
     * Depth-first walk. An entry counts only if its type is "minecraft:item" and its name is a
     * string that parses to a registered item. A missing weight counts as 1. The walk keeps
     * descending into matched entries as well, so item entries nested anywhere are found.
     */
    private static void walk(JsonElement el, Map<ResourceLocation, Integer> minWeight) {
        if (el == null || el.isJsonNull()) return;
        if (el.isJsonObject()) {
            JsonObject obj = el.getAsJsonObject();
            if (obj.has("type") && obj.get("type").isJsonPrimitive()
                    && obj.get("type").getAsString().equals("minecraft:item")
                    && obj.has("name") && obj.get("name").isJsonPrimitive()) {
                ResourceLocation rl = ResourceLocation.tryParse(obj.get("name").getAsString());
                if (rl != null && BuiltInRegistries.ITEM.containsKey(rl)) {
                    // A weight that is a non-numeric primitive makes getAsInt throw. That reaches
                    // the caller's catch, and the whole result becomes empty.
                    int weight = obj.has("weight") && obj.get("weight").isJsonPrimitive()
                        ? obj.get("weight").getAsInt() : 1;
                    // An item that appears in several pools keeps its smallest weight; for
                    // example, weights 10 and 3 leave 3.
                    minWeight.merge(rl, weight, Integer::min);
                }
            }
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                walk(e.getValue(), minWeight);
            }
        } else if (el.isJsonArray()) {
            for (JsonElement c : el.getAsJsonArray()) {
                walk(c, minWeight);
            }
        }
    }

    /**
     * Returns a mutable copy of the input list.
     */
    public static List<ResourceLocation> mutableCopy(List<ResourceLocation> input) {
        return new ArrayList<>(input);
    }

    public static Set<ResourceLocation> findRareItems(LootTable table, RegistryAccess access) {
        try {
            JsonElement json = LootTable.DIRECT_CODEC
                .encodeStart(access.createSerializationContext(JsonOps.INSTANCE), table)
                .getOrThrow();
            Map<ResourceLocation, Integer> minWeight = new HashMap<>();
            walk(json, minWeight);
            if (minWeight.isEmpty()) return Set.of();

            int maxWeight = minWeight.values().stream().mapToInt(Integer::intValue).max().orElse(1);
            // "Rare" = weight below a quarter of the highest weight; weight 1 always counts as rare.
            int threshold = Math.max(2, maxWeight / 4);

            Set<ResourceLocation> rare = new HashSet<>();
            for (Map.Entry<ResourceLocation, Integer> e : minWeight.entrySet()) {
                if (e.getValue() < threshold) rare.add(e.getKey());
            }
            return rare;
        } catch (Exception e) {
            return Set.of();
        }
    }
}
