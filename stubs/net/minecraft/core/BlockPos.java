// Stand-in for Minecraft's BlockPos: a block's position.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    /** The neighbour one step towards d. */
    public BlockPos m_121945_(Direction d) {
        Vec3i n = d.m_122436_();
        return new BlockPos(m_123341_() + n.m_123341_(), m_123342_() + n.m_123342_(), m_123343_() + n.m_123343_());
    }

    public BlockPos m_121996_(Vec3i v) {
        return new BlockPos(m_123341_() - v.m_123341_(), m_123342_() - v.m_123342_(), m_123343_() - v.m_123343_());
    }
}
