/*
 * Starts activities through one shared interstitial: the launch becomes the Runnable action given
 * to show, so the interstitial's timing decides when the new screen opens.
 */
package com.mivorio.dev623844.app779605;

import android.app.Activity;
import android.content.Intent;

/**
 * Changes screen as the action of the interstitial, which decides when the action runs.
 */
public final class IntentLauncher {
    /**
     * One interstitial serves every launch and is created when the class is first used.
     */
    private static final InterstitialHelperBase interstitial = new InterstitialHelper();

    private IntentLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
