// Stand-in for Minecraft's Screen: a title and widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    protected int f_96543_;
    protected int f_96544_;
    public final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    /** Lays the screen out anew for a window size, then posts ScreenEvent.Init.Post. */
    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = new Font();
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        m_7856_();
        // Posts no ScreenEvent.Init.Pre, unlike Forge, which posts it before the widgets are
        // cleared and skips m_7856_ when it is cancelled.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void m_7379_() { f_96541_.m_91152_(null); }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : widgets) w.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * Draws nothing, unlike Minecraft, which fills the background here.
     */
    public void m_280273_(GuiGraphics g) {
    }

    public boolean m_7043_() { return true; }
}
