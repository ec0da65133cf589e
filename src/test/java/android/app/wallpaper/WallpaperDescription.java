package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its signatures, so WallpaperManager fails to load on SDK 35 unless some class of this name is on
 * the test class path. Nothing uses it.
 */
public final class WallpaperDescription {
}
