// Stand-in for Minecraft's DynamicTexture: an image the game changes while running; there is no GPU here.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture implements AutoCloseable {
    private NativeImage pixels;
    /** The filtering last set: true for smooth (linear), false for sharp (nearest). */
    public boolean blur;

    public DynamicTexture(int width, int height, boolean useCalloc) { pixels = new NativeImage(width, height, useCalloc); }

    public NativeImage m_117991_() { return pixels; }

    /** Uploads the pixels to the GPU; without one, they stay in the image. */
    public void m_117985_() {
    }

    public void m_117960_(boolean blur, boolean mipmap) { this.blur = blur; }

    @Override
    public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
    }
}
