/*
 * Base activity that fixes the order of screen setup. onCreate sets the theme before
 * super.onCreate, then asks the subclass to set its content view, sets the title, and calls
 * loadAds only when the subclass enables ads. Subclasses supply the navigation, ad, name, title
 * and content hooks. setupActivity turns on the up arrow only when navigation is enabled, and the
 * home menu item finishes the activity through OptionsMenuHandler.
 */
package com.mivorio.dev623845.app692444;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme, sets the content and the title, and loads ads when
 * the screen enables them.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether ads are shown; the network "none" turns them off.
     */
    public static class NavigationHelper {
        public boolean isAdEnabled(Context context, String adNetwork) {
            return !"none".equals(adNetwork);
        }
    }

    protected abstract boolean isNavigationEnabled();

    protected abstract boolean isAdEnabled();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract void setupContentView();

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    public void loadAds() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that the window decor is built with it.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setupContentView();
        setTitle(getActivityTitle());
        if (isAdEnabled()) {
            loadAds();
        }
    }

    protected void setupActivity() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isNavigationEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items the handler does not take fall through to the framework's default handling.
        return OptionsMenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}
