package com.mivorio.dev623845.app692444;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

public final class OptionsMenuHandler {
    private OptionsMenuHandler() {
    }

    /**
     * The numeric id that the package name carries after "app": app692444 gives 692444.
     */
    public static int getAppId(Context context) {
        String packageName = context.getPackageName();
        // Parses the digits after the last ".app". A package without that part, or with non-digits
        // after it, throws NumberFormatException.
        return Integer.parseInt(packageName.substring(packageName.lastIndexOf(".app") + 4));
    }

    /**
     * Handles the up button by going back to the screen below; other items are left to the
     * caller.
     */
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes rather than sending an up intent, so whichever screen is below in the back
            // stack comes back as it was.
            activity.finish();
            return true;
        }
        return false;
    }
}
