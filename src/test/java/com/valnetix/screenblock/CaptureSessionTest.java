/*
 * Checks how ScreenCapture keys its capture sessions and hands out frames, and how the configured
 * FPS becomes a capture interval.
 */
package com.valnetix.screenblock;

import static org.junit.jupiter.api.Assertions.*;

import com.valnetix.screenblock.capture.ScreenCapture;
import com.valnetix.screenblock.config.MonoViewConfig;

import org.junit.jupiter.api.Test;

class CaptureSessionTest {

    @Test
    void eachSourceHasOneSessionAtTheConfiguredRate() throws Exception {
        TestGame.start();
        ScreenCapture.CaptureSession chat = ScreenCapture.getSession(1, 0, "Chat");
        // The index differs (0 against 4) yet the session is the same, so a window source is
        // looked up by its title alone.
        assertSame(chat, ScreenCapture.getSession(1, 4, "Chat"), "a window is known by its title");
        // For a monitor (type 0) the title is ignored and index 3 alone decides.
        assertSame(ScreenCapture.getSession(0, 3, ""), ScreenCapture.getSession(0, 3, "Chat"), "a monitor by its index");
        assertNotSame(ScreenCapture.getSession(0, 3, ""), ScreenCapture.getSession(1, 3, "3"));

        ScreenCapture.Frame frame = new ScreenCapture.Frame(new int[1], 1, 1);
        TestGame.showFrame(1, 0, "Chat", frame);
        assertSame(frame, chat.pollFrame());
        assertNull(chat.pollFrame(), "each frame is taken once");
        assertSame(frame, chat.peekFrame());

        ScreenCapture.stopSession(1, 0, "Chat");
        assertNotSame(chat, ScreenCapture.getSession(1, 0, "Chat"));

        MonoViewConfig.setCaptureFps(20);
        // The interval is 1000 / fps: 20 fps gives 50 ms, and 120 fps gives 8.33, which comes back
        // as 8.
        assertEquals(50, ScreenCapture.captureIntervalMs());
        MonoViewConfig.setCaptureFps(120);
        assertEquals(8, ScreenCapture.captureIntervalMs());
        // Puts back 60, the value the other tests start from.
        MonoViewConfig.setCaptureFps(60);
    }
}
