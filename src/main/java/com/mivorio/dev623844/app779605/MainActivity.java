/*
 * The dashboard variant that keeps its action bar showing and asks for the content ad;
 * DashboardTest checks that the bar shows.
 */
package com.mivorio.dev623844.app779605;

/**
 * The launcher: the dashboard with its action bar and its content ad slot.
 */
public class MainActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }
}
