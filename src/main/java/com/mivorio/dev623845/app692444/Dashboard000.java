/*
 * Configures the launcher dashboard: the action bar stays shown, there is no content ad and no up
 * arrow, and the title is the app name.
 */
package com.mivorio.dev623845.app692444;

/**
 * The app's launcher: the dashboard of R.array.activity_000_classes.
 */
public class Dashboard000 extends DashboardActivity {
    private static MivorioActivity.NavigationHelper navHelper = new MivorioActivity.NavigationHelper();

    @Override
    protected boolean isActionBarHidden() {
        return false;
    }

    @Override
    protected boolean showsContentAd() {
        return false;
    }

    @Override
    protected boolean isNavigationEnabled() {
        return false;
    }

    @Override
    protected boolean isAdEnabled() {
        // Always false, because the helper treats the network "none" as ads off, so onCreate never
        // calls loadAds here.
        return navHelper.isAdEnabled(this, "none");
    }

    @Override
    protected String getScreenName() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
