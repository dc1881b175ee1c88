/*
 * Shared helpers for the Robolectric tests. They launch the app's launcher activity, poll the main
 * looper until Glide finishes, read streams and asset photos, and build a view's context menu to
 * pick one item by its group.
 */
package com.mivorio.dev623845.app692444;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

final class TestSupport {
    /**
     * Asset folder of the gallery photos, used both to read expected bytes and to build provider
     * URIs.
     */
    static final String PHOTO_DIR = "Gallery111075/gallery_692444_623845_111075/";

    private TestSupport() {
    }

    /** Starts the activity that the manifest names for MAIN/LAUNCHER, as Android would. */
    @SuppressWarnings("unchecked")
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the tests follow any change of launcher
        // activity.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /** Runs the main looper until the condition holds; Glide decodes on its own threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with 10ms sleeps, so a wait gives up after roughly five seconds
        // plus idle time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last try.
        assertTrue(condition.getAsBoolean());
    }

    static byte[] read(InputStream in) throws IOException {
        // Closing the stream here lets callers pass openInputStream results inline.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] asset(String name) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO_DIR + name));
    }

    /** The context menu that a long press on the view opens, and its item of the given group. */
    static MenuItem contextMenuItem(View view, int groupId) {
        // Builds the menu a long press would show, filled through the view's createContextMenu
        // path.
        ContextMenu menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no context menu item in group " + groupId);
    }
}
