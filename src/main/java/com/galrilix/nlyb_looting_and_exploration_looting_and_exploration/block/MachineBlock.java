/*
 * Base for the machine blocks. The constructor and createBlockStateDefinition together give every
 * subclass the ACTIVE property, and useWithoutItem opens the menu of the block entity at the
 * clicked position, on the server side only.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * What the three machine blocks share: the ACTIVE state (false by default), a model render, and
 * using the block opens its block entity's menu with the position written for the client menu.
 */
public abstract class MachineBlock extends BaseEntityBlock {
    /**
     * One shared property object, so every subclass's states use the same "active" key.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    protected MachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The state definition has already been built from createBlockStateDefinition at this
        // point, so ACTIVE exists; without that override, setValue would throw.
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Opens only for a ServerPlayer and only when the block entity is a MenuProvider; the
        // position is written to the buffer so the client menu can locate the block.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof MenuProvider provider) {
            serverPlayer.openMenu(provider, buf -> buf.writeBlockPos(pos));
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server, even when no menu
        // was opened.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
