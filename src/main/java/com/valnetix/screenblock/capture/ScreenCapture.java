package com.valnetix.screenblock.capture;

import com.valnetix.screenblock.ScreenBlockMod;
import com.valnetix.screenblock.blockentity.ScreenBlockEntity;
import com.valnetix.screenblock.config.MonoViewConfig;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Platform-routed screen capture, with a shared per-source capture cache.
 *
 * Every block capturing the same source shares ONE background capture session
 * running at the configured FPS; readers take the cached latest frame from the session.
 */
public class ScreenCapture {
    /** The capture interval (ms) implied by the configured FPS. */
    public static int captureIntervalMs() {
        // A zero FPS makes the division infinite, and Math.round turns that into
        // Integer.MAX_VALUE. The max(1, …) floor stops rates above 2000 FPS from rounding to a 0
        // ms interval. Example: 120 FPS gives 8.33, which rounds to 8 ms.
        int fps = MonoViewConfig.captureFps();
        return Math.max(1, Math.round(1000f / fps)); // 20 FPS -> 50 ms
    }

    /** A captured frame: ARGB pixels plus dimensions. */
    public record Frame(int[] pixels, int width, int height) {
    }

    /**
     * Always returns at least one entry. Names are numbered from 1, while the list position used
     * as sourceIndex starts at 0.
     */
    public static List<String> listMonitors() {
        List<MonitorInfo> monitors = MonitorList.enumerate();
        if (monitors.isEmpty()) {
            // fallback: assume a single 1920x1080 monitor
            monitors.add(new MonitorInfo(new Rectangle(0, 0, 1920, 1080)));
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < monitors.size(); i++) {
            Rectangle b = monitors.get(i).bounds();
            names.add("Monitor " + (i + 1) + "  (" + b.width + "×" + b.height + ")");
        }
        return names;
    }

    public static List<WindowInfo> listWindows() {
        List<WindowInfo> result = new ArrayList<>();
        // Enumeration runs only on Windows. Elsewhere, or if it throws, the result is an empty
        // list.
        String os = System.getProperty("os.name", "").toLowerCase();
        if (os.contains("win")) {
            try { result = WindowsWindowList.enumerate(); }
            catch (Throwable t) { ScreenBlockMod.LOGGER.warn("Window enumeration failed: {}", t.getMessage()); }
        }
        return result;
    }

    /**
     * Returns 0 when the title is null or empty, or when nothing matches. An exact match anywhere
     * wins over a partial one; otherwise the first partial match in either direction is taken.
     */
    public static long findWindowHandle(String title) {
        if (title == null || title.isEmpty()) return 0L;
        List<WindowInfo> windows = listWindows();
        // exact match first
        for (WindowInfo w : windows) {
            if (title.equals(w.title())) return w.hwnd();
        }
        // contains match
        for (WindowInfo w : windows) {
            if (w.title().contains(title) || title.contains(w.title())) return w.hwnd();
        }
        return 0L;
    }

    // ---------------- shared capture sessions ----------------

    private static final ConcurrentHashMap<String, CaptureSession> SESSIONS = new ConcurrentHashMap<>();
    /**
     * One daemon thread runs every session's ticks, so a slow capture delays all other sources.
     * Being a daemon, it never keeps the JVM alive.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(1, r -> {
        Thread t = new Thread(r, "screenblock-capture");
        t.setDaemon(true);
        return t;
    });

    /**
     * SOURCE_WINDOW is keyed by window title and anything else by monitor index. The prefixes
     * keep a title from colliding with a monitor key. Two blocks naming the same title share one
     * session.
     */
    public static String sessionKey(int sourceType, int sourceIndex, String windowTitle) {
        if (sourceType == ScreenBlockEntity.SOURCE_WINDOW) {
            return "W:" + windowTitle;  // title is the window identity
        }
        return "M:" + sourceIndex;
    }

    /**
     * Get (or lazily start) the shared capture session for a block source.
     * One background capture runs per source regardless of how many blocks use it.
     */
    public static CaptureSession getSession(int sourceType, int sourceIndex, String windowTitle) {
        // computeIfAbsent gives concurrent callers with the same key a single session. Its
        // constructor schedules the first capture immediately.
        String key = sessionKey(sourceType, sourceIndex, windowTitle);
        return SESSIONS.computeIfAbsent(key,
                k -> new CaptureSession(key, sourceType, sourceIndex, windowTitle));
    }

    public static void stopSession(int sourceType, int sourceIndex, String windowTitle) {
        // Removing before stopping means a later getSession starts a fresh session instead of
        // returning the stopped one.
        CaptureSession s = SESSIONS.remove(sessionKey(sourceType, sourceIndex, windowTitle));
        if (s != null) s.stop();
    }

    /** Background capture session: captures at the configured FPS, caches the latest frame. */
    public static class CaptureSession {
        private final String key;
        private final int sourceType;
        private final int sourceIndex;
        private final String windowTitle;
        private volatile long resolvedHwnd = 0L;
        private final AtomicReference<Frame> latest = new AtomicReference<>();
        private volatile boolean dirty = false;
        private volatile boolean stopped = false;
        private ScheduledFuture<?> future;

        CaptureSession(String key, int sourceType, int sourceIndex, String windowTitle) {
            this.key = key;
            this.sourceType = sourceType;
            this.sourceIndex = sourceIndex;
            this.windowTitle = windowTitle;
            scheduleNext(0);
        }

        private void scheduleNext(long delayMs) {
            // After stop(), a tick already running finishes its capture but schedules no further
            // one.
            if (stopped) return;
            // Fixed-delay after each completed capture: capture -> wait -> capture -> ...
            future = SCHEDULER.schedule(this::tick, delayMs, TimeUnit.MILLISECONDS);
        }

        private void tick() {
            capture();
            // The interval is re-read every tick, so an FPS change takes effect on the next
            // capture without restarting the session.
            scheduleNext(captureIntervalMs());
        }

        private volatile boolean loggedError = false;
        private volatile boolean loggedFirstFrame = false;

        private void capture() {
            try {
                double scale = MonoViewConfig.renderScale();
                Frame frame;
                if (sourceType == ScreenBlockEntity.SOURCE_WINDOW) {
                    // The handle is looked up by title only when none is cached. It is cleared
                    // when a capture returns null, so a reopened window is found again on a later
                    // tick.
                    long h = resolvedHwnd;
                    if (h == 0L) {
                        h = findWindowHandle(windowTitle);
                        resolvedHwnd = h;
                    }
                    // No matching window: skip quietly and retry on the next tick.
                    if (h == 0L) return;
                    frame = GDICapture.captureWindow(h, scale);
                    if (frame == null) resolvedHwnd = 0L; // window gone
                } else {
                    Rectangle bounds = monitorBounds();
                    if (bounds == null || bounds.width <= 0 || bounds.height <= 0) {
                        // Each failure logs only the first time per session; later failures stay
                        // silent.
                        if (!loggedError) { loggedError = true; ScreenBlockMod.LOGGER.warn("[capture {}] no valid monitor bounds", key); }
                        return;
                    }
                    frame = GDICapture.capture(bounds, scale);
                }
                if (frame == null) {
                    if (!loggedError) { loggedError = true; ScreenBlockMod.LOGGER.warn("[capture {}] capture returned null", key); }
                    return;
                }

                // latest is written before dirty is set, so a reader that sees dirty finds this
                // frame or a newer one.
                latest.set(frame);
                dirty = true;
                if (!loggedFirstFrame) {
                    loggedFirstFrame = true;
                    ScreenBlockMod.LOGGER.info("[capture {}] first frame OK: {}x{}", key, frame.width(), frame.height());
                }
            } catch (Throwable t) {
                if (!loggedError) { loggedError = true; ScreenBlockMod.LOGGER.error("[capture {}] capture failed", key, t); }
            }
        }

        private Rectangle monitorBounds() {
            // Monitors are re-enumerated on every capture, so layout changes are picked up. An
            // index past the end yields null. A negative index throws, and capture's catch logs
            // it.
            List<MonitorInfo> monitors = MonitorList.enumerate();
            if (sourceIndex < monitors.size()) return monitors.get(sourceIndex).bounds();
            return null;
        }

        /** Take the newest frame if a new one was captured, else null. */
        public Frame pollFrame() {
            // Each new frame is returned once, so several pollers on one session compete for it.
            // peekFrame never consumes.
            if (!dirty) return null;
            dirty = false;
            return latest.get();
        }

        /** Peek the latest captured frame without consuming it. */
        public Frame peekFrame() {
            return latest.get();
        }

        public void stop() {
            // cancel(false) lets a running capture finish, and the stopped flag keeps it from
            // rescheduling.
            stopped = true;
            if (future != null) future.cancel(false);
        }
    }
}
