/*
 * Asks Windows, through JNA bindings to user32, for the display monitors and returns each one's
 * full rectangle in desktop coordinates. enumerate passes a callback to EnumDisplayMonitors, which
 * calls GetMonitorInfoW for each monitor and appends to a list the callback captures. The
 * enumeration is synchronous, so the list is complete when the call returns.
 */
package com.valnetix.screenblock.capture;

import com.sun.jna.Callback;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MonitorList {
    /**
     * The field order and sizes must match the native MONITORINFOEX layout, because JNA lays the
     * structure out from getFieldOrder.
     */
    public static class MONITORINFOEX extends Structure {
        public int cbSize;

        public WinDef.RECT rcMonitor = new WinDef.RECT();
        public WinDef.RECT rcWork = new WinDef.RECT();
        public int dwFlags;

        public char[] szDevice = new char[32];

        public MONITORINFOEX() {
            // cbSize must hold the structure's size before the call; GetMonitorInfoW reads it to
            // tell which structure variant it was given.
            this.cbSize = this.size();
        }

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("cbSize", "rcMonitor", "rcWork", "dwFlags", "szDevice");
        }
    }

    interface MonitorEnumProc extends Callback {
        int callback(WinUser.HMONITOR hMonitor, WinDef.HDC hdc, WinDef.RECT lprect, Pointer data);
    }

    // Direct user32 bindings for monitor enumeration.
    interface User32Direct extends StdCallLibrary {
        User32Direct INSTANCE = Native.load("user32", User32Direct.class, W32APIOptions.DEFAULT_OPTIONS);

        int EnumDisplayMonitors(WinDef.HDC hdc, WinDef.RECT lprcClip, MonitorEnumProc lpfnEnum, Pointer dwData);
        int GetMonitorInfoW(WinUser.HMONITOR hMonitor, MONITORINFOEX lpmi);
    }
    /**
     * Lists the bounds of all display monitors.
     */
    static List<MonitorInfo> enumerate() {
        List<MonitorInfo> result = new ArrayList<>();

        // A null device context and a null clip rectangle make the call enumerate every monitor on
        // the desktop.
        User32Direct.INSTANCE.EnumDisplayMonitors(null, null, (hMonitor, hdc, rect, data) -> {
            MONITORINFOEX mi = new MONITORINFOEX();
            // Monitors whose info query fails are skipped, so the list can be shorter than the
            // number of attached monitors.
            if (User32Direct.INSTANCE.GetMonitorInfoW(hMonitor, mi) != 0) {
                WinDef.RECT r = mi.rcMonitor;
                // RECT stores edges while Rectangle wants a size. A monitor spanning left -1920 to
                // 0 and top 0 to 1080 becomes x -1920, y 0, width 1920, height 1080.
                result.add(new MonitorInfo(new Rectangle(r.left, r.top, r.right - r.left, r.bottom - r.top)));
            }
            return 1; // continue
        }, null);

        return result;
    }
}
