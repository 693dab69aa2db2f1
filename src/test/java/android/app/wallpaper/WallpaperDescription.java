package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this class of Android 16 in its methods; on the
 * SDK 35 that the tests run on it is missing, and WallpaperManager could not load. Only its name
 * is needed.
 */
public final class WallpaperDescription {
}
