/*
 * Robolectric tests of the launcher dashboard and the column grid. Launched through the manifest's
 * launcher intent, the list must hold one entry, labelled "Photos", that opens Gallery111075. The
 * share item must start a chooser that wraps an ACTION_SEND carrying the app name and store link.
 * ColumnGridLayoutManager must widen its span count only on a large screen.
 */
package com.mivorio.dev623845.app692444;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void launcherListsTheGalleryAndATapStartsIt() throws Exception {
        Activity dashboard = TestSupport.launch();
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // Expects exactly one dashboard entry to be laid out.
        assertEquals(1, list.getChildCount());
        TextView entry = (TextView) list.getChildAt(0);
        assertEquals("Photos", entry.getText().toString());

        entry.performClick();
        // Robolectric records started intents instead of launching them, so the intent from the
        // tap is read back here.
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery111075.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareItemStartsAChooserThatSharesTheApp() throws Exception {
        Activity dashboard = TestSupport.launch();
        shadowOf(dashboard).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // "Photo Gallery" is the app_name that the share intent puts in its subject.
        assertEquals("Photo Gallery", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text ends with the store link query that is built from the package name.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.mivorio.dev623845.app692444"));
    }

    @Test
    public void columnGridWidensTheSpanCountOnALargeScreenOnly() {
        // On the default normal-size screen, the grid keeps the two columns it asked for even at
        // double width.
        assertEquals(2, spanCountOfGridTwiceTheScreenWide());
        // Adds the large size qualifier, so DeviceUtils.isLargeScreen becomes true for later
        // configurations.
        RuntimeEnvironment.setQualifiers("+large");
        assertEquals(4, spanCountOfGridTwiceTheScreenWide());
    }

    /** Two columns asked for; at twice the screen's width, four come closest to its columns. */
    private int spanCountOfGridTwiceTheScreenWide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(layoutManager);
        FrameLayout root = new FrameLayout(activity);
        // The recycler is twice the screen width and 100px tall, so column sizing sees a width
        // beyond the screen.
        root.addView(recycler, new FrameLayout.LayoutParams(2 * DeviceUtils.getScreenWidth(activity), 100));
        activity.setContentView(root);
        // Lets the pending layout pass run before the span count is read.
        shadowOf(Looper.getMainLooper()).idle();
        return layoutManager.getSpanCount();
    }
}
