// Stand-in for Minecraft's GuiGraphics: records the strings drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Only records the text, unlike Minecraft, which draws it centred on centerX.
     */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) { drawn.add(text.getString()); }

    public void m_280488_(Font font, String text, int x, int y, int color) { drawn.add(text); }
}
