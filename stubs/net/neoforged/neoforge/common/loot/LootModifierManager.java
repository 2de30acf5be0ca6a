// Plain stand-in of net.neoforged.neoforge.common.loot.LootModifierManager (NeoForge): loads the global loot modifiers listed in data/neoforge/loot_modifiers/global_loot_modifiers.json.
package net.neoforged.neoforge.common.loot;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LootModifierManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(LootModifierManager.class);
    private static final ResourceLocation LIST = ResourceLocation.fromNamespaceAndPath("neoforge", "loot_modifiers/global_loot_modifiers.json");

    private final Map<ResourceLocation, IGlobalLootModifier> modifiers = new LinkedHashMap<>();

    /**
     * Each pack's list adds its "entries" in order ("replace": true drops the lower packs' entries); each entry
     * names data/<ns>/loot_modifiers/<path>.json, decoded with the codec registered under its "type".
     */
    public LootModifierManager(ResourceManager resources) {
        // Loads once at construction; NeoForge's manager is a reload listener that rebuilds the
        // list on each data reload.
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        for (Resource list : resources.getResourceStack(LIST)) {
            JsonObject o = read(list).getAsJsonObject();
            if (o.has("replace") && o.get("replace").getAsBoolean()) entries.clear();
            for (JsonElement e : o.getAsJsonArray("entries")) entries.add(ResourceLocation.parse(e.getAsString()));
        }
        for (ResourceLocation id : entries) {
            ResourceLocation file = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "loot_modifiers/" + id.getPath() + ".json");
            try {
                Optional<Resource> res = resources.getResource(file);
                if (res.isEmpty()) throw new IllegalStateException("missing file " + file);
                JsonObject json = read(res.get()).getAsJsonObject();
                ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
                MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(type);
                if (codec == null) throw new IllegalStateException("unknown loot modifier type " + type);
                modifiers.put(id, codec.codec().parse(JsonOps.INSTANCE, json).getOrThrow());
            } catch (Exception e) {
                LOGGER.error("Couldn't parse loot modifier {}", id, e);
            }
        }
    }

    private static JsonElement read(Resource resource) {
        try (Reader r = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public Collection<IGlobalLootModifier> getAllLootMods() {
        return modifiers.values();
    }
}
