// Stand-in for Minecraft's BlockItem: the item that places a block.
package net.minecraft.world.item;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    /** Places the block as the game does: the block's placement state, set in the level, then setPlacedBy. */
    public void place(BlockPlaceContext ctx) {
        BlockState state = block.m_5573_(ctx);
        ctx.m_43725_().setBlock(ctx.m_8083_(), state);
        block.m_6402_(ctx.m_43725_(), ctx.m_8083_(), state, ctx.getPlayer(), new ItemStack());
    }
}
