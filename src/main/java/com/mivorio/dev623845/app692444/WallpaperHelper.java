package com.mivorio.dev623845.app692444;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Whether this Android version offers the "Set as" (ATTACH_DATA) route; older ones get the
     * wallpaper set directly.
     */
    public static boolean supportsAttachData() {
        // True from API 9, Gingerbread, upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Whether the device has an activity that sets the wallpaper.
     */
    public static boolean hasWallpaperSetter() {
        // A null resolution means no installed activity handles ACTION_SET_WALLPAPER.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void startWallpaperSetter(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
