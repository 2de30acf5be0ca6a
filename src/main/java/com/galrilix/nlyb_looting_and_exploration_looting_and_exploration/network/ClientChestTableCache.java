/*
 * Client-side copy of the chest loot data the server sends: for each loot table id, the structures
 * that use it and its rarest items, plus the table ids sorted by their string form. set rebuilds
 * everything from copies of the incoming maps and then swaps in unmodifiable views, while readers
 * get the current lists without locking.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class ClientChestTableCache {
    /**
     * Volatile, so a reader on another thread sees each map or list as a whole reference once set
     * assigns it.
     */
    private static volatile List<ResourceLocation> ids = List.of();
    private static volatile Map<ResourceLocation, List<ResourceLocation>> structuresByTable = Map.of();
    private static volatile Map<ResourceLocation, List<ResourceLocation>> rarestByTable = Map.of();

    private ClientChestTableCache() {}

    public static void set(Map<ResourceLocation, List<ResourceLocation>> incomingStructures,
                           Map<ResourceLocation, List<ResourceLocation>> incomingRarest) {
        Map<ResourceLocation, List<ResourceLocation>> sCopy = new HashMap<>();
        for (var e : incomingStructures.entrySet()) {
            sCopy.put(e.getKey(), List.copyOf(e.getValue()));
        }
        Map<ResourceLocation, List<ResourceLocation>> rCopy = new HashMap<>();
        for (var e : incomingRarest.entrySet()) {
            rCopy.put(e.getKey(), List.copyOf(e.getValue()));
        }
        // The sorted ids come from the structures map's keys only, so a table present only in the
        // rarest map does not appear in get().
        List<ResourceLocation> sortedIds = new ArrayList<>(sCopy.keySet());
        sortedIds.sort(Comparator.comparing(ResourceLocation::toString));
        structuresByTable = Collections.unmodifiableMap(sCopy);
        rarestByTable = Collections.unmodifiableMap(rCopy);
        ids = Collections.unmodifiableList(sortedIds);
    }

    public static List<ResourceLocation> get() { return ids; }
    /**
     * Unknown tables yield an empty list, never null.
     */
    public static List<ResourceLocation> structuresFor(ResourceLocation tableId) {
        List<ResourceLocation> list = structuresByTable.get(tableId);
        return list == null ? List.of() : list;
    }
    public static List<ResourceLocation> rarestItemsFor(ResourceLocation tableId) {
        List<ResourceLocation> list = rarestByTable.get(tableId);
        return list == null ? List.of() : list;
    }
    public static boolean isEmpty() { return ids.isEmpty(); }
}
