package com.valnetix.screenblock.capture;

import com.sun.jna.Callback;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

class WindowsWindowList {
    interface WindowEnumProc extends Callback {
        boolean callback(WinDef.HWND hwnd, Pointer data);
    }

    // Direct user32 bindings for window enumeration; the W (UTF-16) forms are chosen by the options.
    interface User32Direct extends StdCallLibrary {
        User32Direct INSTANCE = Native.load("user32", User32Direct.class, W32APIOptions.DEFAULT_OPTIONS);

        boolean EnumWindows(WindowEnumProc lpEnumFunc, Pointer data);
        boolean IsWindowVisible(WinDef.HWND hwnd);
        int GetWindowText(WinDef.HWND hwnd, char[] text, int maxCount);
        boolean GetWindowRect(WinDef.HWND hwnd, WinDef.RECT rect);
    }

    /**
     * Lists the visible top-level windows that have a title.
     */
    static List<WindowInfo> enumerate() {
        List<WindowInfo> result = new ArrayList<>();

        // The callback runs synchronously inside EnumWindows, so result is complete when it returns.
        User32Direct.INSTANCE.EnumWindows((hwnd, data) -> {
            if (User32Direct.INSTANCE.IsWindowVisible(hwnd)) {
                char[] text = new char[512];
                String title = new String(text, 0, User32Direct.INSTANCE.GetWindowText(hwnd, text, text.length));
                if (!title.isEmpty()) {
                    WinDef.RECT r = new WinDef.RECT();
                    User32Direct.INSTANCE.GetWindowRect(hwnd, r);
                    result.add(new WindowInfo(Pointer.nativeValue(hwnd.getPointer()), title,
                            new Rectangle(r.left, r.top, r.right - r.left, r.bottom - r.top)));
                }
            }
            return true; // continue
        }, null);

        return result;
    }
}
