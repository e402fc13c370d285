// Stand-in for Minecraft's NativeImage: ABGR pixels in native memory, row by row.
package com.mojang.blaze3d.platform;

import org.lwjgl.system.MemoryUtil;

/**
 * Minecraft's NativeImage also has a pixel format, RGBA by default; this stub has no format at
 * all.
 */
public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private long pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        long size = (long) width * height * 4;
        pixels = useCalloc ? MemoryUtil.nmemCalloc(1, size) : MemoryUtil.nmemAlloc(size);
    }

    public int m_84982_() { return width; }

    public int m_85084_() { return height; }

    public void m_84988_(int x, int y, int abgr) { MemoryUtil.memPutInt(address(x, y), abgr); }

    public int getPixel(int x, int y) { return MemoryUtil.memGetInt(address(x, y)); }

    private long address(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) throw new IllegalArgumentException("(" + x + ", " + y + ") outside of " + width + "x" + height);
        if (pixels == 0) throw new IllegalStateException("Image is not allocated.");
        return pixels + (x + (long) y * width) * 4;
    }

    @Override
    public void close() {
        if (pixels != 0) MemoryUtil.nmemFree(pixels);
        pixels = 0;
    }
}
