// Stand-in for Minecraft's AbstractWidget: a labelled box on a screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y, width, height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void m_93666_(Component message) { this.message = message; }

    public Component getMessage() { return message; }

    /**
     * Only draws the message; Minecraft's render checks visibility and hovering, then calls
     * renderWidget.
     */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280653_(null, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
