// Plain stand-in of net.minecraft.world.level.block.grower.TreeGrower (Minecraft 1.21.1): the tree feature keys a sapling grows into.
package net.minecraft.world.level.block.grower;

import java.util.Optional;
import net.minecraft.data.worldgen.features.TreeFeatures;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Only stores the tree keys and prints its name; unlike the game's class, it has no growTree, so
 * these keys never place a tree here.
 */
public final class TreeGrower {
    public static final TreeGrower OAK = new TreeGrower("oak", Optional.empty(), Optional.of(TreeFeatures.OAK), Optional.empty());
    public static final TreeGrower SPRUCE = new TreeGrower("spruce", Optional.empty(), Optional.of(TreeFeatures.SPRUCE), Optional.empty());
    public static final TreeGrower BIRCH = new TreeGrower("birch", Optional.empty(), Optional.of(TreeFeatures.BIRCH), Optional.empty());
    // Only a 2x2 (mega) tree, as in the game.
    public static final TreeGrower DARK_OAK = new TreeGrower("dark_oak", Optional.of(TreeFeatures.DARK_OAK), Optional.empty(), Optional.empty());

    private final String name;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryTree;

    // Simplified constructor: no secondary chance, flowers or secondary mega tree.
    public TreeGrower(String name, Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree,
                      Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree, Optional<ResourceKey<ConfiguredFeature<?, ?>>> secondaryTree) {
        this.name = name;
        this.megaTree = megaTree;
        this.tree = tree;
        this.secondaryTree = secondaryTree;
    }

    @Override public String toString() { return "TreeGrower{" + name + "}"; }
}
