/*
 * Robolectric tests of the gallery screen Gallery211544: a decoded thumbnail for each index file,
 * a tap opening the pager, the long-press menu's set-as-wallpaper flow with its storage
 * permission, the direct wallpaper fallback with a single toast, and sharing through
 * FileAssetProvider. Glide decodes on its own threads, so the thumbnail test polls the main looper
 * with idleUntil.
 */
package com.mivorio.dev623844.app779605;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * Asset folder of the gallery's photos; FileAssetProviderTest builds its URIs from it too.
     */
    static final String PHOTOS = "Gallery211544/gallery_779605_623844_211544/";

    /** Runs the main looper until done holds; Glide decodes on its own threads meanwhile. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Twenty seconds in all; the loop fails with "timed out" instead of hanging if no decode
        // ever arrives.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Results posted to the main looper run only when Robolectric idles it.
            shadowOf(Looper.getMainLooper()).idle();
            // A short sleep gives Glide's threads time between checks.
            Thread.sleep(5);
        }
    }

    /**
     * A fresh activity for each test, fully created, started and resumed.
     */
    private final Gallery211544 activity = Robolectric.buildActivity(Gallery211544.class).setup().get();
    private final RecyclerView recycler = activity.findViewById(R.id.recycler);

    private RecyclerView.ViewHolder cell(int position) {
        // Null for positions that are not laid out.
        return recycler.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void gridShowsOneDecodedSquareThumbnailPerIndexFile() throws Exception {
        int count = activity.getResources().getStringArray(R.array.Gallery211544_photo_index_files).length;
        // One grid cell for each entry of the index-files array.
        assertEquals(count, recycler.getAdapter().getItemCount());
        // Waits until every cell's thumbnail has a drawable.
        idleUntil(() -> {
            for (int i = 0; i < count; i++) {
                if (((ImageView) cell(i).itemView.findViewById(R.id.thumbnail)).getDrawable() == null) return false;
            }
            return true;
        });
        for (int i = 0; i < count; i++) {
            ImageView thumbnail = cell(i).itemView.findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // Thumbnails are decoded 96 pixels wide in ARGB_8888, and their views are laid out
            // square.
            assertEquals(96, bitmap.getWidth());
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            assertTrue(thumbnail.getWidth() > 0);
            assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
            // 4dp of spacing at mdpi: 2px on each side of a cell.
            assertEquals(2, recycler.getLayoutManager().getLeftDecorationWidth(cell(i).itemView));
        }
    }

    @Test
    public void tapOpensThePagerAtThatPhoto() {
        // Tapping the third cell must open the pager activity at index 2.
        cell(2).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery211544_Content.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index_position", -1));
    }

    private MenuItem longPressItem(int position, int group) {
        // Builds the menu that a long press would, by calling the holder's onCreateContextMenu
        // directly.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        ((Gallery211544.PhotoAdapter.PhotoViewHolder) cell(position)).onCreateContextMenu(menu, cell(position).itemView, null);
        for (int i = 0; i < menu.size(); i++) {
            // Items are found by group id: in the tests below, group 1 leads to the wallpaper flow
            // and group 3 to sharing.
            if (menu.getItem(i).getGroupId() == group) return menu.getItem(i);
        }
        // Fails the test when the menu has no item in that group.
        throw new AssertionError("no item in group " + group);
    }

    @Test
    public void setAsWallpaperAsksForStorageThenExportsAndOffersSetAs() throws Exception {
        // The second photo's group 1 item, picked while storage permission is not yet granted.
        activity.onContextItemSelected(longPressItem(1, 1));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The same request code is passed back to onRequestPermissionsResult below.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED, and the shadow grant above makes
        // later permission checks agree.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});

        // The photo is exported as wallpaper.jpg in a folder under the public Pictures directory.
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "City Wallpapers/wallpaper.jpg");
        // Position 1 is tower.jpg, and the exported file must be a byte-for-byte copy.
        try (InputStream asset = activity.getAssets().open(PHOTOS + "tower.jpg")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(exported.toPath()));
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The set-as intent is ACTION_ATTACH_DATA inside a chooser and carries a data URI.
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertNotNull(setAs.getData());
        // The export is also inserted into MediaStore with its file path in DATA.
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(exported.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void withNoSetAsAppThePhotoGoesStraightToTheWallpaperAndTheChangeIsToastedOnce() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes intents resolve only against registered activities, so no app is
        // found to take the photo.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.onContextItemSelected(longPressItem(0, 1));
        // With no set-as app, the photo is written straight to the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts are sent, yet the screen must toast only once.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheProviderUriOfThePhoto() {
        // Group 3 on the first photo, harbour.jpg.
        activity.onContextItemSelected(longPressItem(0, 3));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is the provider URI of the asset path, the form FileAssetProviderTest opens.
        assertEquals("content://com.mivorio.dev623844.app779605.provider.FileAssetProvider/" + PHOTOS + "harbour.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
