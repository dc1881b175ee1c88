/*
 * Stand-in for an Android 16 class that SDK 35's android-all lacks: Robolectric 4.18.1's
 * WallpaperManager shadow names it in method signatures, so WallpaperManager can't load on
 * SDK 35 without it. Nothing uses it on SDK 35; it only has to exist.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
