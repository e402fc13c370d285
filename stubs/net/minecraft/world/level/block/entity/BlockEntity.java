// Stand-in for Minecraft's BlockEntity: data kept at a block's position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos worldPosition;
    private Level level;

    /**
     * Keeps only the position; Minecraft's BlockEntity also stores the type and block state given
     * here.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.worldPosition = pos;
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public void m_142466_(CompoundTag tag) {
    }

    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public CompoundTag m_5995_() { return new CompoundTag(); }

    public Packet<ClientGamePacketListener> m_58483_() { return null; }

    /** Marks the data for saving; the stand-in keeps no world on disk. */
    public void m_6596_() {
    }

    public Level m_58904_() { return level; }

    public BlockPos m_58899_() { return worldPosition; }

    public void setLevel(Level level) { this.level = level; }
}
