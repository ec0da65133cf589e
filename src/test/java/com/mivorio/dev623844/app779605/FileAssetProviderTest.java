/*
 * Tests that reach FileAssetProvider only through the application's ContentResolver, as a
 * receiving app would. They cover the metadata columns of a query, the bytes of an opened stream
 * and the error for a missing asset. Every expected value is read directly from the AssetManager.
 */
package com.mivorio.dev623844.app779605;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** The provider as an app that receives a shared photo reaches it: through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The provider authority followed by a slash; the rest of the URI is an asset path.
     */
    private static final String BASE = "content://com.mivorio.dev623844.app779605.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads an asset's full content directly, to serve as the expected value.
     */
    private static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void queryGivesNameSizeAndType() throws Exception {
        String path = PhotoIndexTest.PHOTOS + "tower.jpg";
        // A null projection asks for the provider's default columns.
        try (Cursor cursor = resolver.query(Uri.parse(BASE + path), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("tower.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // The reported size must equal the asset's real byte length.
            assertEquals(asset(path).length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            // mime_type is looked up by name, since OpenableColumns defines no such column.
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
        }
    }

    @Test
    public void openingGivesTheAssetsBytes() throws Exception {
        String path = PhotoIndexTest.PHOTOS + "harbour.jpg";
        try (InputStream in = resolver.openInputStream(Uri.parse(BASE + path))) {
            assertArrayEquals(asset(path), in.readAllBytes());
        }
    }

    @Test
    public void aMissingAssetIsReportedWithTheLocalizedMessage() {
        // This path matches no bundled asset.
        Uri missing = Uri.parse(BASE + "no/such.jpg");
        try {
            resolver.openInputStream(missing);
            // Reaching fail means no exception was thrown.
            fail();
        } catch (FileNotFoundException e) {
            // The message must be exactly "Unable to open " followed by the full URI.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
