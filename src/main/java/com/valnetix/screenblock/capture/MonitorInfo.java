/*
 * Record wrapping one monitor's bounds rectangle, built by MonitorList.enumerate.
 */
package com.valnetix.screenblock.capture;

import java.awt.Rectangle;

public record MonitorInfo(Rectangle bounds) {}
