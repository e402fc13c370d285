// Stand-in for Minecraft's Level: block states and block entities by position, on one side.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    /** The state of every position that holds no block. */
    public static final BlockState AIR = new Block(BlockBehaviour.Properties.m_284310_()).m_49966_();

    public final boolean f_46443_;
    private final Level client;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    /** client: the client level that a server level's changes reach, or null. */
    public Level(boolean clientSide, Level client) {
        this.f_46443_ = clientSide;
        this.client = client;
    }

    public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, AIR); }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** Loaded when y lies within the build height. */
    public boolean m_46749_(BlockPos pos) { return pos.m_123342_() >= -64 && pos.m_123342_() <= 319; }

    /** Sends the block entity's update packet to the linked client level, whose block entity loads it. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = m_7702_(pos);
        if (client != null && be != null && be.m_58483_() instanceof ClientboundBlockEntityDataPacket packet
                && client.m_7702_(pos) != null) {
            client.m_7702_(pos).m_142466_(packet.tag());
        }
    }

    /**
     * Sets a state: the old block's m_6810_ runs, a new block gets its block entity, and a server
     * level mirrors the change to its client level.
     */
    public void setBlock(BlockPos pos, BlockState state) {
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return;
        states.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (!old.m_60713_(state.m_60734_())) {
            blockEntities.remove(pos);
            if (state.m_60734_() instanceof BaseEntityBlock block) {
                BlockEntity be = block.m_142194_(pos, state);
                be.setLevel(this);
                blockEntities.put(pos, be);
            }
        }
        if (client != null) client.setBlock(pos, state);
    }
}
