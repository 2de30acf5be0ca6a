/*
 * Dripstone extractor block: it takes the ACTIVE state, model render and menu opening from
 * MachineBlock, creates a DripstoneExtractorBlockEntity for each placed block, and hands only the
 * server level its tick method.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block;

import com.mojang.serialization.MapCodec;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class DripstoneExtractorBlock extends MachineBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone, because it has no other field.
     */
    public static final MapCodec<DripstoneExtractorBlock> CODEC = simpleCodec(DripstoneExtractorBlock::new);

    public DripstoneExtractorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DripstoneExtractorBlockEntity(pos, state);
    }

    /** Only the server ticks the machine. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper returns null unless type is the registered DRIPSTONE_EXTRACTOR type,
        // so the static serverTick only receives that block entity.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.DRIPSTONE_EXTRACTOR.get(), DripstoneExtractorBlockEntity::serverTick);
    }
}
