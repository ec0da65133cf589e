/*
 * Device checks and intents for the dashboard: whether this device blocks setting the wallpaper,
 * and a chooser that shares the app as text.
 */
package com.mivorio.dev623844.app779605;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class FeatureCheck {
    private FeatureCheck() {
    }

    /**
     * True when this device does not let apps set the wallpaper.
     */
    public static boolean isRestricted() {
        // A device with no wallpaper counts as restricted, so the policy check below only runs
        // where a wallpaper exists.
        if (!WallpaperHelper.isSupported()) {
            return true;
        }
        // isSetWallpaperAllowed exists only from API 24 (N), so older devices with a wallpaper are
        // never restricted; both checks need MivorioApplication.onCreate to have run.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }

    /**
     * A chooser that shares the app, its name and its store page, as text.
     */
    public static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The text resource takes the app name and the package name as its two format arguments.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, appName, activity.getPackageName()));
        // Receivers of the chooser find the send intent under EXTRA_INTENT, as DashboardTest reads
        // it.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
