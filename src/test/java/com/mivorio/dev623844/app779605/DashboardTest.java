/*
 * Robolectric tests of the dashboard: the screen list and its tap, the share menu item, hiding the
 * action bar, and the column count on narrow and wide screens. Each test builds a fresh
 * MainActivity through its full lifecycle and reads the grid at R.id.recycler.
 */
package com.mivorio.dev623844.app779605;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Dashboard variant with both hooks flipped, used only to check that the action bar hides.
     */
    public static class HiddenBarDashboard extends DashboardActivity {
        @Override
        protected boolean shouldHideActionBar() {
            return true;
        }

        @Override
        protected boolean shouldShowContentAd() {
            return false;
        }
    }

    /**
     * JUnit makes a new test instance per method, so each test gets its own activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final RecyclerView grid = activity.findViewById(R.id.recycler);

    private int spanCount() {
        // Idling the main looper runs pending layout and posted work, so the span count read here
        // reflects any change made after the grid was attached.
        shadowOf(Looper.getMainLooper()).idle();
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    @Test
    public void listsThePhotoIndexAndOpensItWhenTapped() {
        // Exactly one entry is expected: the screen list holds only the gallery.
        assertEquals(1, grid.getAdapter().getItemCount());
        TextView entry = (TextView) grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("City Photos", entry.getText().toString());
        // The started activity is read straight after the click, so the launch through
        // IntentLauncher must happen synchronously in the test build.
        entry.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery211544.class.getName(), next.getComponent().getClassName());
        // A second read returning null proves that the tap started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareItemSharesTheAppAndOtherItemsAreLeftToTheirOwners() {
        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.share).isVisible());
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        // The share item starts a chooser, and the send intent itself sits in its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("City Wallpapers: https://play.google.com/store/apps/details?id=com.mivorio.dev623844.app779605",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // The captions item is left unhandled here and must not finish the screen, as the up
        // button would.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void actionBarHiddenWhenTheDashboardAsks() {
        HiddenBarDashboard hidden = Robolectric.buildActivity(HiddenBarDashboard.class).setup().get();
        assertFalse(hidden.getSupportActionBar().isShowing());
    }

    @Test
    public void portraitGridKeepsItsColumns() {
        // The default qualifiers give a narrow portrait screen, where the base two columns stay.
        assertEquals(2, spanCount());
    }

    @Test
    @Config(qualifiers = "w640dp-h320dp")
    public void wideGridTakesMoreColumnsOnceEvenWhenAttachedAgain() {
        // At 640dp wide the grid goes from 2 to 4 columns.
        assertEquals(4, spanCount());
        ViewGroup parent = (ViewGroup) grid.getParent();
        parent.removeView(grid);
        // Detaching and attaching again must not adapt a second time: the count stays 4 instead of
        // doubling to 8.
        parent.addView(grid);
        assertEquals(4, spanCount());
    }
}
