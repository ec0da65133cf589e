/*
 * Wallpaper capability checks and the launch of the system wallpaper picker; the checks use
 * MivorioApplication's context, so they need no activity.
 */
package com.mivorio.dev623844.app779605;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/**
 * The system wallpaper picker, for when no app takes a photo through the "set as" chooser.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Whether this device has a wallpaper at all.
     */
    public static boolean isSupported() {
        // isWallpaperSupported exists only from API 23 (M), so earlier devices are taken to have a
        // wallpaper.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }

    /**
     * Whether an activity can pick a wallpaper.
     */
    public static boolean isAvailable() {
        // resolveActivity gives null when no installed activity handles ACTION_SET_WALLPAPER;
        // launch should follow only a true result, since startActivity throws
        // ActivityNotFoundException otherwise.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
