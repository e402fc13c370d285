/*
 * Source picker for the block at a given position. It reads that block's current source, lists
 * monitors and then windows as entries, and preselects the entry that matches the current source.
 * The entries list and selectedIndex are shared with the inner list widget, whose rows read
 * selectedIndex for highlighting and write it on click. Confirm sends a SelectSourcePacket to the
 * server for the selected entry, and both buttons then close through the same close method.
 */
package com.valnetix.screenblock.client.gui;

import com.valnetix.screenblock.blockentity.ScreenBlockEntity;
import com.valnetix.screenblock.capture.ScreenCapture;
import com.valnetix.screenblock.capture.WindowInfo;
import com.valnetix.screenblock.network.PacketHandler;
import com.valnetix.screenblock.network.SelectSourcePacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Source selection screen for a MonoView block.
 *
 * Shows all available monitors and capturable windows in a scrollable list.
 * The user clicks one and presses "Confirm" to bind the block to that source.
 */
@OnlyIn(Dist.CLIENT)
public class ScreenSelectScreen extends Screen {

    private static final int ENTRY_HEIGHT = 18;

    private final BlockPos blockPos;

    private record SourceEntry(int sourceType, int sourceIndex, long hwnd, String title, String label) {
    }

    private final List<SourceEntry> entries = new ArrayList<>();
    private SourceList list;
    /**
     * Stays -1 until an entry matches or is clicked, and is reset when the entries are rebuilt.
     */
    private int selectedIndex = -1; // selected entry index

    // Currently bound source (highlighted on open)
    private final int currentType;
    private final int currentIndex;
    private final String currentTitle;

    /**
     * If no level is loaded, or the block entity at pos is not a screen block, the highlight
     * target falls back to monitor 0.
     */
    public ScreenSelectScreen(BlockPos pos) {
        super(Component.m_237113_("Select Capture Source"));
        this.blockPos = pos;

        // Read current source from BE so we can highlight it
        BlockEntity be = Minecraft.m_91087_().f_91073_ != null
                ? Minecraft.m_91087_().f_91073_.m_7702_(pos) : null;
        if (be instanceof ScreenBlockEntity sbe) {
            this.currentType  = sbe.getSourceType();
            this.currentIndex = sbe.getSourceIndex();
            this.currentTitle = sbe.getWindowTitle();
        } else {
            this.currentType  = ScreenBlockEntity.SOURCE_MONITOR;
            this.currentIndex = 0;
            this.currentTitle = "";
        }
    }

    @Override
    protected void m_7856_() {
        // Clearing first makes each rebuild start fresh, so entries are not duplicated and a row
        // clicked before the rebuild is replaced by the bound source's match.
        entries.clear();
        selectedIndex = -1;

        // Populate sources
        List<String> monitors = ScreenCapture.listMonitors();
        for (int i = 0; i < monitors.size(); i++) {
            // Monitor entries carry hwnd 0 and an empty title; their sourceIndex is the monitor's
            // position in listMonitors.
            entries.add(new SourceEntry(ScreenBlockEntity.SOURCE_MONITOR, i, 0L, "",
                    "[Monitor] " + monitors.get(i)));
        }
        List<WindowInfo> windows = ScreenCapture.listWindows();
        for (int i = 0; i < windows.size(); i++) {
            String title = windows.get(i).title();
            // For windows, sourceIndex is the position in the window list, not a monitor index,
            // and the handle found during listing travels with the entry.
            entries.add(new SourceEntry(ScreenBlockEntity.SOURCE_WINDOW, i, windows.get(i).hwnd(), title,
                    "[Window] " + title));
        }

        // Find the currently selected entry
        for (int i = 0; i < entries.size(); i++) {
            // Monitors match by index, windows by title, since a window's position can change.
            SourceEntry e = entries.get(i);
            // The first match wins, so with two windows of the same title the earlier one in the
            // list is highlighted.
            if (e.sourceType() == currentType
                    && (currentType == ScreenBlockEntity.SOURCE_WINDOW
                            ? e.title().equals(currentTitle) : e.sourceIndex() == currentIndex)) {
                selectedIndex = i;
                break;
            }
        }

        // List widget: top at y=30, bottom at (height - 30)
        list = new SourceList(this.f_96541_, this.f_96543_, this.f_96544_ - 60, 30, this.f_96544_ - 30, ENTRY_HEIGHT);
        m_142416_(list);

        // Confirm button
        m_142416_(Button.m_253074_(Component.m_237113_("Confirm"), btn -> {
            // selectedIndex may be -1, hence the bounds check. With no valid selection, nothing is
            // sent.
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                SourceEntry e = entries.get(selectedIndex);
                PacketHandler.CHANNEL.sendToServer(
                        new SelectSourcePacket(blockPos, e.sourceType(), e.sourceIndex(), e.hwnd(), e.title()));
            }
            // The screen closes whether or not a packet was sent.
            this.m_7379_();
        }).m_252987_(this.f_96543_ / 2 - 104, this.f_96544_ - 26, 100, 20).m_253136_());

        // Cancel button
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), btn -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 + 4, this.f_96544_ - 26, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        list.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // ---------------- Inner list widget ----------------

    class SourceList extends ObjectSelectionList<SourceList.Entry> {

        SourceList(Minecraft mc, int width, int height, int top, int bottom, int itemHeight) {
            super(mc, width, height, top, bottom, itemHeight);
            this.m_93488_(false);
            this.m_93496_(false);

            for (int i = 0; i < entries.size(); i++) {
                // Each row keeps its position in entries, so selectedIndex, the row index and
                // entries.get(index) refer to the same source.
                m_7085_(new Entry(entries.get(i), i));
            }
        }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            private final SourceEntry source;
            private final int index;

            Entry(SourceEntry source, int index) {
                this.source = source;
                this.index = index;
            }

            @Override
            public void m_6311_(GuiGraphics g, int idx, int top, int left, int entryW, int entryH,
                                int mouseX, int mouseY, boolean hovered, float partialTick) {
                // Highlight selected entry
                boolean selected = (selectedIndex == index);
                // Only the row whose index equals selectedIndex is drawn yellow; while
                // selectedIndex is -1, every row is white.
                int color = selected ? 0xFFFFFF00 : 0xFFFFFFFF; // yellow=selected, white=normal
                g.m_280488_(f_96547_, source.label(), left + 4, top + 3, color);
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // Any mouse button selects this row, and the method returns true whichever button
                // was pressed.
                selectedIndex = index;
                return true;
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(source.label());
            }
        }

        @Override
        protected int m_5756_() {
            // Both values derive from f_93388_ with fixed offsets of 8 and 20, so a value of 320
            // gives 312 and 300.
            return this.f_93388_ - 8;
        }

        @Override
        public int m_5759_() {
            return this.f_93388_ - 20;
        }
    }
}
