package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Hard-coded fallback geometry for a few vanilla structures (desert pyramid,
 * jungle pyramid, mineshaft, buried treasure, fortress). These let the Loot
 * Explorer Block show something even before the server pushes real structure
 * samples.
 *
 * <p>Dimensions are hand-approximated to read well at the explorer's 0.5 block
 * preview scale. Not meant to be accurate — the goal is that the player
 * recognises the structure class.
 */
public final class BuiltInSamples {
    /**
     * Maps each structure id to the builder for its fallback geometry. Entries are filled only by
     * the static block below, and samples are built only when get asks for them.
     */
    private static final Map<ResourceLocation, Supplier<StructureSample>> SUPPLIERS = new HashMap<>();
    /** Memoised results — we rebuild lists once and reuse them across renders. */
    private static final Map<ResourceLocation, StructureSample> CACHE = new HashMap<>();

    static {
        register("minecraft:desert_pyramid", BuiltInSamples::desertPyramid);
        register("minecraft:jungle_pyramid", BuiltInSamples::junglePyramid);
        register("minecraft:mineshaft", BuiltInSamples::mineshaft);
        // The mesa variant reuses the mineshaft builder. CACHE is keyed by id, so it still builds
        // and keeps its own copy.
        register("minecraft:mineshaft_mesa", BuiltInSamples::mineshaft);
        register("minecraft:buried_treasure", BuiltInSamples::buriedTreasure);
        register("minecraft:fortress", BuiltInSamples::netherFortress);
    }

    private static void register(String id, Supplier<StructureSample> supplier) {
        // parse throws on a malformed id. Because this runs in the static initializer, a bad
        // literal here makes the whole class fail to load.
        ResourceLocation rl = ResourceLocation.parse(id);
        SUPPLIERS.put(rl, supplier);
    }

    /**
     * Returns null for ids with no registered builder, and nothing is cached for them. A
     * registered id is built on its first call and the same instance is returned afterwards.
     */
    @Nullable
    public static StructureSample get(ResourceLocation id) {
        Supplier<StructureSample> sup = SUPPLIERS.get(id);
        if (sup == null) return null;
        return CACHE.computeIfAbsent(id, k -> sup.get());
    }

    // ----------------------------------------------------------------- desert_pyramid
    /** Stepped pyramid of sandstone with a chiseled top. */
    private static StructureSample desertPyramid() {
        // An 11-wide base insets one block per layer over six layers. Layer 0 is a solid 11×11
        // floor (121 blocks), and layer 5 is a single block at (5,5,5).
        final int base = 11;
        final int height = 6;
        final BlockState sandstone = Blocks.SANDSTONE.defaultBlockState();
        final BlockState chiseled = Blocks.CHISELED_SANDSTONE.defaultBlockState();

        List<StructureSample.PlacedBlock> blocks = new ArrayList<>();
        for (int y = 0; y < height; y++) {
            int inset = y; // each layer insets by 1 block each side
            int min = inset;
            int max = base - 1 - inset;
            // This never triggers at height 6, where the top layer has min == max == 5. It stops
            // the loop once a taller pyramid has run out of width.
            if (min > max) break;
            for (int x = min; x <= max; x++) {
                for (int z = min; z <= max; z++) {
                    // Only render the outer shell for layers above floor, to keep the
                    // preview readable. The floor layer renders as a solid field.
                    boolean shell = (x == min || x == max || z == min || z == max);
                    if (y == 0 || shell) {
                        // Only the top layer, which here is that single apex block, uses chiseled
                        // sandstone.
                        BlockState state = (y == height - 1) ? chiseled : sandstone;
                        blocks.add(new StructureSample.PlacedBlock(new BlockPos(x, y, z), state));
                    }
                }
            }
        }
        return new StructureSample(new Vec3i(base, height, base), blocks);
    }

    // ----------------------------------------------------------------- jungle_pyramid
    /** Mossy-cobble pyramid — straight walls, then stepped near the top. */
    private static StructureSample junglePyramid() {
        final int base = 9;
        final int height = 7;
        final BlockState moss = Blocks.MOSSY_COBBLESTONE.defaultBlockState();
        final BlockState cobble = Blocks.COBBLESTONE.defaultBlockState();

        List<StructureSample.PlacedBlock> blocks = new ArrayList<>();
        for (int y = 0; y < height; y++) {
            int min, max;
            // With base 9, base / 2 is 4. Layers 0 to 4 all span 0..8, giving straight walls.
            // Layers 5 and 6 step in to 1..7 and 2..6.
            if (y < base / 2) {
                min = 0;
                max = base - 1;
            } else {
                min = y - base / 2;
                max = base - 1 - (y - base / 2);
            }
            if (min > max) break;
            for (int x = min; x <= max; x++) {
                for (int z = min; z <= max; z++) {
                    // Only the shell above the floor; every third block is mossy.
                    boolean shell = (x == min || x == max || z == min || z == max);
                    if (y == 0 || shell) {
                        // The pattern depends on the coordinate sum, not on placement order, so
                        // about a third of the placed blocks come out mossy.
                        BlockState state = ((x + y + z) % 3 == 0) ? moss : cobble;
                        blocks.add(new StructureSample.PlacedBlock(new BlockPos(x, y, z), state));
                    }
                }
            }
        }
        return new StructureSample(new Vec3i(base, height, base), blocks);
    }

    // ----------------------------------------------------------------- mineshaft
    /** A 3-wide × 9-deep × 3-tall tunnel with support fences and a rail. */
    private static StructureSample mineshaft() {
        final int length = 9;
        final int width = 3;
        final int height = 3;
        final BlockState planks = Blocks.OAK_PLANKS.defaultBlockState();
        final BlockState fence = Blocks.OAK_FENCE.defaultBlockState();
        final BlockState rail = Blocks.RAIL.defaultBlockState();

        List<StructureSample.PlacedBlock> blocks = new ArrayList<>();
        for (int z = 0; z < length; z++) {
            // Floor + ceiling planks
            blocks.add(new StructureSample.PlacedBlock(new BlockPos(0, 0, z), planks));
            blocks.add(new StructureSample.PlacedBlock(new BlockPos(width - 1, 0, z), planks));
            blocks.add(new StructureSample.PlacedBlock(new BlockPos(width / 2, 0, z), planks));
            blocks.add(new StructureSample.PlacedBlock(new BlockPos(0, height - 1, z), planks));
            blocks.add(new StructureSample.PlacedBlock(new BlockPos(width / 2, height - 1, z), planks));
            blocks.add(new StructureSample.PlacedBlock(new BlockPos(width - 1, height - 1, z), planks));
            // Single rail in the middle lane
            if (z == 1) {
                // Only z == 1 gets a rail, at (1,1,1).
                blocks.add(new StructureSample.PlacedBlock(new BlockPos(width / 2, 1, z), rail));
            }
        }
        // Support posts every 4 blocks
        for (int z = 0; z < length; z += 4) {
            // With height 3 this loop runs only for y = 1, so each post is a single fence between
            // floor and ceiling. Posts sit at z = 0, 4 and 8.
            for (int y = 1; y < height - 1; y++) {
                blocks.add(new StructureSample.PlacedBlock(new BlockPos(0, y, z), fence));
                blocks.add(new StructureSample.PlacedBlock(new BlockPos(width - 1, y, z), fence));
            }
        }
        return new StructureSample(new Vec3i(width, height, length), blocks);
    }

    // ----------------------------------------------------------------- buried_treasure
    /** Square sand patch with a chest in the centre. */
    private static StructureSample buriedTreasure() {
        final int size = 5;
        final int height = 3;
        final BlockState sand = Blocks.SAND.defaultBlockState();
        final BlockState chest = Blocks.CHEST.defaultBlockState();

        List<StructureSample.PlacedBlock> blocks = new ArrayList<>();
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                blocks.add(new StructureSample.PlacedBlock(new BlockPos(x, 0, z), sand));
                // The centre column (2,1,2) is left without sand so the chest added below does not
                // overlap it. The total is 25 + 24 + 1 = 50 blocks.
                if (x != size / 2 || z != size / 2) {
                    blocks.add(new StructureSample.PlacedBlock(new BlockPos(x, 1, z), sand));
                }
            }
        }
        blocks.add(new StructureSample.PlacedBlock(new BlockPos(size / 2, 1, size / 2), chest));
        // Blocks reach only y = 1. The renderer scales by the largest edge, which is 5 here.
        return new StructureSample(new Vec3i(size, height, size), blocks);
    }

    // ----------------------------------------------------------------- fortress
    /** A 7×7 Nether-brick room with gate gaps and fences along the roof edge. */
    private static StructureSample netherFortress() {
        final int size = 7;
        final int height = 5;
        final BlockState brick = Blocks.NETHER_BRICKS.defaultBlockState();
        final BlockState fence = Blocks.NETHER_BRICK_FENCE.defaultBlockState();

        List<StructureSample.PlacedBlock> blocks = new ArrayList<>();
        // Floor
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                blocks.add(new StructureSample.PlacedBlock(new BlockPos(x, 0, z), brick));
            }
        }
        // Walls — skip the middle column of the front and back walls to make gates
        for (int y = 1; y < height - 1; y++) {
            for (int x = 0; x < size; x++) {
                // Skipping x = 3 leaves a one-wide, three-tall gate in both the z = 0 and z = 6
                // walls. The roof rim at y = 4 closes it over the top.
                if (x != size / 2) {
                    blocks.add(new StructureSample.PlacedBlock(new BlockPos(x, y, 0), brick));
                    blocks.add(new StructureSample.PlacedBlock(new BlockPos(x, y, size - 1), brick));
                }
            }
            for (int z = 1; z < size - 1; z++) {
                blocks.add(new StructureSample.PlacedBlock(new BlockPos(0, y, z), brick));
                blocks.add(new StructureSample.PlacedBlock(new BlockPos(size - 1, y, z), brick));
            }
        }
        // Roof rim (with alternating merlons)
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                boolean edge = (x == 0 || x == size - 1 || z == 0 || z == size - 1);
                if (!edge) continue;
                blocks.add(new StructureSample.PlacedBlock(new BlockPos(x, height - 1, z), brick));
                // The continue above lets only rim cells reach this point. Fences therefore go on
                // rim cells where x + z is even, including all four corners.
                if (((x + z) % 2 == 0 && x > 0 && x < size - 1 && z > 0 && z < size - 1) ||
                    ((x == 0 || x == size - 1 || z == 0 || z == size - 1) && (x + z) % 2 == 0)) {
                    blocks.add(new StructureSample.PlacedBlock(new BlockPos(x, height, z), fence));
                }
            }
        }
        // The height is one more than height because the fences stand at y = height, which is 5.
        return new StructureSample(new Vec3i(size, height + 1, size), blocks);
    }

    private BuiltInSamples() {}
}
