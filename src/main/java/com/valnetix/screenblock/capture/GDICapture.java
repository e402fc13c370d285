package com.valnetix.screenblock.capture;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.GDI32;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinGDI;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.win32.W32APIOptions;

import java.awt.Rectangle;

/**
 * GDI-based screen and window capture.
 * Uses GetDC + BitBlt for screen capture.
 */
public class GDICapture {

    // Explicit declarations of the GDI functions used by the capture code.
    interface GDI32Ex extends GDI32 {
        GDI32Ex INSTANCE = Native.load("gdi32", GDI32Ex.class, W32APIOptions.DEFAULT_OPTIONS);

        int GetDIBits(WinDef.HDC hdc, WinDef.HBITMAP hbm, int startScan, int scanLines,
                      Pointer bits, WinGDI.BITMAPINFO bmi, int usage);
        WinNT.HANDLE SelectObject(WinDef.HDC hdc, WinNT.HANDLE h);

        boolean StretchBlt(WinDef.HDC dest, int destX, int destY, int destW, int destH,
                           WinDef.HDC src, int srcX, int srcY, int srcW, int srcH, int rop);
        int SetStretchBltMode(WinDef.HDC hdc, int mode);
    }

    // Explicit declarations of the user32 functions used by the capture code.
    interface User32Ex extends User32 {
        User32Ex INSTANCE = Native.load("user32", User32Ex.class, W32APIOptions.DEFAULT_OPTIONS);
        WinDef.HDC GetDC(WinDef.HWND hwnd);
        int ReleaseDC(WinDef.HWND hwnd, WinDef.HDC hdc);
        boolean PrintWindow(WinDef.HWND hWnd, WinDef.HDC hdc, int flags);
    }

    private static final int SRCCOPY = 0x00CC0020;
    private static final int HALFTONE = 0x0004;
    // PW_RENDERFULLCONTENT asks the target to render its whole window content,
    // not just what GDI alone would draw.
    private static final int PW_RENDERFULLCONTENT = 0x00000002;

    /**
     * Captures the screen region defined by bounds into an ARGB frame,
     * downscaled by scale when scale < 1. Returns null for an empty region.
     */
    public static ScreenCapture.Frame capture(Rectangle bounds, double scale) {
        int sw = bounds.width;
        int sh = bounds.height;
        // Empty or inverted bounds return null before any GDI handle is taken, so callers must
        // handle null.
        if (sw <= 0 || sh <= 0) return null;

        // Example: 1920x1080 at scale 0.5 gives a 960x540 bitmap. The stretch below then squeezes
        // the full source rectangle into it.
        int w = scaled(sw, scale);
        int h = scaled(sh, scale);

        WinDef.HDC screenDC = User32Ex.INSTANCE.GetDC(null);
        WinDef.HDC memDC = GDI32Ex.INSTANCE.CreateCompatibleDC(screenDC);

        // Create a compatible bitmap at the target (possibly smaller) resolution.
        WinDef.HBITMAP hBmp = GDI32Ex.INSTANCE.CreateCompatibleBitmap(screenDC, w, h);
        // The object previously selected into memDC is kept so the finally block can restore it
        // before the bitmap is deleted.
        WinNT.HANDLE old = GDI32Ex.INSTANCE.SelectObject(memDC, hBmp);

        try {
            if (w == sw && h == sh) {
                GDI32Ex.INSTANCE.BitBlt(memDC, 0, 0, w, h, screenDC, bounds.x, bounds.y, SRCCOPY);
            } else {
                // HALFTONE for smoother downscaling.
                GDI32Ex.INSTANCE.SetStretchBltMode(memDC, HALFTONE);
                GDI32Ex.INSTANCE.StretchBlt(memDC, 0, 0, w, h,
                        screenDC, bounds.x, bounds.y, sw, sh, SRCCOPY);
            }
            return bitmapToFrame(memDC, hBmp, w, h);

        } finally {
            // Order matters: the bitmap must be deselected before it can be deleted, then the
            // memory DC is deleted and the screen DC released.
            GDI32Ex.INSTANCE.SelectObject(memDC, old);
            GDI32Ex.INSTANCE.DeleteObject(hBmp);
            GDI32Ex.INSTANCE.DeleteDC(memDC);
            User32Ex.INSTANCE.ReleaseDC(null, screenDC);
        }
    }

    /** Scales a dimension by scale (rounded, at least 1); scale >= 1 leaves it unchanged. */
    private static int scaled(int v, double scale) {
        if (scale >= 1.0) return v;
        // Example: 1080 at 0.3 rounds to 324. A 1-pixel side at 0.1 rounds to 0 and is raised to
        // 1, so the bitmap is never empty.
        return Math.max(1, (int) Math.round(v * scale));
    }

    /**
     * Captures a specific window by HWND at its full size, falling back to copying
     * its on-screen region when PrintWindow fails.
     *
     * @param hwndValue the HWND value from a previous enumeration
     * @param scale     not used for window captures
     */
    public static ScreenCapture.Frame captureWindow(long hwndValue, double scale) {
        if (hwndValue == 0) return null;
        WinDef.HWND hwnd = new WinDef.HWND(Pointer.createConstant(hwndValue));

        WinDef.RECT rect = new WinDef.RECT();
        if (!User32Ex.INSTANCE.GetWindowRect(hwnd, rect)) return null;
        // GetWindowRect gives screen coordinates, which the fallback copy uses directly as its
        // source origin.
        int sw = rect.right - rect.left;
        int sh = rect.bottom - rect.top;
        if (sw <= 0 || sh <= 0) return null;

        WinDef.HDC screenDC = User32Ex.INSTANCE.GetDC(null);
        WinDef.HDC memDC = GDI32Ex.INSTANCE.CreateCompatibleDC(screenDC);
        WinDef.HBITMAP hBmp = GDI32Ex.INSTANCE.CreateCompatibleBitmap(screenDC, sw, sh);
        WinNT.HANDLE old = GDI32Ex.INSTANCE.SelectObject(memDC, hBmp);

        try {
            boolean ok = User32Ex.INSTANCE.PrintWindow(hwnd, memDC, PW_RENDERFULLCONTENT);
            if (!ok) {
                // fallback: try capturing the window's on-screen region
                GDI32Ex.INSTANCE.BitBlt(memDC, 0, 0, sw, sh, screenDC,
                        rect.left, rect.top, SRCCOPY);
            }
            return bitmapToFrame(memDC, hBmp, sw, sh);
        } finally {
            GDI32Ex.INSTANCE.SelectObject(memDC, old);
            GDI32Ex.INSTANCE.DeleteObject(hBmp);
            GDI32Ex.INSTANCE.DeleteDC(memDC);
            User32Ex.INSTANCE.ReleaseDC(null, screenDC);
        }
    }

    // Per-thread staging buffers for GetDIBits, reused across captures so they
    // are not reallocated for every frame.
    private static final class Scratch {
        Memory mem;          // w*h*4 bytes filled by GetDIBits
        int[] raw;           // w*h ints read out of mem
        int cap;             // w*h this was sized for

        /**
         * Buffers only grow, so a smaller frame reuses larger ones; n, not raw.length, must bound
         * every read.
         */
        void ensure(int n) {
            if (mem == null || cap < n) {
                if (mem != null) mem.close();
                mem = new Memory(n * 4L);
                raw = new int[n];
                cap = n;
            }
        }
    }
    /**
     * ThreadLocal so concurrent captures never share a buffer; each thread keeps its native Memory
     * until a larger frame replaces it.
     */
    private static final ThreadLocal<Scratch> SCRATCH =
            ThreadLocal.withInitial(Scratch::new);

    /** Reads the 32bpp top-down DIB out of memDC into an int[] frame. */
    private static ScreenCapture.Frame bitmapToFrame(WinDef.HDC memDC, WinDef.HBITMAP hBmp, int w, int h) {
        WinGDI.BITMAPINFO bi = new WinGDI.BITMAPINFO();
        bi.bmiHeader.biSize = bi.bmiHeader.size();
        bi.bmiHeader.biWidth = w;
        bi.bmiHeader.biHeight = -h;  // top-down
        bi.bmiHeader.biPlanes = 1;
        bi.bmiHeader.biBitCount = 32;
        bi.bmiHeader.biCompression = WinGDI.BI_RGB;

        int n = w * h;
        Scratch s = SCRATCH.get();
        s.ensure(n);
        GDI32Ex.INSTANCE.GetDIBits(memDC, hBmp, 0, h, s.mem, bi, WinGDI.DIB_RGB_COLORS);
        s.mem.read(0, s.raw, 0, n);
        // The scratch buffer is reused by the next capture on this thread, so the
        // returned frame must be an independent array and never alias it.
        int[] raw = s.raw;
        int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            // The red and blue bytes are swapped, putting red in the low byte, and alpha is forced
            // to 0xFF whatever the top input byte holds. Example: 0x00112233 becomes 0xFF332211.
            int pixel = raw[i];  // 0x00RRGGBB
            out[i] = 0xFF000000 | ((pixel & 0xFF) << 16) | (pixel & 0x00FF00) | ((pixel & 0xFF0000) >>> 16);
        }
        return new ScreenCapture.Frame(out, w, h);
    }
}
