package com.valnetix.screenblock.capture;

import java.awt.Rectangle;

/** A capturable top-level window: native handle, title, and bounding rectangle. */
public record WindowInfo(long hwnd, String title, Rectangle bounds) {
    /**
     * Only the title becomes the text; handle and bounds are omitted.
     */
    @Override
    public String toString() {
        return title;
    }
}
