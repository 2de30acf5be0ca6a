package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Decoded representation of one structure's relative blocks.
 *
 * <p>Builds a minimal relative-coordinate representation: only the first
 * palette is used and block entities are not loaded. Just block states at
 * relative positions. Air / jigsaw / structure-block / structure-void blocks
 * are skipped at decode time so the GPU only sees real geometry.
 */
public final class StructureSample {
    /**
     * pos is relative to the sample's own bbox minimum, not a world position.
     */
    public record PlacedBlock(BlockPos pos, BlockState state) {}

    public final Vec3i size;
    public final List<PlacedBlock> blocks;

    /**
     * The given list is kept as is, and both fields are public. Callers that reorder the blocks
     * copy them first.
     */
    public StructureSample(Vec3i size, List<PlacedBlock> blocks) {
        this.size = size;
        this.blocks = blocks;
    }

    /**
     * Build a sample from an in-world capture. Coordinates are stored relative
     * to {@code origin}, shifted so the bbox minimum is at (0,0,0), and the
     * declared size is the bbox extent of all captured positions.
     * Air / jigsaw / structure-block / structure-void blocks are skipped.
     */
    public static StructureSample of(Map<BlockPos, BlockState> captured, BlockPos origin) {
        // An empty capture gets size 1x1x1 rather than 0x0x0. This keeps callers that divide by
        // the largest dimension away from zero.
        if (captured.isEmpty()) {
            return new StructureSample(new Vec3i(1, 1, 1), List.of());
        }
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        // The bbox covers every captured key, including air, metadata blocks and null states that
        // are dropped below. The size can therefore be larger than the extent of the kept blocks.
        for (BlockPos p : captured.keySet()) {
            int rx = p.getX() - origin.getX();
            int ry = p.getY() - origin.getY();
            int rz = p.getZ() - origin.getZ();
            if (rx < minX) minX = rx;
            if (ry < minY) minY = ry;
            if (rz < minZ) minZ = rz;
            if (rx > maxX) maxX = rx;
            if (ry > maxY) maxY = ry;
            if (rz > maxZ) maxZ = rz;
        }
        // For example, relative X values from -2 to 3 give a width of 3 - (-2) + 1 = 6.
        Vec3i size = new Vec3i(
                maxX - minX + 1, maxY - minY + 1, maxZ - minZ + 1);
        List<PlacedBlock> out = new ArrayList<>(captured.size());
        for (Map.Entry<BlockPos, BlockState> e : captured.entrySet()) {
            BlockState s = e.getValue();
            if (s == null) continue;
            if (s.isAir() || s.is(Blocks.JIGSAW) || s.is(Blocks.STRUCTURE_BLOCK) || s.is(Blocks.STRUCTURE_VOID)) continue;
            BlockPos p = e.getKey();
            // Shift so the bbox minimum lands at (0,0,0).
            BlockPos rel = new BlockPos(p.getX() - origin.getX() - minX,
                                        p.getY() - origin.getY() - minY,
                                        p.getZ() - origin.getZ() - minZ);
            out.add(new PlacedBlock(rel, s));
        }
        return new StructureSample(size, out);
    }

    /**
     * If {@code s} has more than {@code maxBlocks} entries, return a copy
     * with every Nth block kept (uniform-stride downsample). Structure
     * {@code size} is preserved so the full bbox is still framed.
     */
    public static StructureSample cap(StructureSample s, int maxBlocks) {
        // A null sample passes through as null.
        if (s == null) return null;
        int n = s.blocks.size();
        if (n <= maxBlocks) return s;
        // The stride is rounded up, so the kept count never exceeds maxBlocks but can fall well
        // short. For example, 5000 blocks with a cap of 2000 gives stride 3 and keeps indices 0,
        // 3, ..., 4998, which is 1667 blocks.
        int stride = (int) Math.ceil((double) n / maxBlocks);
        List<PlacedBlock> capped = new ArrayList<>(maxBlocks + stride);
        for (int i = 0; i < n; i += stride) {
            capped.add(s.blocks.get(i));
        }
        return new StructureSample(s.size, capped);
    }

    public static StructureSample parse(byte[] gzippedNbt) throws Exception {
        try (ByteArrayInputStream in = new ByteArrayInputStream(gzippedNbt)) {
            // The decode uses an unlimited NBT heap, so payload size is not capped here.
            CompoundTag tag = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
            return parseTag(tag);
        }
    }

    /**
     * Serialize to a standalone CompoundTag in the same shape vanilla
     * {@code StructureTemplate} saves use ({@code size} + flat
     * {@code palette} + flat {@code blocks} with palette indices).
     * Roundtrips through {@link #fromTag}.
     */
    public CompoundTag toTag() {
        CompoundTag root = new CompoundTag();
        ListTag sizeTag = new ListTag();
        sizeTag.add(IntTag.valueOf(size.getX()));
        sizeTag.add(IntTag.valueOf(size.getY()));
        sizeTag.add(IntTag.valueOf(size.getZ()));
        root.put("size", sizeTag);

        // Equal states share one palette index. Indices follow first-seen order, so the palette
        // list and the indices stay aligned.
        Map<BlockState, Integer> paletteIdx = new HashMap<>();
        List<BlockState> palette = new ArrayList<>();
        ListTag blocksTag = new ListTag();
        for (PlacedBlock pb : blocks) {
            Integer idx = paletteIdx.get(pb.state());
            if (idx == null) {
                idx = palette.size();
                paletteIdx.put(pb.state(), idx);
                palette.add(pb.state());
            }
            CompoundTag entry = new CompoundTag();
            ListTag posTag = new ListTag();
            posTag.add(IntTag.valueOf(pb.pos().getX()));
            posTag.add(IntTag.valueOf(pb.pos().getY()));
            posTag.add(IntTag.valueOf(pb.pos().getZ()));
            entry.put("pos", posTag);
            // The index points into the palette tag, which is written after this loop in the same
            // order.
            entry.putInt("state", idx);
            blocksTag.add(entry);
        }
        ListTag paletteTag = new ListTag();
        for (BlockState s : palette) paletteTag.add(NbtUtils.writeBlockState(s));
        root.put("palette", paletteTag);
        root.put("blocks", blocksTag);
        return root;
    }

    /**
     * Inverse of {@link #toTag}; alias for {@link #parseTag}.
     */
    public static StructureSample fromTag(CompoundTag tag) {
        return parseTag(tag);
    }

    private static StructureSample parseTag(CompoundTag tag) {
        // A missing or mistyped size list reads as zeros.
        ListTag sizeTag = tag.getList("size", Tag.TAG_INT);
        Vec3i size = new Vec3i(
                sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2));

        HolderLookup.RegistryLookup<Block> lookup = BuiltInRegistries.BLOCK.asLookup();
        // Multi-variant templates store a "palettes" list; take the first palette.
        // Otherwise use the flat "palette" list.
        ListTag paletteTag;
        if (tag.contains("palettes", Tag.TAG_LIST)) {
            ListTag palettes = tag.getList("palettes", Tag.TAG_LIST);
            // Only the first variant palette is used, and the others are ignored.
            paletteTag = palettes.getList(0);
        } else {
            paletteTag = tag.getList("palette", Tag.TAG_COMPOUND);
        }
        // A null slot marks a state the client registry cannot resolve. Blocks using that slot are
        // dropped.
        BlockState[] palette = new BlockState[paletteTag.size()];
        for (int i = 0; i < paletteTag.size(); i++) {
            CompoundTag entry = paletteTag.getCompound(i);
            try {
                palette[i] = NbtUtils.readBlockState(lookup, entry);
            } catch (Exception e) {
                palette[i] = null; // unresolvable in client registry → skip
            }
        }

        ListTag blocksTag = tag.getList("blocks", Tag.TAG_COMPOUND);
        List<PlacedBlock> blocks = new ArrayList<>(blocksTag.size());
        for (int i = 0; i < blocksTag.size(); i++) {
            CompoundTag entry = blocksTag.getCompound(i);
            ListTag pos = entry.getList("pos", Tag.TAG_INT);
            int x = pos.getInt(0), y = pos.getInt(1), z = pos.getInt(2);
            int state = entry.getInt("state");
            // Indices outside the palette are skipped rather than failing the whole parse.
            if (state < 0 || state >= palette.length) continue;
            BlockState bs = palette[state];
            if (bs == null) continue;
            // This is the same filter as of(), so a sample built by of() survives a toTag/fromTag
            // round trip unchanged.
            if (bs.isAir()) continue;
            // Filter out vanilla "metadata" blocks that bake to nothing visually.
            if (bs.is(Blocks.JIGSAW) || bs.is(Blocks.STRUCTURE_BLOCK) || bs.is(Blocks.STRUCTURE_VOID)) continue;
            blocks.add(new PlacedBlock(new BlockPos(x, y, z), bs));
        }
        // The size is taken from the tag as written, not recomputed from the kept blocks.
        return new StructureSample(size, blocks);
    }
}
