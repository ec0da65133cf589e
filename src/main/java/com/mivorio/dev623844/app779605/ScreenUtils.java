/*
 * Grid sizing helpers: whether column counts adapt to width, and the width that column counts are
 * based on.
 */
package com.mivorio.dev623844.app779605;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Grids take more columns when they are wider than the reference width.
     */
    public static boolean shouldAdaptColumns(Context context) {
        // Always true, so column adaptation applies on every device.
        return true;
    }

    /**
     * The width a grid's span count is laid out for: the screen's shorter side.
     */
    public static int getColumnReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side gives the same reference in both orientations: a 1080x1920 screen
        // yields 1080 either way.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
