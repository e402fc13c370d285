/*
 * Defines the screen block, a block with a FACING state that is backed by a ScreenBlockEntity
 * holding the capture source. When a block is placed, its state takes the facing of any adjacent
 * configured screen. Afterwards the server copies the source of a configured neighbour that has
 * the same facing and sits in the same plane, so blocks laid side by side form one screen group. A
 * click on the client opens ScreenSelectScreen for the position. Replacing the block on the client
 * drops the renderer's cache entry for that position.
 */
package com.valnetix.screenblock.block;

import com.valnetix.screenblock.blockentity.ScreenBlockEntity;
import com.valnetix.screenblock.client.gui.ScreenSelectScreen;
import com.valnetix.screenblock.client.renderer.ScreenBlockRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

public class ScreenBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public ScreenBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces north; the placement method replaces this whenever a block is
        // actually placed.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be added here, because the constructor's default state and every FACING read
        // below depend on the block having this property.
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // By default the block faces back towards the placing player.
        Direction facing = ctx.m_8125_().m_122424_();
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();

        // Multiblock: take the facing of an adjacent configured screen block so the
        // group lines up.
        for (Direction d : Direction.values()) {
            // All six directions are checked, including up and down, and the first configured
            // neighbour in Direction.values() order wins. For example, with configured screens
            // both below and to the north, the one below decides, since DOWN comes first.
            // Unconfigured neighbours are ignored, so a lone block keeps the player-based facing.
            if (level.m_7702_(pos.m_121945_(d)) instanceof ScreenBlockEntity nbe
                    && nbe.isConfigured()) {
                BlockState ns = level.m_8055_(pos.m_121945_(d));
                // A matching block entity alone does not prove the state carries FACING, so the
                // block type is checked before the property is read.
                if (ns.m_60734_() instanceof ScreenBlock) {
                    facing = ns.m_61143_(FACING);
                    break;
                }
            }
        }
        return this.m_49966_().m_61124_(FACING, facing);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                  Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the client opens the GUI; on the server the click does nothing beyond returning a
        // result.
        if (level.f_46443_) {
            openGui(pos);
        }
        // The result is computed from the same client flag that guards openGui, so each side
        // reports its own outcome.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Client-only because it touches Minecraft and a GUI screen; it is reached only after the
     * client-side check in the click handler.
     */
    @OnlyIn(Dist.CLIENT)
    private void openGui(BlockPos pos) {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(new ScreenSelectScreen(pos));
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                             @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Source inheritance happens only on the server; clients learn of it through the block
        // update sent below.
        if (level.f_46443_) return;
        if (!(level.m_7702_(pos) instanceof ScreenBlockEntity self)) return;
        // Only sync from a neighbour when we have no source of our own yet.
        if (self.isConfigured()) return;

        // Copy the source of the first configured screen block with the same facing
        // that sits next to us in the screen plane.
        Direction facing = state.m_61143_(FACING);
        // The candidates are the two sideways neighbours plus those above and below, which form
        // the screen plane; the blocks in front and behind are never looked at.
        Direction right = facing.m_122427_();
        // A neighbour qualifies only if it is a ScreenBlock with the same facing and a configured
        // entity. For example, a configured east-facing screen beside a new north-facing one is
        // skipped, and the earlier direction in this array wins when several qualify.
        for (Direction d : new Direction[]{right, right.m_122424_(), Direction.UP, Direction.DOWN}) {
            BlockPos np = pos.m_121945_(d);
            BlockState ns = level.m_8055_(np);
            if (ns.m_60734_() instanceof ScreenBlock
                    && ns.m_61143_(FACING) == facing
                    && level.m_7702_(np) instanceof ScreenBlockEntity nbe
                    && nbe.isConfigured()) {
                self.inheritFrom(nbe);
                // Send the new source to clients.
                level.m_7260_(pos, state, state, 3);
                break;
            }
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each screen block gets its own entity, which starts unconfigured on monitor 0 until
        // setSource or inheritFrom runs.
        return new ScreenBlockEntity(pos, state);
    }

    /**
     * Clears the client-side render cache for this position as soon as the block is
     * replaced or broken.
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos,
                          BlockState newState, boolean isMoving) {
        // Only a change to a different block type clears the cache, so a state change that keeps
        // this block leaves the cached render alone; the server side never touches it.
        if (!state.m_60713_(newState.m_60734_()) && level.f_46443_) {
            ScreenBlockRenderer.invalidateAt(pos);
        }
        // The parent removal logic runs after the invalidation in every case.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
