// Plain stand-in of net.minecraft.data.worldgen.features.TreeFeatures (Minecraft 1.21.1): keys of the vanilla tree features and their registration into the server's CONFIGURED_FEATURE registry.
package net.minecraft.data.worldgen.features;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import static net.minecraft.world.level.block.Blocks.*;

public class TreeFeatures {
    public static final ResourceKey<ConfiguredFeature<?, ?>> OAK = key("oak");
    public static final ResourceKey<ConfiguredFeature<?, ?>> BIRCH = key("birch");
    public static final ResourceKey<ConfiguredFeature<?, ?>> SPRUCE = key("spruce");
    public static final ResourceKey<ConfiguredFeature<?, ?>> DARK_OAK = key("dark_oak");

    private static ResourceKey<ConfiguredFeature<?, ?>> key(String name) {
        return ResourceKey.create(Registries.CONFIGURED_FEATURE, ResourceLocation.withDefaultNamespace(name));
    }

    // DARK_OAK is left out on purpose: its sapling names a key the registry does not hold, so that
    // sapling cannot grow here.
    public static void bootstrap(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        context.register(OAK, tree(OAK_LOG, OAK_LEAVES, 4, 2, false));
        context.register(BIRCH, tree(BIRCH_LOG, BIRCH_LEAVES, 5, 2, false));
        context.register(SPRUCE, tree(SPRUCE_LOG, SPRUCE_LEAVES, 6, 3, true));
    }

    private static ConfiguredFeature<TreeConfiguration, Feature<TreeConfiguration>> tree(Block log, Block leaves, int base, int rand, boolean cone) {
        return new ConfiguredFeature<>(Feature.TREE, new TreeConfiguration(log.defaultBlockState(), leaves.defaultBlockState(), base, rand, cone));
    }
}
