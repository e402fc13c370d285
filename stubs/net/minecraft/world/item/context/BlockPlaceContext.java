// Stand-in for Minecraft's BlockPlaceContext: where and by whom a block is being placed.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Player player;
    private final BlockPos pos;
    private final Direction facing;

    /** facing: the horizontal direction the placing player looks in. */
    public BlockPlaceContext(Player player, BlockPos pos, Direction facing) {
        this.player = player;
        this.pos = pos;
        this.facing = facing;
    }

    public Level m_43725_() { return player.m_9236_(); }
    public BlockPos m_8083_() { return pos; }
    public Direction m_8125_() { return facing; }
    public Player getPlayer() { return player; }
}
