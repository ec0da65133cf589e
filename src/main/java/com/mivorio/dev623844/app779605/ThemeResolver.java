/*
 * Theme choice and up-button handling shared by MivorioActivity.
 */
package com.mivorio.dev623844.app779605;

import android.app.Activity;
import android.view.MenuItem;

public final class ThemeResolver {
    private ThemeResolver() {
    }

    /**
     * The style an activity runs with. No background image ships, so a detail screen gets the
     * no-image detail style.
     */
    public static int resolveTheme(Activity activity) {
        // Any Activity may be passed; activities that are not MivorioActivity, and screens that
        // are not detail screens, get AppTheme.
        if (activity instanceof MivorioActivity && ((MivorioActivity) activity).isDetailActivity()) {
            return R.style.DetailOverrides_UnpinnedNoImage;
        }
        return R.style.AppTheme;
    }

    /**
     * Handles the up button by returning to the screen below; false for any other item.
     */
    public static boolean handleOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to the screen below instead of navigating to a declared parent;
            // true marks the item as consumed.
            activity.finish();
            return true;
        }
        // false leaves the item to the caller's own handling, as the captions item is in
        // DashboardTest.
        return false;
    }
}
