package com.mivorio.dev623845.app692444;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: the app's ad network is "none", so
 * no ad is loaded and the contentAdLayout slot stays empty.
 */
public final class AdLoader {
    private AdLoader() {
    }

    /**
     * Does nothing: the given layout keeps its current children and the size is ignored.
     */
    public static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.AdSize size) {
    }

    public static void onActivityCreated() {
    }
}
