/*
 * Tree Minimizer block with a creative flag fixed per registered block. It creates a
 * TreeMinimizerBlockEntity, ticks it only on the server, and inherits ACTIVE, rendering and menu
 * opening from MachineBlock.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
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

public class TreeMinimizerBlock extends MachineBlock {
    /**
     * Encodes the properties and the creative flag together, so decoding restores the right
     * variant; the field name "creative" is part of the stored form.
     */
    public static final MapCodec<TreeMinimizerBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            propertiesCodec(),
            Codec.BOOL.fieldOf("creative").forGetter(TreeMinimizerBlock::isCreative)
    ).apply(instance, TreeMinimizerBlock::new));

    /**
     * Final, set once in the constructor and exposed only through isCreative.
     */
    private final boolean creative;

    public TreeMinimizerBlock(BlockBehaviour.Properties properties, boolean creative) {
        super(properties);
        this.creative = creative;
    }

    public boolean isCreative() {
        return creative;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TreeMinimizerBlockEntity(pos, state);
    }

    /** Only the server ticks the machine. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets a null ticker; on the server, createTickerHelper yields serverTick only
        // when type is the TREE_MINIMIZER type.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.TREE_MINIMIZER.get(), TreeMinimizerBlockEntity::serverTick);
    }
}
