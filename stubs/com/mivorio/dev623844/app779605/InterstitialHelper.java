/*
 * Each override answers false or does nothing; getState returns AFTER_SHOW.
 */
package com.mivorio.dev623844.app779605;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial. No ad network is part of this build: no ad is ever
 * loaded or ready, so show runs its action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected int getState() {
        return ActionTiming.AFTER_SHOW;
    }

    @Override
    protected boolean canShowFrom(Activity activity) {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean load() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }
}
