package com.mivorio.dev623845.app692444;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * True on a device that does not let apps set the wallpaper.
     */
    public static boolean isWallpaperRestricted() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Below Android N this is false without asking, since isSetWallpaperAllowed exists only
        // from N. It relies on MivorioApplication.onCreate having set the instance.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !(manager.isWallpaperSupported() && manager.isSetWallpaperAllowed());
    }

    /**
     * A chooser that shares the app's name and its store link.
     */
    public static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The text is the app name, a space, then the store link ending in this package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, appName
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(shareIntent, activity.getString(R.string.share_using));
    }
}
