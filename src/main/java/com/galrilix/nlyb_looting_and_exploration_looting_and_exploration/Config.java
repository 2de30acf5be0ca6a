/*
 * Holds the mod's tunable values in static fields that other code reads directly, and load()
 * replaces them from a JSON file. When no file exists, load writes the current values out. When a
 * file exists, load parses each known key, uses the current field value for any absent key, and
 * assigns the fields only after every key has parsed. An IO or parse failure is logged and leaves
 * every field as it was. The blacklist checks and rollDurationFor read the current fields, so
 * their answers change after each load.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings read from config/nlyb_looting_and_exploration.json under the game directory. A missing
 * key keeps its default; a missing file is written with the defaults so a player can edit it.
 */
public final class Config {
    private static final Logger LOG = LoggerFactory.getLogger("nlyb_config");
    private static final String FILE_NAME = "nlyb_looting_and_exploration.json";

    /** Roll duration in ticks by the number of filled speed upgrade slots (index 0: none). */
    public static int[] rollDurationByUpgrades = {24000, 18000, 12000, 6000, 2400};
    /**
     * These initial values are also what defaults() writes to a new file, because it reads the
     * fields themselves.
     */
    public static int rfPerRoll = 240_000;
    public static boolean requireConsumable = true;
    public static double fragmentDropChance = 0.1;
    public static int fragmentsPerFull = 9;
    public static int coalPearlDripstoneChanceOneInN = 10;
    /**
     * Private, so tables are only queried through isBlacklisted; load replaces the whole set and
     * never mutates it.
     */
    private static Set<ResourceLocation> blacklistedTables = Set.of();
    /**
     * isSpeciesBlacklisted checks this together with autoBlacklistedSpecies; load replaces this
     * set but never assigns autoBlacklistedSpecies.
     */
    public static Set<ResourceLocation> blacklistedSpecies = Set.of();
    /** Species whose tree does not grow, found on server start. */
    public static Set<ResourceLocation> autoBlacklistedSpecies = Set.of();
    /** Table id to the items shown as its rarest, in place of the computed ones. */
    public static Map<ResourceLocation, List<ResourceLocation>> rarestOverrides = Map.of();
    /** Structure id to extra chest tables found in it. */
    public static Map<ResourceLocation, List<ResourceLocation>> structureMappings = Map.of();

    private Config() {}

    /**
     * Clamps upgrades into the array's range. With the defaults, 2 gives 12000, -1 gives 24000 and
     * 7 gives 2400. An empty array, which a file holding [] produces, falls back to 24000.
     */
    public static int rollDurationFor(int upgrades) {
        if (rollDurationByUpgrades.length == 0) return 24000;
        return rollDurationByUpgrades[Math.max(0, Math.min(rollDurationByUpgrades.length - 1, upgrades))];
    }

    /**
     * Exact id match against the last loaded set, which is empty until a file names a table.
     */
    public static boolean isBlacklisted(ResourceLocation tableId) {
        return blacklistedTables.contains(tableId);
    }

    public static boolean isSpeciesBlacklisted(ResourceLocation saplingId) {
        return blacklistedSpecies.contains(saplingId) || autoBlacklistedSpecies.contains(saplingId);
    }

    public static void load() {
        // Resolved on every call, so it follows wherever CONFIGDIR points at that moment.
        Path file = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        try {
            // First run: the directory and a pretty-printed file of the current values are
            // written, nothing is read, and the fields keep what they hold.
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(defaults()));
                return;
            }
            // JsonParser throws on malformed text and getAsJsonObject throws on a top-level array;
            // both reach the RuntimeException catch.
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            // Everything is read before anything is set, so a bad value leaves all the defaults.
            int[] durations = json.has("rollDurationByUpgrades")
                    ? new Gson().fromJson(json.get("rollDurationByUpgrades"), int[].class) : rollDurationByUpgrades;
            // getAsInt on a string such as "lots" throws NumberFormatException, which abandons the
            // whole load.
            int rf = json.has("rfPerRoll") ? json.get("rfPerRoll").getAsInt() : rfPerRoll;
            boolean consumable = json.has("requireConsumable") ? json.get("requireConsumable").getAsBoolean() : requireConsumable;
            double chance = json.has("fragmentDropChance") ? json.get("fragmentDropChance").getAsDouble() : fragmentDropChance;
            int perFull = json.has("fragmentsPerFull") ? json.get("fragmentsPerFull").getAsInt() : fragmentsPerFull;
            int oneIn = json.has("coalPearlDripstoneChanceOneInN")
                    ? json.get("coalPearlDripstoneChanceOneInN").getAsInt() : coalPearlDripstoneChanceOneInN;
            Set<ResourceLocation> tables = json.has("blacklistedTables") ? ids(json.get("blacklistedTables")) : blacklistedTables;
            Set<ResourceLocation> species = json.has("blacklistedSpecies") ? ids(json.get("blacklistedSpecies")) : blacklistedSpecies;
            Map<ResourceLocation, List<ResourceLocation>> rarest = json.has("rarestOverrides")
                    ? idLists(json.get("rarestOverrides")) : rarestOverrides;
            Map<ResourceLocation, List<ResourceLocation>> mappings = json.has("structureMappings")
                    ? idLists(json.get("structureMappings")) : structureMappings;
            // None of these assignments can throw, so all ten fields change together or not at
            // all.
            rollDurationByUpgrades = durations;
            rfPerRoll = rf;
            requireConsumable = consumable;
            fragmentDropChance = chance;
            fragmentsPerFull = perFull;
            coalPearlDripstoneChanceOneInN = oneIn;
            blacklistedTables = tables;
            blacklistedSpecies = species;
            rarestOverrides = rarest;
            structureMappings = mappings;
        } catch (IOException | RuntimeException e) {
            LOG.error("Could not read {}, keeping the defaults: {}", file, e.toString());
        }
    }

    /**
     * Builds the file body from the current field values, with an empty array for each blacklist
     * and an empty object for each map setting.
     */
    private static JsonObject defaults() {
        JsonObject json = new JsonObject();
        JsonArray durations = new JsonArray();
        for (int d : rollDurationByUpgrades) durations.add(d);
        json.add("rollDurationByUpgrades", durations);
        json.addProperty("rfPerRoll", rfPerRoll);
        json.addProperty("requireConsumable", requireConsumable);
        json.addProperty("fragmentDropChance", fragmentDropChance);
        json.addProperty("fragmentsPerFull", fragmentsPerFull);
        json.addProperty("coalPearlDripstoneChanceOneInN", coalPearlDripstoneChanceOneInN);
        json.add("blacklistedTables", new JsonArray());
        json.add("blacklistedSpecies", new JsonArray());
        json.add("rarestOverrides", new JsonObject());
        json.add("structureMappings", new JsonObject());
        return json;
    }

    /**
     * Parses each string as a ResourceLocation, so duplicates collapse into one entry; a non-array
     * or an invalid id throws. Returns an unmodifiable copy.
     */
    private static Set<ResourceLocation> ids(JsonElement array) {
        Set<ResourceLocation> out = new HashSet<>();
        for (JsonElement e : array.getAsJsonArray()) out.add(ResourceLocation.parse(e.getAsString()));
        return Set.copyOf(out);
    }

    /**
     * Object keys become ids and each value must be an array of id strings; for example
     * {"a:b":["c:d"]} gives a:b mapped to [c:d]. Keys that parse to the same id, such as "x" and
     * "minecraft:x", overwrite each other, and the later one wins.
     */
    private static Map<ResourceLocation, List<ResourceLocation>> idLists(JsonElement object) {
        Map<ResourceLocation, List<ResourceLocation>> out = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : object.getAsJsonObject().entrySet()) {
            List<ResourceLocation> list = new ArrayList<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) list.add(ResourceLocation.parse(id.getAsString()));
            out.put(ResourceLocation.parse(e.getKey()), List.copyOf(list));
        }
        return Map.copyOf(out);
    }
}
