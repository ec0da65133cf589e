/*
 * Drives the photo detail screen, Gallery211544_Content, under Robolectric. open builds and sets
 * up the activity with an "index_position" extra and stores it in the shared controller and
 * activity fields, so every test calls it first. The helpers reach pages through the pager
 * adapter's fragments, pass menu choices straight to the activity's handlers, and read what the
 * activity started from Robolectric's queue. The tests use them to check page content, caption
 * toggling, wallpaper export, sharing, the up button and how the photo view sizes itself.
 */
package com.mivorio.dev623844.app779605;

import static com.mivorio.dev623844.app779605.PhotoIndexTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    /**
     * Both fields are set by open; the rotation test replaces activity with the recreated one, and
     * the helpers always read the current field.
     */
    private ActivityController<Gallery211544_Content> controller;
    private Gallery211544_Content activity;

    private void open(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        // setup() runs the activity through create, start and resume before any helper looks at
        // its pages.
        controller = Robolectric.buildActivity(Gallery211544_Content.class, intent).setup();
        activity = controller.get();
    }

    private View page(int index) {
        // Goes through the adapter's fragment, so pages other than the current one (page 1 or 2
        // while page 0 is shown) can be checked.
        return activity.pagerAdapter.getPageFragment(index).getView();
    }

    private TextView caption(int index) {
        return page(index).findViewById(R.id.photo_caption);
    }

    private void select(int itemId) {
        // Calls the handler directly with a bare fake item that carries only the id, so no
        // inflated or visible menu is needed.
        activity.onOptionsItemSelected(new RoboMenuItem(itemId));
    }

    private Intent sharedIntent() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next start, and the checks read the intent wrapped in its EXTRA_INTENT; with nothing
        // started this throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private MenuItem longPressItem(int group) {
        // Builds the long-press menu of the current page's photo and returns the first item in the
        // group; the tests use group 1 for the wallpaper export and group 3 for sharing.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        page(activity.pager.getCurrentItem()).findViewById(R.id.photo).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) return menu.getItem(i);
        }
        throw new AssertionError("no item in group " + group);
    }

    @Test
    public void opensAtTheGivenPhotoAndSwipesToTheNext() throws Exception {
        open(1);
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("Tower", ((TextView) page(1).findViewById(R.id.photo_title)).getText().toString());
        assertEquals("The old tower, taller than wide", caption(1).getText().toString());
        ImageView photo = page(1).findViewById(R.id.photo);
        // The drawable may not be set when the page is, so idleUntil gets a condition on it before
        // the bitmap width is read; Tower's bitmap is expected 180 pixels wide.
        idleUntil(() -> photo.getDrawable() != null);
        assertEquals(180, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // A page whose caption state went stale is refreshed by the page listener.
        activity.pagerAdapter.getPageFragment(2).setCaptionsVisible(false, false);
        // Switching pages must set page 2's captions back to visible, because captions were never
        // turned off for the screen.
        activity.pager.setCurrentItem(2);
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(View.VISIBLE, caption(2).getVisibility());
    }

    @Test
    public void captionsToggleAnimatesTheCurrentPageOnlyAndSurvivesRotation() {
        open(0);
        // Toggling from the default hides captions on every page, but only page 0, the current
        // one, gets an animation; page 1 is hidden without one.
        select(R.id.captions);
        assertEquals(View.GONE, caption(0).getVisibility());
        assertNotNull(caption(0).getAnimation());
        assertEquals(View.GONE, caption(1).getVisibility());
        assertNull(caption(1).getAnimation());

        // A jump without smooth scroll must still find page 2 hidden, so the hidden state reaches
        // pages that were not current when it was toggled.
        activity.pager.setCurrentItem(2, false);
        assertEquals(View.GONE, caption(2).getVisibility());

        // The hidden state must outlive recreate(); a second toggle then brings captions back on
        // whichever page is current.
        activity = controller.recreate().get();
        assertEquals(View.GONE, caption(activity.pager.getCurrentItem()).getVisibility());
        select(R.id.captions);
        assertEquals(View.VISIBLE, caption(activity.pager.getCurrentItem()).getVisibility());
    }

    @Test
    public void setAsWallpaperFromTheMenusExportsTheCurrentPhoto() {
        open(2);
        // Granting storage first skips both the rationale and the permission request, so the
        // export runs at once.
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        select(R.id.set_as_wallpaper);
        Intent setAs = sharedIntent();
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Each export makes one insert into the content resolver: the menu makes the first and the
        // group 1 long-press item the second, whose _data path the last check reads.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());

        activity.onContextItemSelected(longPressItem(1));
        assertEquals(Intent.ACTION_ATTACH_DATA, sharedIntent().getAction());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().get(1)
                .getContentValues().getAsString("_data").endsWith("City Wallpapers/wallpaper1.jpg"));
    }

    @Test
    public void theRationaleDialogsPositiveButtonAsksForStorage() {
        open(0);
        // With the rationale flag set and the permission not granted, choosing the wallpaper item
        // must show a dialog and request nothing yet.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        select(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted before request code 2 is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheSystemPickerOpens() {
        open(0);
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName picker = new ComponentName("android", "Picker");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, filter);
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents that
        // no registered activity resolves, so only the SET_WALLPAPER picker can start, and the
        // test expects the activity to fall back to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        select(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void shareFromTheMenusSendsTheCurrentPhoto() {
        open(1);
        // Index 1 is tower.jpg; its stream uri is the file provider authority, then the
        // PhotoIndexTest.PHOTOS path, then the file name, and both the menu and long-press item 3
        // must send it.
        String uri = "content://com.mivorio.dev623844.app779605.provider.FileAssetProvider/" + PhotoIndexTest.PHOTOS + "tower.jpg";
        select(R.id.share);
        assertEquals(uri, sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM).toString());
        activity.onContextItemSelected(longPressItem(3));
        Intent send = sharedIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void runsPinnedWithAnUpButtonBack() {
        open(0);
        // The theme is read through ReflectionHelpers and must be the pinned no-image style; the
        // action bar must carry the home-as-up flag, and choosing home must finish the activity.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) ReflectionHelpers.callInstanceMethod(activity, "getThemeResId"));
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        select(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whereWallpapersAreNotAllowedTheMenuOffersNone() {
        // The shadow's flag is set before open, so the options menu is built without the wallpaper
        // item while the captions item stays.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        open(0);
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.captions));
    }

    @Test
    public void aspectRatioImageViewFitsWideAndTallPhotosWithinThePage() {
        open(0);
        View page = activity.getLayoutInflater().inflate(R.layout.photo_page, null);
        ImageView photo = page.findViewById(R.id.photo);
        // Each row holds the bitmap width and height, then the expected measured width and height
        // in a 400 by 300 page. The wide 320x180 photo fills the width: 400 x 180 / 320 = 225. The
        // tall 180x320 photo fills the height: 300 x 180 / 320 = 168.75, expected as 169.
        int[][] sizes = {{320, 180, 400, 225}, {180, 320, 169, 300}};
        for (int[] size : sizes) {
            photo.setImageDrawable(new BitmapDrawable(null, Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888)));
            page.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
            assertEquals(size[2], photo.getMeasuredWidth());
            assertEquals(size[3], photo.getMeasuredHeight());
        }

        // A bounding ancestor id that no ancestor has leaves the bounds as given, up to the window root.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, "3")
                .addAttribute(R.attr.parentId, "@id/share").addAttribute(R.attr.widthRatio, "0.5").build();
        // Built in code with adjust 3, widthRatio 0.5 and a parentId pointing at the share item's
        // id.
        AspectRatioImageView unmatched = new AspectRatioImageView(activity, attrs);
        unmatched.setImageDrawable(new BitmapDrawable(null, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888)));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(unmatched);
        // The view is added to the content frame first, so it has ancestors to search up to the
        // root; under exact 400 by 300 bounds its measured width must stay 400.
        unmatched.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        assertEquals(400, unmatched.getMeasuredWidth());
    }
}
