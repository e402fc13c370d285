// Stand-in for Minecraft's client: its level, its screen and its textures; no window is opened.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level f_91073_;
    /** The integrated server's player of this client, the sender of what the client sends. */
    public ServerPlayer serverPlayer;
    public Screen screen;
    public final int width = 854, height = 480;
    private final TextureManager textureManager = new TextureManager();

    public static Minecraft m_91087_() { return INSTANCE; }

    /** Shows a screen, initialised with the window size, or closes it with null. */
    public void m_91152_(Screen next) {
        screen = next;
        if (next != null) next.init(this, width, height);
    }

    public TextureManager m_91097_() { return textureManager; }
}
