/*
 * Base for dashboard screens: on creation it either hides the action bar or finds this screen's
 * position in the list of activity classes, optionally loads a content ad, and notifies the ad
 * loader. It adds an always-visible share action to the options menu and passes other menu
 * selections to a shared handler before the superclass.
 */
package com.mivorio.dev623845.app692444;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

@SuppressWarnings("UnusedDeclaration")
public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this activity in getActivityClasses(), or -1 when no entry matches or the action
     * bar is hidden.
     */
    int dashboardIndex = -1;
    private ImageView headerImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Subclasses choose whether the action bar is hidden, which also skips the index lookup.
     */
    protected abstract boolean isActionBarHidden();

    /**
     * When true, the layout must contain a LinearLayout with id contentAdLayout.
     */
    protected abstract boolean showsContentAd();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isActionBarHidden()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            // Looked up only while the index is still unset, so at most once per instance.
            if (dashboardIndex == -1) {
                String[] dashboards = getActivityClasses();
                String className = getClass().getName();
                String packagePrefix = getPackageName() + ".";
                int len = dashboards.length;
                for (int i = 0; i < len; i++) {
                    // Entries from getActivityClasses are names relative to the app package.
                    String di = packagePrefix + dashboards[i];
                    // For example, with package a.b and entry Home, only the class a.b.Home
                    // matches; the first match wins.
                    if (className.equals(di)) {
                        dashboardIndex = i;
                        break;
                    }
                }
            }
        }

        if (showsContentAd()) {
            LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdLoader.loadAd(this, contentAdLayout, AdSettings.AdSize.CONTENT);
        }
        // Called whether or not a content ad is shown.
        AdLoader.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added after the inflated menu entries, with no group and order 0.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // release image
        if (headerImage != null) {
            // Clears both image and background so the view no longer references the drawables.
            headerImage.setImageDrawable(null);
            //noinspection deprecation
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.share) {
            // share page
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        }

        // The shared handler gets the item first; the superclass sees it only if the handler
        // returns false.
        return OptionsMenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
