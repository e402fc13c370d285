// Stand-in for Minecraft's BaseEntityBlock: a block with a block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends Block {
    protected BaseEntityBlock(BlockBehaviour.Properties properties) { super(properties); }

    public abstract BlockEntity m_142194_(BlockPos pos, BlockState state);
}
