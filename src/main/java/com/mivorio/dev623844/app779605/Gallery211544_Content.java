/*
 * Shows the gallery's bundled photos in a swipeable pager and lets the user share the current
 * photo or apply it as wallpaper. The photo list is a string array resource, and both the path
 * helper and the pager adapter prefix each entry with the gallery's asset folder. Setting a
 * wallpaper goes from the storage permission check to setAsWallpaper, which copies the asset into
 * the public pictures folder, finds or creates its media store row and offers a "set as" chooser,
 * falling back to streaming the asset into WallpaperManager. Caption visibility is one
 * activity-wide flag, saved under "CaptionState" and pushed into page fragments on scroll,
 * selection and the menu toggle. wallpaperPending is set before direct WallpaperManager calls so
 * the registered wallpaper-changed receiver can show a success toast.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery211544_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Created in onCreate; the captions toggle reads live page fragments through its weak
	 * references.
	 */
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int pendingIndex = -1;
	/**
	 * When true, onCreate opens the page given by the launching intent's "index_position" extra.
	 */
	private boolean applyIntentIndex = true;
	/**
	 * Fixed when the activity is constructed; gates the wallpaper menu item, the context menu
	 * entry and setAsWallpaper itself.
	 */
	private boolean canSetWallpaper = !FeatureCheck.isRestricted();
	private boolean canShare = true;
	private boolean captionsAllowed = true;
	/**
	 * Static, so one helper is shared by every instance of this activity.
	 */
	private static MivorioActivity.SettingHelper sharedHelper = new MivorioActivity.SettingHelper();
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	/**
	 * True only while a direct WallpaperManager call is in progress or waiting for its change
	 * broadcast; cleared on failure or by the receiver.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Field initializers run in order, so this copies captionsAllowed, which is already set
	 * because it is declared earlier.
	 */
	private boolean captionsVisible = captionsAllowed;
	/**
	 * Null until onCreate; each page fragment receives this loader in getItem.
	 */
	private ImageLoader imageLoader = null;

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean checkSetting()
	{
		return sharedHelper.check(this, "none");
	}

	@Override
	protected String getActivityType()
	{
		return "Photo";
	}

	@Override
	protected String getActivityTitle()
	{
		return getString(R.string.Gallery211544_activity_title);
	}
	
	@Override
	protected void setupContentView()
	{
		setContentView(R.layout.photo_main);
	}

	/**
	 * Swaps the two unpinned detail styles for their pinned counterparts; any other style from the
	 * base class passes through unchanged.
	 */
	@Override
	protected int getThemeStyle()
	{
		int resId = super.getThemeStyle();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			return R.style.DetailOverrides_PinnedNoImage;
		}
		else
		{
			return resId;
		}
	}

	@Override
	public void refreshAds()
	{
		super.refreshAds();
		// Reloads the content banner after the base refresh so this screen's ad slot is updated
		// too.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setupActivity();

		// After recreation the saved flag wins, defaulting to true if the key is missing; a first
		// launch starts from captionsAllowed.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAllowed;

		imageLoader = ImageLoader.getInstance(this);

		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks or unregistering throws.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager)findViewById(R.id.pager);
        // 16 dp converted to pixels for the gap between pages, e.g. 32 px on a screen with density
        // 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		// Must run after setAdapter so the page exists; -1 (missing extra) leaves the pager on
		// page 0, and false skips the swipe animation.
		if (applyIntentIndex)
		{
			Bundle extras = getIntent().getExtras();
			int intentIndex = -1;
			if (extras != null)
			{
				intentIndex = extras.getInt("index_position", -1);
			}
			if (intentIndex != -1)
			{
				pager.setCurrentItem(intentIndex, false);
			}
		}

		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Reads the same key and default as onCreate so both restore paths agree on the
			// caption state.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Returns the asset-relative path for a photo, or an empty string when the index is outside
	 * the files array or the entry is empty; callers test for the empty string to decide whether a
	 * photo exists.
	 */
	private String getPhotoPath(int index)
	{
		String photoFile = "";

		final String[] photoFiles = getResources().getStringArray(R.array.Gallery211544_photo_files);
		if (index >= 0 && index < photoFiles.length)
		{
			if (photoFiles[index] != "")
			{
				photoFile = "Gallery211544/gallery_779605_623844_211544/" + photoFiles[index];
			}
		}

		return photoFile;
	}

	/**
	 * Unconditionally exports the photo at the specified index into the external photo gallery.
	 *
	 * @param index Position of the photo
	 * @param wallpaper Whether the image is being exported as part of setting the wallpaper
	 *
	 * @return A URI pointing to the exported photo, or null if no photo exists at the index
	 */
	private Uri exportPhoto(int index, boolean wallpaper)
	{
		// Make sure we have data to work with
		String assetPath = getPhotoPath(index);
		if (assetPath != "")
		{
			// Get path components
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null)
			{
				AssetFileDescriptor assetFileDescriptor = null;
				File photoFile = null;

				// Break down the URI into parts
				Uri photoUri = null;
				// The extension is everything from the last dot, e.g. "tower.png" gives ".png".
				String fileName = assetUri.getLastPathSegment();
				String fileExt = fileName.substring(fileName.lastIndexOf("."));
				String photoName = "";
				String photoExtension = "";

				// Set up photo name
				if (wallpaper)
				{
					photoExtension = ".jpg";
					photoName = "wallpaper";

					if (fileName != null && !"".equals(fileName))
					{
						// Keep the original extension
						photoExtension = fileName.substring(fileName.lastIndexOf("."));
						photoName = "wallpaper";
					}
				}
				else
				{
					photoExtension = ".jpg";
					photoName = "image";

					if (fileName != null && !"".equals(fileName))
					{
						// Save other images using original file name
						photoExtension = fileExt;
						photoName = fileName;
					}
				}

				// Figure out where to store this image
				File storageDir = null;
				// API 8 and up ask the system for the public Pictures folder; older versions build
				// the same path under external storage; both use a "City Wallpapers" subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "City Wallpapers");
				}
				else
				{
					storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "City Wallpapers");
				}
				// Created on the first export and reused afterwards.
				if (!storageDir.exists())
				{
					storageDir.mkdirs();
				}

				// Get the storage path, ensuring a unique name
				String photoFileName = storageDir.getAbsolutePath();
				if (photoFileName != null)
				{
					photoFileName = uniqueFileUri(photoFileName, photoName, photoExtension);
				}

				// Determine if we have a valid photo URI
				if (photoFileName != null)
				{
					photoUri = Uri.parse(photoFileName);
					if (photoUri != null)
					{
						photoFile = new File(photoUri.getPath());
					}
				}

				if (photoFile != null)
				{
					// Copy the asset into the storage location
					AssetManager assetManager = getResources().getAssets();
					try
					{
						// Assets are opened by their path relative to the assets root, the same
						// string getPhotoPath builds.
						assetFileDescriptor = assetManager.openFd(assetPath);
						copyAssetToFile(assetFileDescriptor, photoFile);

						// Sync the storage with media store
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
						sendBroadcast(scanIntent);
					}
					catch (IOException e)
					{
						// The URI is still returned after a failed copy, so callers check that the
						// file exists: a partial copy is removed and the failure shown.
						e.printStackTrace();
						photoFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				// Return the URI for the photo
				return photoUri;
			}
		}

		return null;
	}

	/**
	 * Tries prefix+suffix, then prefix1+suffix, prefix2+suffix and so on until no file of that
	 * name exists in the directory; it only picks a name and creates nothing.
	 */
	private static String uniqueFileUri(String directory, String prefix, String suffix)
	{
		String photoFileName = prefix + suffix;
		File photoFile = new File(directory, photoFileName);

		int fileSuffix = 0;
		while (photoFile.exists())
		{
			fileSuffix++;
			photoFileName = prefix + fileSuffix + suffix;
			photoFile = new File(directory, photoFileName);
		}

		return "file://" + directory + File.separator + photoFileName;
	}

	/**
	 * Uses the export-and-chooser path on Gingerbread and later or when WallpaperHelper reports
	 * support; otherwise it goes straight to wpMgrSetWallpaper.
	 */
	private void setAsWallpaper(int index)
	{
		if (canSetWallpaper)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSupported())
			{
				if (canSetWallpaper)
				{
					String assetPath = getPhotoPath(index);
					if (assetPath != "")
					{
						// Export the photo to external storage
						Uri wallpaperUri = exportPhoto(index, canSetWallpaper);

						// Prepare to set the wallpaper via media store
						File wallpaperFile = new File(wallpaperUri.getPath());

						// Look up or create the media store entry for the image
						String wallpaperFilePath = wallpaperFile.getAbsolutePath();
						String[] columns = {MediaStore.Images.Media._ID};

						// Check if it exists
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.DATA + "=? ", new String[]{wallpaperFilePath}, null);
						if (cursor != null && cursor.moveToFirst())
						{
							int wallpaperId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(wallpaperId));
						}
						else if (wallpaperFile.exists())
						{
							// Then add it if it doesn't exist
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, wallpaperFilePath);
							wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						else
						{
							wallpaperUri = null;
						}
						if (cursor != null)
						{
							cursor.close();
						}

						if (wallpaperUri != null)
						{
							// Build a generic media chooser to allow the user to apply as wallpaper
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(wallpaperUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try
							{
								startActivity(chooserIntent);
							}
							catch (ActivityNotFoundException e)
							{
								// Fall back when no activity can handle the image
								if (WallpaperHelper.isAvailable())
								{
									WallpaperHelper.launch(this);
								}
								else
								{
									try
									{
										if (assetPath != "")
										{
											try
											{
												// Set before setStream so the wallpaper-changed
												// broadcast triggers the success toast; reset when
												// opening or applying the stream fails.
												wallpaperPending = true;
												InputStream is = getResources().getAssets().open(assetPath);
												WallpaperManager wpMgr = WallpaperManager.getInstance(this);
												try
												{
													wpMgr.setStream(is);
												}
												finally
												{
													is.close();
												}
											}
											catch (IOException ioe)
											{
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException npe)
									{
										// Just eat this exception
										return;
									}
								}
							}
						}
					}
				}
			}
			else
			{
				wpMgrSetWallpaper(index);
			}
		}
	}

	/**
	 * Applies the bundled asset directly with no export or chooser; an empty path does nothing and
	 * leaves wallpaperPending untouched.
	 */
	private void wpMgrSetWallpaper(int index)
	{
		try
		{
			String assetPath = getPhotoPath(index);
			if (assetPath != "")
			{
				wallpaperPending = true;
				InputStream is = getResources().getAssets().open(assetPath);
				WallpaperManager wpMgr = WallpaperManager.getInstance(this);
				try
				{
					wpMgr.setStream(is);
				}
				finally
				{
					// Closes the asset stream whether or not setStream succeeds.
					is.close();
				}
			}
		}
		catch (IOException e)
		{
			wallpaperPending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Copies in 8 KB chunks until read returns -1 at end of stream, then rethrows any IOException
	 * after logging so exportPhoto can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor fileDescriptor, File photoFile) throws IOException
	{
		// Copy the asset into the storage location
		InputStream input = null;
		OutputStream output = null;
		try
		{
			byte[] buf = new byte[8192];
			input = new BufferedInputStream(fileDescriptor.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(photoFile));
			for (int c = input.read(buf); c != -1; c = input.read(buf))
				output.write(buf, 0, c);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (input != null)
				{
					input.close();
				}
				// Closing the buffered output also flushes its last chunk, so a close failure is
				// propagated like a copy failure.
				if (output != null)
				{
					output.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Builds an ACTION_SEND for the photo as a content URI under the app's file asset provider,
	 * wrapped in a chooser; returns null when sharing is disabled or the index has no photo. The
	 * type is always image/jpeg whatever the asset's extension.
	 */
	private Intent createShareIntent(int index)
	{
		Intent shareIntent = null;

		if (canShare)
		{
			String assetPath = getPhotoPath(index);
			if (assetPath != "")
			{
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app779605.provider.FileAssetProvider/" + assetPath));
			}
		}

		if (shareIntent != null)
		{
			// Wrap with chooser dialog
			return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}

		return null;
	}

	/**
	 * Set to 2 before the dialog can use it, matching the case handled in
	 * onRequestPermissionsResult.
	 */
	private int requestCode;
	/**
	 * If storage write permission is already granted, wallpaper setting starts immediately for the
	 * current page; otherwise permission is requested, after a rationale dialog when the system
	 * asks for one, and the result arrives in onRequestPermissionsResult.
	 */
	private void requestStoragePermission()
	{
		requestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				String msg = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						switch (i)
						{
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery211544_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				};
				new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
			}
			else
			{
				String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
				ActivityCompat.requestPermissions(this, permissions, 2);
			}
		}
		else
		{
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int permissionRequestCode, String[] permissions, int[] grantResults)
	{
		switch (permissionRequestCode)
		{
			case 2:
				// Only one permission is requested, so the first result decides; the page used is
				// the one current when the result arrives, and a denial does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(permissionRequestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		// Items for disabled features are removed from the inflated menu rather than hidden.
		if (menu != null)
		{
			if (!captionsAllowed)
			{
				menu.removeItem(R.id.captions);
			}
			
			if (!canSetWallpaper)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if (canShare)
		{
			// The share action is added in code, always shown in the action bar with its icon.
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.set_as_wallpaper:
				requestStoragePermission();
				return true;
			case R.id.share:
				int index = pager.getCurrentItem();
				startActivity(createShareIntent(index));
				return true;
			case R.id.captions:
				// The current page is updated with animation; other pages still alive in the
				// adapter are switched without it, and pages not yet created pick up the flag in
				// getItem.
				captionsVisible = !captionsVisible;
				int currentItem = pager.getCurrentItem();
				updateFragment(currentItem, captionsVisible, true);

				for (int i = 0; i < pagerAdapter.getCount(); ++i)
				{
					PhotoViewerFragment fragment = pagerAdapter.getPageFragment(i);
					if (i != currentItem && fragment != null)
					{
						fragment.setCaptionsVisible(captionsVisible, false);
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Out-of-range pages are ignored; instantiateItem returns the adapter's fragment for an
	 * existing page or creates it, and records it in pageRefs.
	 */
	private void updateFragment(int page, boolean captionsVisible, boolean animate)
	{
		if (page >= 0 && page < pagerAdapter.getCount())
		{
			PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, page);
			if (f != null)
			{
				f.setCaptionsVisible(captionsVisible, animate);
			}
		}
	}

	/**
	 * Refreshes page position and the one after it without animation. position + 1 past the last
	 * page is dropped by updateFragment's range check.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Update the adjacent item fragments with captions visibility state centrally
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position)
	{
		// Runs on each selection, so the newly selected page matches the flag even if it was built
		// before a toggle.
		pager.pageState = null;

		// Update the current item fragment with captions visibility state centrally
		updateFragment(position, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (outState != null)
		{
			// Saved under the key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Builds one PhotoViewerFragment per entry of the photo files array and keeps weak references
	 * by position, so the activity can reach live page fragments without holding destroyed ones in
	 * memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		Map<Integer, WeakReference<Fragment>> pageRefs = new HashMap<Integer, WeakReference<Fragment>>();
		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			Resources res = getResources();
			if (res != null)
			{
				String[] photoFiles = res.getStringArray(R.array.Gallery211544_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery211544_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery211544_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null)
				{
					// Titles and captions are indexed with the same position, so those arrays must
					// be at least as long as the files array that getCount counts.
					return PhotoViewerFragment.newInstance("Gallery211544/gallery_779605_623844_211544/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
				}
			}

			return null;
		}

		@Override
		public int getCount()
		{
			// Reread on each call, so the page count always equals the files array length.
			return getResources().getStringArray(R.array.Gallery211544_photo_files).length;
		}

		public PhotoViewerFragment getPageFragment(int position)
		{
			WeakReference<Fragment> weakFragment = pageRefs.get(position);
			return (PhotoViewerFragment)(weakFragment != null ? weakFragment.get() : null);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			Object o = super.instantiateItem(container, position);
			if (o != null)
			{
				PhotoViewerFragment f = (PhotoViewerFragment)o;
				// Any older reference for this position is cleared and replaced by the fragment
				// just returned.
				WeakReference<Fragment> oldFragment = pageRefs.get(position);
				if (oldFragment != null)
				{
					oldFragment.clear();
				}
				pageRefs.put(position, new WeakReference<Fragment>(f));
			}

			return o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			// Clearing the reference makes getPageFragment return null for this page; the map
			// entry itself stays.
			WeakReference<Fragment> oldFragment = pageRefs.get(position);
			if (oldFragment != null)
			{
				oldFragment.clear();
			}
		}
	}

	/**
	 * Shows the success toast only when this activity started the change, then clears the flag so
	 * later wallpaper changes stay silent.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int index = pager.getCurrentItem();
		if (index == -1)
		{
			return super.onContextItemSelected(item);
		}

		// Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share;
		// group 2 is consumed without action.
		switch (item.getGroupId())
		{
			case 3:
				if (canShare)
				{
					Intent shareIntent = createShareIntent(index);
					if (shareIntent != null)
					{
						startActivity(shareIntent);
					}
				}
				return true;
			case 2:
				return true;
			case 1:
				if (canSetWallpaper)
				{
					requestStoragePermission();
				}
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (canSetWallpaper)
		{
			// Both entries use item id 0, so the group id is what tells them apart.
			menu.add(1, 0, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}
		if (canShare)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}
}
