/*
 * Int codes that an interstitial's getState returns, choosing when the action passed to show runs;
 * the private constructor blocks instances.
 */
package com.mivorio.dev623844.app779605;

/**
 * When an interstitial runs the action handed to InterstitialHelperBase.show, compared with
 * getState.
 */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int ON_SHOW = 1;
    public static final int AFTER_SHOW = 2;
    public static final int AFTER_SHOW_OR_FAILURE = 3;

    private ActionTiming() {
    }
}
