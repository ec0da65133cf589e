/*
 * Base for interstitial ad helpers: subclasses supply loading, readiness and a timing state from
 * getState, and show decides when the caller's action runs relative to the ad. The action waits in
 * pendingAction and runs before loading under BEFORE_SHOW, right after loading under ON_SHOW or
 * when load returns false, otherwise from onShowFinished (AFTER_SHOW or AFTER_SHOW_OR_FAILURE) or
 * onFailed (AFTER_SHOW_OR_FAILURE only). Static fields hold audio playback state, updated by a
 * local broadcast receiver.
 */
package com.mivorio.dev623844.app779605;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase
{
    protected abstract boolean isAvailable();

    protected abstract int getState();

    protected abstract boolean canShowFrom(Activity activity);

    protected void onDismissed()
    {
    }

    protected abstract void loadAd();

    boolean ready = true;
    private Runnable pendingAction;

    /**
     * Nulls the action after running it, so a later call on another path does nothing.
     */
    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected final void onShowFinished()
    {
        if (getState() == ActionTiming.AFTER_SHOW || getState() == ActionTiming.AFTER_SHOW_OR_FAILURE)
        {
            runPendingAction();
        }
        AdLoader.onInterstitialDone();
    }

    protected final void onFailed()
    {
        if (getState() == ActionTiming.AFTER_SHOW_OR_FAILURE)
        {
            runPendingAction();
        }
        AdLoader.onInterstitialDone();
    }

    /**
     * Each call replaces any earlier pending action; returns whether load reported the ad as
     * showing.
     */
    public final boolean show(Runnable action)
    {
        pendingAction = action;

        // Run the pending action up front when configured to run before the ad
        if (getState() == ActionTiming.BEFORE_SHOW)
        {
            runPendingAction();
            AdLoader.onInterstitialDone();
        }
        boolean showing = load();
        if (!showing || getState() == ActionTiming.ON_SHOW)
        {
            runPendingAction();
            AdLoader.onInterstitialDone();
        }

        return showing;
    }

    protected abstract boolean load();

    protected abstract boolean isReady();

    /**
     * For a matching broadcast, maps the state extra onto AudioService.State; only Paused acts,
     * storing the item when paused is set and then clearing that flag.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && "".equals(intent.getAction()))
            {
                String state = intent.getStringExtra("");
                switch (AudioService.State.valueOf(state))
                {
                    case Paused:
                        // Remember the paused item
                        if (paused)
                        {
                            pendingItem = intent.getParcelableExtra("");
                            paused = false;
                        }
                        break;
                    case Preparing:
                        break;
                    case Stopped:
                        break;
                    case Playing:
                        break;
                }
            }
        }
    }
    static Context appContext;
    static boolean paused;
    static AudioItem pendingItem;
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;

    /**
     * Logs the IllegalArgumentException thrown when the receiver was not registered, and nulls the
     * field either way so repeat calls do nothing.
     */
    static void unregisterAudioReceiver()
    {
        if (audioReceiver != null)
        {
            // unregister a listener for audio changes
            try
            {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            }
            catch (IllegalArgumentException e)
            {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            audioReceiver = null;
        }
    }
}
