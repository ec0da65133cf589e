/*
 * Tests of when InterstitialHelperBase runs its action for each ActionTiming value, using a
 * scripted subclass whose timing and load result are fixed per case, plus a test of unregistering
 * the shared audio receiver. Events are recorded in order, so each assertion compares the whole
 * sequence.
 */
package com.mivorio.dev623844.app779605;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /** An interstitial whose timing and load result the test sets; it records when the action runs. */
    private static final class ScriptedInterstitial extends InterstitialHelperBase {
        /**
         * Appended to by load, by the action and by the test's own "shown" marker.
         */
        final List<String> events = new ArrayList<>();
        final int timing;
        final boolean loads;

        /**
         * timing is returned by getState, and loads drives isAvailable, canShowFrom, load and
         * isReady.
         */
        ScriptedInterstitial(int timing, boolean loads) {
            this.timing = timing;
            this.loads = loads;
        }

        /**
         * The action only records "action", so its place in events shows when show ran it.
         */
        void show() {
            show(() -> events.add("action"));
        }

        @Override protected boolean isAvailable() { return loads; }
        @Override protected int getState() { return timing; }
        @Override protected boolean canShowFrom(android.app.Activity activity) { return loads; }
        @Override protected void loadAd() { }
        /**
         * load records "load", so the sequence shows whether the action ran before or after
         * loading.
         */
        @Override protected boolean load() { events.add("load"); return loads; }
        @Override protected boolean isReady() { return loads; }
    }

    /**
     * Shows the ad, marks the return of show with "shown", reports a finish or a failure, then a
     * second finish; that extra finish checks the action never runs twice.
     */
    private static List<String> run(int timing, boolean loads, boolean failAfterShow) {
        ScriptedInterstitial ad = new ScriptedInterstitial(timing, loads);
        ad.show();
        ad.events.add("shown");
        if (failAfterShow) ad.onFailed(); else ad.onShowFinished();
        ad.onShowFinished();
        return ad.events;
    }

    @Test
    public void actionRunsOnceAtTheMomentItsTimingSelects() {
        // BEFORE_SHOW runs the action before loading, ON_SHOW right after loading, AFTER_SHOW at
        // the finish callback, and AFTER_SHOW_OR_FAILURE on a failure as well.
        assertEquals(List.of("action", "load", "shown"), run(ActionTiming.BEFORE_SHOW, true, false));
        assertEquals(List.of("load", "action", "shown"), run(ActionTiming.ON_SHOW, true, false));
        assertEquals(List.of("load", "shown", "action"), run(ActionTiming.AFTER_SHOW, true, false));
        assertEquals(List.of("load", "shown", "action"), run(ActionTiming.AFTER_SHOW_OR_FAILURE, true, true));
    }

    @Test
    public void aFailedShowRunsTheActionOnlyForAfterShowOrFailure() {
        ScriptedInterstitial ad = new ScriptedInterstitial(ActionTiming.AFTER_SHOW, true);
        ad.show();
        ad.onFailed();
        // AFTER_SHOW ignores a failure, so only the load is recorded.
        assertEquals(List.of("load"), ad.events);
    }

    @Test
    public void whenNoAdLoadsTheActionRunsAtOnce() {
        for (int timing : new int[] {ActionTiming.ON_SHOW, ActionTiming.AFTER_SHOW, ActionTiming.AFTER_SHOW_OR_FAILURE}) {
            // With loads false, every timing runs the action right after the failed load, inside
            // show, and the later failure and finish add nothing.
            assertEquals(List.of("load", "action", "shown"), run(timing, false, true));
        }
    }

    @Test
    public void unregisteringTheAudioReceiverStopsItsBroadcasts() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // The base keeps the manager and the receiver in static fields, which the test sets
        // directly.
        InterstitialHelperBase.localBroadcastManager = manager;
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        manager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter("audio"));

        InterstitialHelperBase.unregisterAudioReceiver();
        // Unregistering must also clear the static field.
        assertNull(InterstitialHelperBase.audioReceiver);
        // sendBroadcast returns false when no receiver matches, which proves the receiver was
        // removed.
        assertFalse(manager.sendBroadcast(new android.content.Intent("audio")));
    }
}
