/*
 * Links loot tables to the structures that can contain them, and picks one representative template
 * for each structure. It encodes every template pool to JSON to learn the template ids it lists.
 * It then reads every .nbt template for LootTable strings, jigsaw pool links and size. Next it
 * encodes each structure, collects its direct tables and start pools, and follows pool → template
 * → pool links breadth-first. Config mappings and a path-name fallback fill gaps. Each pool,
 * template or structure that fails is logged at debug level and skipped.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

import org.slf4j.Logger;

public final class StructureLootScanner {

    private static final Logger LOG = LogUtils.getLogger();

    private StructureLootScanner() {}

    /**
     * tableToStructures lists each table's structures sorted by id string. bestTemplateByStructure
     * holds entries only for structures that gained at least one table and for which a
     * representative was found.
     */
    public record ScanResult(
        Map<ResourceLocation, List<ResourceLocation>> tableToStructures,
        Map<ResourceLocation, ResourceLocation> bestTemplateByStructure) {}

    public static ScanResult scan(MinecraftServer server) {
        Map<ResourceLocation, Set<ResourceLocation>> tableToStructures = new HashMap<>();
        Map<ResourceLocation, ResourceLocation> bestTemplate = new HashMap<>();

        Registry<Structure> structures = server.registryAccess()
            .registryOrThrow(Registries.STRUCTURE);
        Registry<StructureTemplatePool> pools = server.registryAccess()
            .registryOrThrow(Registries.TEMPLATE_POOL);

        // Step 1: build pool → template map by walking pool JSON looking for template refs.
        Map<ResourceLocation, Set<ResourceLocation>> templatesByPool = new HashMap<>();
        for (Map.Entry<ResourceKey<StructureTemplatePool>, StructureTemplatePool> entry
                : pools.entrySet()) {
            try {
                JsonElement json = StructureTemplatePool.DIRECT_CODEC
                    .encodeStart(server.registryAccess().createSerializationContext(JsonOps.INSTANCE),
                        entry.getValue())
                    .getOrThrow();
                Set<ResourceLocation> tpls = new HashSet<>();
                // Any string value under a "location" or "template" key, at any depth of the pool
                // JSON, is taken as a template id. tryAdd drops strings that do not parse.
                walkJson(json, key -> key.equals("location") || key.equals("template"), tpls);
                templatesByPool.put(entry.getKey().location(), tpls);
            } catch (Exception ex) {
                // A pool that fails to encode is left out of templatesByPool, so the BFS below
                // treats it as having no templates.
                LOG.debug("Could not encode pool {}: {}", entry.getKey().location(), ex.toString());
            }
        }

        // Step 2: scan every NBT template in the resource manager.
        TemplateScanResult templateScan = scanNbtTemplates(server.getResourceManager());

        LOG.info("Loot scan: {} pools mapped, {} templates with LootTable refs, {} templates with jigsaw refs",
            templatesByPool.size(),
            templateScan.tablesByTemplate.size(),
            templateScan.poolsByTemplate.size());

        // Path-prefix indexes for fallback matching when runtime jigsaw not used.
        Map<ResourceLocation, Set<ResourceLocation>> tablesByPathPrefix = new HashMap<>();
        // Groups tables by namespace plus the first path segment of their template. For example,
        // template "mymod:tower/top" adds its tables under "mymod:tower". Paths with no slash, or
        // with a leading slash, are skipped.
        for (Map.Entry<ResourceLocation, Set<ResourceLocation>> entry : templateScan.tablesByTemplate.entrySet()) {
            ResourceLocation tplId = entry.getKey();
            String path = tplId.getPath();
            int slash = path.indexOf('/');
            if (slash <= 0) continue;
            ResourceLocation candidate = ResourceLocation.fromNamespaceAndPath(
                tplId.getNamespace(), path.substring(0, slash));
            tablesByPathPrefix.computeIfAbsent(candidate, k -> new HashSet<>()).addAll(entry.getValue());
        }

        // Step 3: for each structure, walk JSON, resolve pools → templates → LootTable refs.
        int structuresWithTables = 0;
        for (Map.Entry<ResourceKey<Structure>, Structure> entry
                : structures.entrySet()) {
            ResourceLocation structId = entry.getKey().location();
            try {
                JsonElement json = Structure.DIRECT_CODEC
                    .encodeStart(server.registryAccess().createSerializationContext(JsonOps.INSTANCE),
                        entry.getValue())
                    .getOrThrow();
                Set<ResourceLocation> directTables = new HashSet<>();
                Set<ResourceLocation> startPools = new HashSet<>();
                walkJsonForStructure(json, directTables, startPools);

                Set<ResourceLocation> allTables = new HashSet<>(directTables);
                Set<ResourceLocation> reachableTemplates = new HashSet<>();

                // BFS over jigsaw pool references starting from start_pool(s).
                Set<ResourceLocation> visitedPools = new HashSet<>();
                Deque<ResourceLocation> queue = new ArrayDeque<>(startPools);
                while (!queue.isEmpty()) {
                    ResourceLocation poolId = queue.poll();
                    // add returns false for a pool already expanded. This stops cycles between
                    // pools and templates and expands each pool once.
                    if (!visitedPools.add(poolId)) continue;
                    Set<ResourceLocation> tpls = templatesByPool.getOrDefault(poolId, Set.of());
                    for (ResourceLocation tpl : tpls) {
                        reachableTemplates.add(tpl);
                        allTables.addAll(templateScan.tablesByTemplate.getOrDefault(tpl, Set.of()));
                        for (ResourceLocation linkedPool : templateScan.poolsByTemplate.getOrDefault(tpl, Set.of())) {
                            // This check only keeps the queue short. The visitedPools.add check at
                            // poll time is what guarantees a single expansion.
                            if (!visitedPools.contains(linkedPool)) queue.add(linkedPool);
                        }
                    }
                }

                // Manual structure → loot table mapping from the config.
                List<ResourceLocation> configTables = Config.structureMappings.get(structId);
                if (configTables != null) {
                    allTables.addAll(configTables);
                }

                // Path-prefix fallback. Try the structure ID as well as the plural/singular variant.
                Set<ResourceLocation> pathFallbackTemplates = new HashSet<>();
                // The fallback runs only when the jigsaw walk reached no template at all, even if
                // config or direct references already supplied tables.
                if (reachableTemplates.isEmpty()) {
                    // The second alias flips a trailing "s". For example, "towers" gives "towers"
                    // and "tower", and "tower" gives "tower" and "towers".
                    String[] aliases = {
                        structId.getPath(),
                        structId.getPath().endsWith("s")
                            ? structId.getPath().substring(0, structId.getPath().length() - 1)
                            : structId.getPath() + "s"
                    };
                    for (String alias : aliases) {
                        ResourceLocation aliasId = ResourceLocation.fromNamespaceAndPath(
                            structId.getNamespace(), alias);
                        // Prefix tables are taken only while the set is still empty. Once one
                        // alias (or a config or direct table) has supplied tables, later aliases
                        // add none, though they still collect templates.
                        if (allTables.isEmpty()) {
                            Set<ResourceLocation> aliasTables = tablesByPathPrefix.get(aliasId);
                            if (aliasTables != null) allTables.addAll(aliasTables);
                        }
                        // Also collect all fallback templates for representative picking.
                        for (Map.Entry<ResourceLocation, Set<ResourceLocation>> e
                                : templateScan.tablesByTemplate.entrySet()) {
                            ResourceLocation tplId = e.getKey();
                            String path = tplId.getPath();
                            int slash = path.indexOf('/');
                            if (slash <= 0) continue;
                            if (tplId.getNamespace().equals(structId.getNamespace())
                                && path.substring(0, slash).equals(alias)) {
                                pathFallbackTemplates.add(tplId);
                            }
                        }
                    }
                }

                if (!allTables.isEmpty()) {
                    structuresWithTables++;
                    // Templates reached through the jigsaw walk take precedence; the path-matched
                    // set is used only when that walk found nothing.
                    Set<ResourceLocation> templatePool = reachableTemplates.isEmpty()
                        ? pathFallbackTemplates : reachableTemplates;
                    ResourceLocation chosen = pickRepresentative(templatePool, templateScan);
                    if (chosen != null) bestTemplate.put(structId, chosen);
                }

                // A structure with no tables adds nothing here, and it also got no representative
                // above.
                for (ResourceLocation t : allTables) {
                    tableToStructures.computeIfAbsent(t, k -> new HashSet<>()).add(structId);
                }
            } catch (Exception ex) {
                LOG.debug("Could not scan structure {}: {}", structId, ex.toString());
            }
        }

        LOG.info("Loot scan: {} structures linked, {} tables in result, {} representative templates picked",
            structuresWithTables, tableToStructures.size(), bestTemplate.size());

        Map<ResourceLocation, List<ResourceLocation>> result = new HashMap<>();
        tableToStructures.forEach((k, v) -> {
            List<ResourceLocation> sorted = new ArrayList<>(v);
            // Sorting by id string gives each table a stable structure order, independent of
            // HashSet iteration.
            sorted.sort((a, b) -> a.toString().compareTo(b.toString()));
            result.put(k, sorted);
        });
        return new ScanResult(result, bestTemplate);
    }

    /**
     * The first pass picks the smallest-volume template among those with loot references. Unknown
     * volume maps to Long.MAX_VALUE, which never beats the starting value, so such templates
     * cannot win. The second pass runs only if nothing was chosen, and then considers every
     * template with a known volume. The method returns null when no candidate has a known volume.
     * On equal volume, the template seen first in set order wins.
     */
    private static ResourceLocation pickRepresentative(Set<ResourceLocation> reachable, TemplateScanResult scan) {
        ResourceLocation best = null;
        long bestVolume = Long.MAX_VALUE;
        for (ResourceLocation tpl : reachable) {
            if (!scan.tablesByTemplate.containsKey(tpl)) continue;
            long vol = scan.volumeByTemplate.getOrDefault(tpl, Long.MAX_VALUE);
            if (vol < bestVolume) {
                bestVolume = vol;
                best = tpl;
            }
        }
        if (best != null) return best;
        for (ResourceLocation tpl : reachable) {
            long vol = scan.volumeByTemplate.getOrDefault(tpl, Long.MAX_VALUE);
            if (vol < bestVolume) {
                bestVolume = vol;
                best = tpl;
            }
        }
        return best;
    }

    /**
     * String values under "loot_table" or "LootTable" go to tables, and those under "start_pool"
     * go to pools. Strings under other keys are ignored. Every non-string value is searched
     * recursively.
     */
    private static void walkJsonForStructure(JsonElement el,
                                             Set<ResourceLocation> tables,
                                             Set<ResourceLocation> pools) {
        if (el == null || el.isJsonNull()) return;
        if (el.isJsonObject()) {
            JsonObject obj = el.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                String key = e.getKey();
                JsonElement v = e.getValue();
                if (isStringPrim(v)) {
                    String s = v.getAsString();
                    if (key.equals("loot_table") || key.equals("LootTable")) {
                        tryAdd(tables, s);
                    } else if (key.equals("start_pool")) {
                        tryAdd(pools, s);
                    }
                } else {
                    walkJsonForStructure(v, tables, pools);
                }
            }
        } else if (el.isJsonArray()) {
            for (JsonElement c : el.getAsJsonArray()) {
                walkJsonForStructure(c, tables, pools);
            }
        }
    }

    /**
     * A matching key with a string value is collected and not searched further. Every other value,
     * including a non-string value under a matching key, is searched recursively.
     */
    private static void walkJson(JsonElement el, Predicate<String> keyMatcher,
                                 Set<ResourceLocation> out) {
        if (el == null || el.isJsonNull()) return;
        if (el.isJsonObject()) {
            JsonObject obj = el.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                String key = e.getKey();
                JsonElement v = e.getValue();
                if (isStringPrim(v) && keyMatcher.test(key)) {
                    tryAdd(out, v.getAsString());
                } else {
                    walkJson(v, keyMatcher, out);
                }
            }
        } else if (el.isJsonArray()) {
            for (JsonElement c : el.getAsJsonArray()) {
                walkJson(c, keyMatcher, out);
            }
        }
    }

    private record TemplateScanResult(
        Map<ResourceLocation, Set<ResourceLocation>> tablesByTemplate,
        Map<ResourceLocation, Set<ResourceLocation>> poolsByTemplate,
        Map<ResourceLocation, Long> volumeByTemplate) {}

    /**
     * Lists every .nbt resource under the "structure" directory and turns its path into a template
     * id. For example, "mymod:structure/tower/top.nbt" becomes "mymod:tower/top". The result maps
     * are filled only for templates that read successfully.
     */
    private static TemplateScanResult scanNbtTemplates(ResourceManager rm) {
        Map<ResourceLocation, Set<ResourceLocation>> tablesByTemplate = new HashMap<>();
        Map<ResourceLocation, Set<ResourceLocation>> poolsByTemplate = new HashMap<>();
        Map<ResourceLocation, Long> volumeByTemplate = new HashMap<>();

        Map<ResourceLocation, Resource> resources = rm.listResources("structure",
            location -> location.getPath().endsWith(".nbt"));

        for (Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()) {
            ResourceLocation resPath = entry.getKey();
            String path = resPath.getPath();
            String stripped = path.startsWith("structure/") ? path.substring("structure/".length()) : path;
            if (stripped.endsWith(".nbt")) {
                stripped = stripped.substring(0, stripped.length() - 4);
            }
            ResourceLocation templateId = ResourceLocation.fromNamespaceAndPath(
                resPath.getNamespace(), stripped);

            try (InputStream is = entry.getValue().open()) {
                // Reads the gzip-compressed NBT with no size limit on the accounter.
                CompoundTag tag = NbtIo.readCompressed(is, NbtAccounter.unlimitedHeap());
                Set<ResourceLocation> tables = new HashSet<>();
                Set<ResourceLocation> jigsawPools = new HashSet<>();
                walkNbt(tag, tables, jigsawPools);
                // Only non-empty sets are stored, so a key present in tablesByTemplate means the
                // template has at least one loot reference; pickRepresentative relies on this.
                if (!tables.isEmpty()) tablesByTemplate.put(templateId, tables);
                if (!jigsawPools.isEmpty()) poolsByTemplate.put(templateId, jigsawPools);
                long vol = computeVolume(tag);
                // Only a positive volume is kept. A missing or zero-sized size gets no entry and
                // later counts as unknown.
                if (vol > 0) volumeByTemplate.put(templateId, vol);
            } catch (Exception ex) {
                LOG.debug("Could not read structure template {}: {}", templateId, ex.toString());
            }
        }
        return new TemplateScanResult(tablesByTemplate, poolsByTemplate, volumeByTemplate);
    }

    private static long computeVolume(CompoundTag tag) {
        // A size missing or shorter than three entries returns -1, which callers treat as
        // unknown.
        if (!tag.contains("size", Tag.TAG_LIST)) return -1;
        ListTag sz = tag.getList("size", Tag.TAG_INT);
        if (sz.size() < 3) return -1;
        long x = sz.getInt(0), y = sz.getInt(1), z = sz.getInt(2);
        // Example: a size of [5, 10, 5] gives 250. The factors are widened to long before
        // multiplying.
        return x * y * z;
    }

    private static void walkNbt(Tag tag, Set<ResourceLocation> tables, Set<ResourceLocation> jigsawPools) {
        if (tag instanceof CompoundTag c) {
            for (String key : c.getAllKeys()) {
                Tag v = c.get(key);
                // LootTable string tags (chest contents) become tables, and "pool" string tags
                // (the jigsaw target pool) become links. Other keys, or these keys with non-string
                // values, are searched recursively.
                if (key.equals("LootTable") && v instanceof StringTag s) {
                    tryAdd(tables, s.getAsString());
                } else if (key.equals("pool") && v instanceof StringTag poolTag) {
                    tryAdd(jigsawPools, poolTag.getAsString());
                } else {
                    walkNbt(v, tables, jigsawPools);
                }
            }
        } else if (tag instanceof ListTag l) {
            for (Tag child : l) walkNbt(child, tables, jigsawPools);
        }
    }

    private static boolean isStringPrim(JsonElement el) {
        return el != null && el.isJsonPrimitive() && el.getAsJsonPrimitive().isString();
    }

    /**
     * Strings that do not parse as a ResourceLocation are skipped silently, so one bad reference
     * does not abort a scan.
     */
    private static void tryAdd(Set<ResourceLocation> out, String raw) {
        try {
            ResourceLocation rl = ResourceLocation.tryParse(raw);
            if (rl != null) out.add(rl);
        } catch (Exception ignored) {}
    }

    /**
     * Reverses the id mapping of scanNbtTemplates to find the resource, and returns its
     * still-compressed bytes. It returns null when the resource is missing or cannot be read.
     */
    public static byte[] readTemplateBytes(ResourceManager rm, ResourceLocation templateId) {
        ResourceLocation resPath = ResourceLocation.fromNamespaceAndPath(
            templateId.getNamespace(), "structure/" + templateId.getPath() + ".nbt");
        Optional<Resource> opt = rm.getResource(resPath);
        if (opt.isEmpty()) return null;
        try (InputStream is = opt.get().open()) {
            return is.readAllBytes();
        } catch (Exception ex) {
            LOG.debug("Could not read raw template bytes {}: {}", templateId, ex.toString());
            return null;
        }
    }
}
