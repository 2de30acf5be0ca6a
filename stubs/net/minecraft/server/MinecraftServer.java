// Plain stand-in of net.minecraft.server.MinecraftServer (Minecraft 1.21.1): a server without network or ticking, started on a data folder plus the class path's data.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.features.TreeFeatures;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.loot.LootModifierManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The constructor loads, from every class path root that has a "data" folder and then from the given folder
 * (which wins): loot_table/**, worldgen/structure/**, worldgen/template_pool/** (JSON), structure/**.nbt
 * (through the resource manager), recipe/** (types with a registered serializer), tags/item/** and
 * tags/block/** (merged into the built-in registries) and the global loot modifiers. Configured features
 * come from TreeFeatures.bootstrap. The overworld is made once, last. Registry events must have been posted
 * before, so that recipe serializers and loot modifier codecs are known.
 */
public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);
    private static final Map<Path, FileSystem> JARS = new HashMap<>();

    private final ResourceManager resourceManager;
    private final RegistryAccess.Frozen registryAccess;
    private final ReloadableServerRegistries.Holder reloadableRegistries;
    private final LootModifierManager lootModifierManager;
    private final RecipeManager recipeManager;
    private final ServerLevel overworld;

    public MinecraftServer(Path dataFolder) {
        List<Path> roots = classPathRoots();
        if (dataFolder != null) roots.add(dataFolder);
        resourceManager = new MultiPackResourceManager(roots);

        MappedRegistry<LootTable> lootTables = load(Registries.LOOT_TABLE, "loot_table", LootTable.DIRECT_CODEC);
        lootTables.entrySet().forEach(e -> e.getValue().setLootTableId(e.getKey().location()));
        MappedRegistry<ConfiguredFeature<?, ?>> features = new MappedRegistry<>(Registries.CONFIGURED_FEATURE);
        registryAccess = new RegistryAccess.ImmutableRegistryAccess(List.of(lootTables,
            load(Registries.STRUCTURE, "worldgen/structure", Structure.DIRECT_CODEC),
            load(Registries.TEMPLATE_POOL, "worldgen/template_pool", StructureTemplatePool.DIRECT_CODEC),
            features));
        TreeFeatures.bootstrap(new BootstrapContext<>() {
            @Override
            public Holder.Reference<ConfiguredFeature<?, ?>> register(ResourceKey<ConfiguredFeature<?, ?>> key, ConfiguredFeature<?, ?> value) {
                return features.register(key, value);
            }

            @Override
            public <S> net.minecraft.core.HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> key) {
                return registryAccess.lookupOrThrow(key);
            }
        });
        reloadableRegistries = new ReloadableServerRegistries.Holder(registryAccess);
        loadTags(Registries.ITEM, BuiltInRegistries.ITEM);
        loadTags(Registries.BLOCK, BuiltInRegistries.BLOCK);
        lootModifierManager = new LootModifierManager(resourceManager);
        recipeManager = new RecipeManager(registryAccess);
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        forEachJson("recipe", (id, json) -> {
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.getAsJsonObject().get("type").getAsString()));
            // Recipe types without a registered serializer (vanilla ones) are not modelled and are skipped.
            if (serializer != null) recipes.add(new RecipeHolder<>(id, serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow()));
        });
        recipeManager.replaceRecipes(recipes);
        overworld = new ServerLevel(this);
    }

    private static List<Path> classPathRoots() {
        List<Path> roots = new ArrayList<>();
        try {
            Enumeration<URL> urls = MinecraftServer.class.getClassLoader().getResources("data");
            while (urls.hasMoreElements()) {
                URI uri = urls.nextElement().toURI();
                if (uri.getScheme().equals("file")) {
                    roots.add(Paths.get(uri).getParent());
                } else if (uri.getScheme().equals("jar")) {
                    String s = uri.getSchemeSpecificPart();
                    Path jar = Paths.get(URI.create(s.substring(0, s.indexOf("!/"))));
                    FileSystem fs;
                    synchronized (JARS) {
                        fs = JARS.get(jar);
                        if (fs == null) JARS.put(jar, fs = FileSystems.newFileSystem(jar));
                    }
                    roots.add(fs.getPath("/"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list the class path data folders", e);
        }
        return roots;
    }

    private void forEachJson(String dir, java.util.function.BiConsumer<ResourceLocation, JsonElement> action) {
        for (Map.Entry<ResourceLocation, Resource> e : resourceManager.listResources(dir, id -> id.getPath().endsWith(".json")).entrySet()) {
            String path = e.getKey().getPath();
            ResourceLocation id = e.getKey().withPath(path.substring(dir.length() + 1, path.length() - 5));
            try (Reader r = new InputStreamReader(e.getValue().open(), StandardCharsets.UTF_8)) {
                action.accept(id, JsonParser.parseReader(r));
            } catch (Exception ex) {
                // A file that fails to read or parse is logged and skipped; for worldgen/structure
                // and worldgen/template_pool the game's registry loader instead fails the whole
                // load.
                LOGGER.error("Couldn't load {} {}", dir, id, ex);
            }
        }
    }

    private <T> MappedRegistry<T> load(ResourceKey<Registry<T>> key, String dir, Codec<T> codec) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        forEachJson(dir, (id, json) -> registry.register(ResourceKey.create(key, id), codec.parse(JsonOps.INSTANCE, json).getOrThrow()));
        return registry;
    }

    /** Tag files ("values": ids, "#tag" references, {"id", "required"}) are merged into the registry's tags. */
    private <T> void loadTags(ResourceKey<Registry<T>> key, Registry<T> registry) {
        String dir = "tags/" + key.location().getPath();
        Map<ResourceLocation, List<String>> raw = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> e : resourceManager.listResources(dir, id -> id.getPath().endsWith(".json")).entrySet()) {
            String path = e.getKey().getPath();
            ResourceLocation id = e.getKey().withPath(path.substring(dir.length() + 1, path.length() - 5));
            List<String> values = raw.computeIfAbsent(id, k -> new ArrayList<>());
            for (Resource res : resourceManager.getResourceStack(e.getKey())) {
                try (Reader r = new InputStreamReader(res.open(), StandardCharsets.UTF_8)) {
                    var json = JsonParser.parseReader(r).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                    // The "required" flag of object entries is ignored and every id is kept; the
                    // game fails a tag when a required entry is missing and quietly drops optional
                    // ones.
                    for (JsonElement v : json.getAsJsonArray("values")) values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
            }
        }
        Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
        raw.keySet().forEach(id -> {
            List<Holder<T>> holders = new ArrayList<>();
            collectTag(key, registry, raw, id, new HashSet<>(), holders::add);
            tags.put(TagKey.create(key, id), holders);
        });
        ((MappedRegistry<T>) registry).bindTags(tags);
    }

    private <T> void collectTag(ResourceKey<Registry<T>> key, Registry<T> registry, Map<ResourceLocation, List<String>> raw,
                                ResourceLocation id, Set<ResourceLocation> seen, Consumer<Holder<T>> out) {
        if (!seen.add(id)) return;
        // A reference to a tag with no file falls back to the registry's bound tag or adds
        // nothing; the game's tag loader reports the missing required reference and does not load
        // the tag.
        if (!raw.containsKey(id)) {
            registry.getTag(TagKey.create(key, id)).ifPresent(set -> set.forEach(out));
            return;
        }
        for (String v : raw.get(id)) {
            if (v.startsWith("#")) {
                collectTag(key, registry, raw, ResourceLocation.parse(v.substring(1)), seen, out);
            } else {
                // Ids the stand-in does not register are skipped.
                registry.getHolder(ResourceKey.create(key, ResourceLocation.parse(v))).ifPresent(out);
            }
        }
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /** Stand-in accessor: the global loot modifiers this server loaded (NeoForge keeps them in a reload listener). */
    public LootModifierManager getLootModifierManager() {
        return lootModifierManager;
    }

    public ServerLevel overworld() {
        return overworld;
    }
}
