/*
 * Starts the given intent from the given activity; tapped dashboard entries are launched here.
 */
package com.mivorio.dev623845.app692444;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
