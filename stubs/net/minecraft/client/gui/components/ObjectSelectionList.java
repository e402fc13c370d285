// Stand-in for Minecraft's ObjectSelectionList: a column of entries.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    protected final int f_93388_;
    private final int top;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
        super(0, top, width, bottom - top, Component.m_237119_());
        this.f_93388_ = width;
        this.top = top;
        this.itemHeight = itemHeight;
    }

    /** The stand-in draws no backgrounds, so there is nothing to switch off. */
    public void m_93488_(boolean renderBackground) {
    }

    /**
     * Ignored here, unlike Minecraft, which skips drawing the list's top and bottom edges when
     * this is false.
     */
    public void m_93496_(boolean renderTopAndBottom) {
    }

    protected int m_7085_(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    protected int m_5756_() { return f_93388_ / 2 + 124; }

    public int m_5759_() { return 220; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int left = f_93388_ / 2 - m_5759_() / 2;
        for (int i = 0; i < entries.size(); i++) {
            // Draws every entry unscrolled and never hovered, unlike Minecraft, which scrolls,
            // draws only rows in view and passes whether the mouse is over each.
            entries.get(i).m_6311_(g, i, top + 4 + i * itemHeight, left, m_5759_(), itemHeight - 4,
                    mouseX, mouseY, false, partialTick);
        }
    }

    public abstract static class Entry<E extends Entry<E>> {
        public abstract void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovered, float partialTick);

        public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }

        public abstract Component m_142172_();
    }
}
