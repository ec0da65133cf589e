/*
 * All methods are empty, and the private constructor blocks instances.
 */
package com.mivorio.dev623844.app779605;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's loader. No ad network is part of this build: it serves no ad, so
 * every ad slot stays empty and the screens' own content is untouched.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
    }

    public static void load(Activity activity, LinearLayout adLayout) {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdConfig.AdPosition position) {
    }

    public static void onActivityCreated() {
    }

    public static void onInterstitialDone() {
    }
}
