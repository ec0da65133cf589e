/*
 * Shows a grid of bundled photo thumbnails and lets the user open a photo, share it, or set it as
 * wallpaper. PhotoAdapter builds one cell per entry of the thumbnail name array, and its holders
 * send taps to onItemClick and long-press menus to onContextItemSelected. The wallpaper path first
 * checks the storage permission, then setAsWallpaper copies the asset out through exportPhoto and
 * hands a MediaStore URI to a chooser, or writes the asset stream straight to WallpaperManager.
 * wallpaperPending links a direct write to WallpaperReceiver, which shows the success toast once
 * the system reports the change. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.mivorio.dev623844.app779605;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery211544 extends MivorioActivity implements ItemClickListener {
    int themeId = -1;

    /**
     * The wallpaperPending flag is shared between the direct WallpaperManager writes and
     * WallpaperReceiver; it is true only between a write attempt and the next wallpaper-changed
     * broadcast.
     */
    private int lastIndex = -1;
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * These flags are computed once per process and shared by every instance and view holder; they
     * decide which context menu entries exist at all.
     */
    private static boolean canSetWallpaper = !FeatureCheck.isRestricted();
    private static boolean canShare = true;

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutMode = 1;

    int permissionRequestCode;

    private Uri exportPhoto(int idx, boolean forWallpaper) {
        String assetFileName = getPhotoPath(idx);

        // An empty path from getPhotoPath means there is no asset to copy, so no URI is returned.
        if (assetFileName == "") {
            return null;
        }

        File outputFile = null;
        Uri outputUri = null;

        Uri assetUri = Uri.parse(assetFileName);
        if (assetUri == null) {
            return null;
        }

        String imageName = assetUri.getLastPathSegment();
        String imageExtension = imageName.substring(imageName.lastIndexOf("."));
        // For wallpaper the file is renamed to "wallpaper" and keeps the asset's extension, e.g.
        // "city.png" becomes "wallpaper.png". Otherwise the asset's own name is kept.
        if (forWallpaper) {
            if (imageName != null && !"".equals(imageName)) {
                imageExtension = imageName.substring(imageName.lastIndexOf("."));
                imageName = "wallpaper";
            } else {
                imageName = "wallpaper";
                imageExtension = ".jpg";
            }
        } else {
            if (imageName == null || "".equals(imageName)) {
                imageName = "image";
                imageExtension = ".jpg";
            }
        }

        File storageDir = null;
        // API 8 and newer use the public Pictures directory. Older versions build the same
        // location by hand, and both end in a "City Wallpapers" subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "City Wallpapers");
        } else {
            storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                    + File.separator + "City Wallpapers");
        }
        // The folder is created on first export so that uniqueFileUri and the copy have a
        // directory to write into.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        String imageFilePath = storageDir.getAbsolutePath();

        if (imageFilePath != null) {
            imageFilePath = uniqueFileUri(imageFilePath, imageName, imageExtension);
        }

        if (imageFilePath != null) {
            outputUri = Uri.parse(imageFilePath);

            if (outputUri != null) {
                outputFile = new File(outputUri.getPath());
            }
        }

        if (outputFile != null) {
            try {
                AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(assetFileName);
                copyAssetToFile(descriptor, outputFile);

                // The media scanner broadcast lets MediaStore index the new file. If no row exists
                // yet when setAsWallpaper looks, it inserts one itself.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                this.sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so the caller finds no file to register.
                outputFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        // The URI is returned even after a failed copy. setAsWallpaper only registers it when a
        // MediaStore row matches or the file exists.
        return outputUri;
    }

    private static String uniqueFileUri(String directoryPath, String fileName, String fileExtension) {
        String requestedName = fileName + fileExtension;
        File file = new File(directoryPath, requestedName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            requestedName = fileName + counter + fileExtension;
            file = new File(directoryPath, requestedName);
        }

        return "file://" + directoryPath + File.separator + requestedName;
    }

    /**
     * Streams the asset into outputFile in 8 KB chunks. Any read, write or close error is printed
     * and rethrown to exportPhoto, which deletes the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outputFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            int length;
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outputFile));

            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }

            // On success both streams are closed here and nulled, so the finally block does not
            // close them a second time.
            is.close();
            os.close();
            is = null;
            os = null;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Reached after an error in the copy. It closes whichever stream is still open, and a
            // close failure is rethrown in place of the original error.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path under the gallery folder, using the full-size name
     * array. The index must lie within that array, and it must line up entry for entry with the
     * thumbnail array that PhotoAdapter reads.
     */
    private String getPhotoPath(int idx) {
        String assetFileName = "";
        Resources resources = this.getResources();
        String[] photos = resources.getStringArray(R.array.Gallery211544_photo_files);
        if (photos[idx] != "") {
            assetFileName = "Gallery211544/gallery_779605_623844_211544/" + photos[idx];
        }

        return assetFileName;
    }

    /**
     * Tries three routes in order. Before Gingerbread, without helper support, it writes the asset
     * stream directly. Otherwise it exports the file and offers an ACTION_ATTACH_DATA chooser. If
     * no activity can take that chooser, it launches WallpaperHelper or, failing that, writes the
     * stream directly.
     */
    private void setAsWallpaper(int idx) {
        if (!canSetWallpaper)
            return;

        String assetPath;

        //on 2.2 or lower, when the helper is not supported, set the wallpaper directly
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSupported()) {
            assetPath = getPhotoPath(idx);
            if (assetPath != "") {
                try {
                    // The flag is set before the write so that the wallpaper-changed broadcast
                    // triggered by setStream finds it and shows the success toast.
                    wallpaperPending = true;

                    InputStream is = getResources().getAssets().open(assetPath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        wm.setStream(is);
                    } finally {
                        is.close();
                    }
                } catch (IOException ex) {
                    // The flag is cleared on failure, so a later wallpaper change made elsewhere
                    // does not show a success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        if (canSetWallpaper) {
            assetPath = getPhotoPath(idx);
            if (assetPath != "") {
                // canSetWallpaper is always true at this point, so the export is named
                // "wallpaper".
                Uri uri = exportPhoto(idx, canSetWallpaper);
                File file = new File(uri.getPath());

                Uri mediaUri = null;
                String filePath = file.getAbsolutePath();
                // Looks up an existing MediaStore row whose DATA column equals the exported file
                // path, so the same image is not inserted twice.
                Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { BaseColumns._ID }, MediaStore.Images.Media.DATA + "=? ",
                        new String[] { filePath }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                    mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    mediaUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null)
                    cursor.close();
                // Without a content URI there is nothing to offer to other apps, so the method
                // stops without a message.
                if (mediaUri == null)
                    return;

                // ACTION_ATTACH_DATA lets the user pick an app that uses the image, such as a
                // wallpaper or contact photo setter. The grant flags let the chosen app open the
                // MediaStore URI.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                //attach photo
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent
                        .createChooser(intent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooserIntent);
                }
                catch (ActivityNotFoundException e) {
                    // The fallback runs only when no activity handles the chooser. A successful
                    // direct write returns early, while a failed one shows the error toast.
                    if (WallpaperHelper.isAvailable())
                        WallpaperHelper.launch(this);
                    else {
                        try {
                            if (assetPath != "") {
                                try {
                                    wallpaperPending = true;

                                    InputStream is = getResources().getAssets().open(assetPath);
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    try {
                                        wm.setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                    return;
                                } catch (IOException ex) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException fallback) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity, which is looked up by name at run time, and passes the tapped
     * position as "index_position". If the class cannot be found, the tap is ignored.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = null;
        try {
            Class intentClass = Class.forName("com.mivorio.dev623844.app779605.Gallery211544_Content");
            intent = new Intent(this, intentClass);
        }
        catch (ClassNotFoundException e) {
            return;
        }

        // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
        // copy on each tap.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", position);
        IntentLauncher.start(this, intent);
    }

    @Override
    protected boolean useDynamicTheme() {
        return false;
    }

    private int pendingItemId;

    @Override
    public String[] getActivities() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery211544_activity_title);
    }

    private static MivorioActivity.MenuHelper helper = new MivorioActivity.MenuHelper();

    @Override
    protected boolean createMenu() {
        return helper.prepare(this, "none");
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Runs the base ad loading, then fills this layout's contentAdLayout container. onCreate also
     * loads into the same container.
     */
    @Override
    public void loadAds() {
        super.loadAds();

        LinearLayout adWrapperLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adWrapperLayout);
    }

    /**
     * The item id is the adapter position of the long-pressed cell, and the group id selects the
     * action, as added in PhotoViewHolder.onCreateContextMenu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int idx = item.getItemId();
        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition gives when the holder had no
        // bound position. Such items go to the base class.
        if (idx == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: //set as wallpaper
                if (canSetWallpaper) {
                    // Request code 2 and the position are saved first, so
                    // onRequestPermissionsResult can resume the wallpaper action for the same
                    // photo after the user answers.
                    permissionRequestCode = 2;
                    pendingItemId = idx;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a rationale should be shown, a dialog explains the
                        // need. Only its OK button triggers the actual permission request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery211544.this, new String[] {
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                        default:
                                            break;
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(getString(R.string.file_save_permission_request))
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener);
                            builder.create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }
                    } else {
                        setAsWallpaper(idx);
                    }
                }
                break;

            case 2: //copy

                break;

            // Shares the asset through a content URI served by the app's asset provider, with the
            // asset path appended. Other apps read the image from that provider and never receive
            // a file path.
            case 3: //share
                if (canShare) {
                    Intent result = null;
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/jpeg");
                    String assetFileName = getPhotoPath(idx);
                    if (assetFileName != "") {
                        i.putExtra(Intent.EXTRA_STREAM, Uri
                                .parse("content://com.mivorio.dev623844.app779605.provider.FileAssetProvider/"
                                + assetFileName));
                        result = Intent.createChooser(i, getString(R.string.share_using));
                    }
                    // If there is no asset name, there is no chooser, so the code falls through to
                    // break and still reports the item as handled.
                    if (result != null) {
                        startActivity(result);
                        return true;
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for system wallpaper changes for the life of the activity. This is paired with
        // the unregister in onDestroy.
        IntentFilter wallpaperFilter = new IntentFilter();
        wallpaperFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, wallpaperFilter);

        // The theme is resolved only if no value was set before onCreate, so a preset themeId is
        // kept.
        if (themeId == -1)
            themeId = ThemeResolver.resolveTheme(this);

        setupLayout();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Cells are a third of the shorter screen side. On a 1000x1920 portrait display that
            // gives min(333, 640) = 333 px.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // round the column count up so the columns fill the whole width
            spanCount = display.getWidth() / columnWidth;
            // The integer division can leave a gap. Continuing the example, 1000 / 333 = 3, but
            // 3.003 is larger, so spanCount becomes 4.
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount++;
            }
            // Recomputing the width shares the screen exactly among the spans. In the example,
            // 1000 / 4 = 250 px per square thumbnail.
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // The final column width becomes each holder's square thumbnail size, and this
            // activity receives the item taps.
            adapter = new PhotoAdapter(this, columnWidth, this);

            // Spacing is added only in grid mode, and layoutMode is always 1 as declared.
            if (layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }

        LinearLayout adWrapperLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adWrapperLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate. Skipping this would leak the receiver
        // when the activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the wallpaper action for the position stored in
                    // onContextItemSelected before the request. A denied permission just drops it.
                    setAsWallpaper(pendingItemId);
                }

                break;

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reacts to every wallpaper change, but shows the toast only when one of this activity's
     * direct writes set wallpaperPending. It then clears the flag so the toast appears once.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square cell per entry of the thumbnail name array, loading images through the
     * shared ImageLoader. The item count comes from that array, so getPhotoPath relies on the
     * full-size array having the same order and length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ItemClickListener itemClickListener;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private int thumbnailSize;
        Resources resources;
        String[] fileNames;
        /**
         * This holds the thumbnail names, while the activity's getPhotoPath uses the separate
         * full-size name array for the same positions.
         */
        int fileListResId = R.array.Gallery211544_photo_index_files;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(fileListResId);
            this.thumbnailSize = thumbnailSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int idx) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if ((photoHolder == null) || (photoHolder.thumbnail == null)) {
                return;
            }

            String assetFileName = "Gallery211544/gallery_779605_623844_211544/" + fileNames[idx];
            ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, assetFileName);
            // The tag records which asset this recycled view was last asked to show.
            photoHolder.thumbnail.setTag(assetFileName);

            // A cached drawable is applied at once and the tag is cleared. When the loader returns
            // null, the view is left to the task passed in.
            BitmapDrawable drawable = imageLoader.getDrawable(assetFileName, task);
            if (drawable != null) {
                photoHolder.thumbnail.setImageDrawable(drawable);
                photoHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // The cell is inflated against the parent for correct layout params but not attached,
            // since RecyclerView adds the view itself.
            View v = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbnailSize, itemClickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            /**
             * Context menu support is registered only when at least one of the wallpaper or share
             * actions is enabled. Otherwise a long press opens no menu.
             */
            public PhotoViewHolder(View v, int thumbnailSize, ItemClickListener clickListener) {
                super(v);
                this.clickListener = clickListener;
                v.setOnClickListener(this);
                if (canSetWallpaper || canShare)
                    v.setOnCreateContextMenuListener(this);

                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The thumbnail is forced to a square of the computed column width, so every
                    // row has the same height.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position can be -1 if the holder is no longer bound, and it is passed on
                    // unchecked.
                    int position = this.getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each action uses its group id as the action code and the adapter position as the
                // item id, matching the switch in onContextItemSelected.
                int idx = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper)
                    menu.add(1, idx, 0, R.string.photo_context_menu_wallpaper);
                if (canShare)
                    menu.add(3, idx, 0, R.string.photo_context_menu_share);
            }
        }
    }
}
