/*
 * Content provider that serves files from the application's assets, taking the URI path without
 * its leading slash as the asset name. query returns one metadata row, and the two open methods
 * return the asset's descriptor. Failures in the open methods become a FileNotFoundException
 * carrying a localized message. Every asset is reported as image/jpeg, and inserts, updates and
 * deletes change nothing.
 */
package com.mivorio.dev623844.app779605;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    public FileAssetProvider() {
    }

    @Override
    public boolean onCreate() {
        // Fetched once here; query and both open methods read assets through it.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // For path /img/a.jpg the asset name is img/a.jpg. The projection, selection and sort
        // arguments are not used.
        String file = uri.getPath().substring(1);

        long size = 0;
        if (file != null) {
            try {
                // Any IOException leaves size at 0, such as a missing asset or one stored
                // compressed, which openFd cannot open.
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(file);
                if (assetFileDescriptor != null) {
                    try {
                        size = assetFileDescriptor.getLength();
                    } finally {
                        // Only the length is needed, so the descriptor is closed right away.
                        assetFileDescriptor.close();
                    }
                }
            } catch (IOException ignored) {
            }
        }

        // A size of 0 drops the SIZE column, so clients see no size rather than zero. The row
        // below must use the same condition so it matches this column layout.
        String[] columns = size == 0
                ? new String[]{
                        OpenableColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.DATA
                }
                : new String[]{
                        OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE,
                        MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.DATA
                };

        MatrixCursor matrixCursor = new MatrixCursor(columns);
        // Display name and data both hold the last path segment, a.jpg in the example above, not a
        // filesystem path.
        matrixCursor.addRow(size == 0
            ? new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()
            }
            : new Object[]{
                uri.getLastPathSegment(),
                size,
                "image/jpeg",
                uri.getLastPathSegment()
            }
            );
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Overrides the default that would route through openFile, so reads return the asset's
     * descriptor directly.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String file = uri.getPath().substring(1);
        if (file != null) {
            try {
                return assetManager.openFd(file);
            } catch (IOException e) {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored, and the same asset is returned as openAssetFile
        // gives.
        String file = uri.getPath().substring(1);
        if (file != null) {
            try {
                return assetManager.openFd(file);
            } catch (IOException e) {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    private static String buildErrorMessage(Uri uri) {
        // Uses the application singleton for the localized string, so MivorioApplication must
        // already be created.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
