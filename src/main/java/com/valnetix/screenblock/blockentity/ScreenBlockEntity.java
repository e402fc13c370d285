/*
 * Stores the capture source chosen for one screen block: a monitor index, or a window handle with
 * its title, plus a configured flag. setSource and inheritFrom change these values. The save and
 * load overrides write and read the same five keys, and the update tag and packet overrides carry
 * that state to clients for rendering.
 */
package com.valnetix.screenblock.blockentity;

import com.valnetix.screenblock.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ScreenBlockEntity extends BlockEntity {

    /**
     * Only SOURCE_WINDOW changes behaviour in sourceKey; any other value, including unknown ones,
     * is treated as a monitor.
     */
    public static final int SOURCE_MONITOR = 0;
    public static final int SOURCE_WINDOW  = 1;

    // All fields are synced with clients so the renderer (client-side) can read them.
    private int sourceType = SOURCE_MONITOR;
    private int sourceIndex = 0;
    /**
     * The default 0 is also the value that GDICapture.captureWindow rejects by returning null.
     */
    private long hwnd = 0L;
    private String windowTitle = "";
    /**
     * Stays false until setSource runs. Placement facing and neighbour inheritance look only at
     * this flag, not at the source fields.
     */
    private boolean configured = false;

    public ScreenBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SCREEN_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("sourceType", sourceType);
        tag.m_128405_("sourceIndex", sourceIndex);
        tag.m_128356_("hwnd", hwnd);
        tag.m_128359_("windowTitle", windowTitle);
        tag.m_128379_("configured", configured);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // These keys must match those written by the save override; renaming a key on one side
        // only would lose that value on reload.
        sourceType = tag.m_128451_("sourceType");
        sourceIndex = tag.m_128451_("sourceIndex");
        hwnd = tag.m_128454_("hwnd");
        windowTitle = tag.m_128461_("windowTitle");
        configured = tag.m_128471_("configured");
    }

    @Override
    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public int getSourceType() { return sourceType; }
    public int getSourceIndex() { return sourceIndex; }
    public long getHwnd() { return hwnd; }
    public String getWindowTitle() { return windowTitle; }
    public boolean isConfigured() { return configured; }

    /** Key identifying the capture source: the window title or the monitor index. */
    public String sourceKey() {
        // Window sources compare by title only. Two windows titled Notes both give W:Notes even
        // with different hwnd values, while monitor 2 gives M:2.
        return sourceType == SOURCE_WINDOW ? "W:" + windowTitle : "M:" + sourceIndex;
    }

    public void setSource(int type, int index, long hwnd, String title) {
        this.sourceType = type;
        this.sourceIndex = index;
        this.hwnd = hwnd;
        // A null title becomes empty, so neither sourceKey nor the save override ever sees null.
        this.windowTitle = title == null ? "" : title;
        this.configured = true;
        // The configured flag is set even for monitor 0 with no window; m_6596_ then records the
        // change on the entity.
        m_6596_();
    }

    /**
     * Copies the source of an already-configured neighbour ("multiblock" placement).
     */
    public void inheritFrom(ScreenBlockEntity other) {
        // The fields are read directly from the other entity, including hwnd, so both blocks point
        // at the same window handle and end up configured.
        setSource(other.sourceType, other.sourceIndex, other.hwnd, other.windowTitle);
    }
}
