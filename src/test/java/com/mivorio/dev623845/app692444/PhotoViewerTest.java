/*
 * Robolectric tests of the Gallery111075_Content viewer, started at index 1 through the
 * "index_position" extra. The helpers reach each page's view through the pager adapter's fragment
 * references, so they only work for pages the pager has created. The tests cover the opening
 * page's title and caption, the up item finishing the activity, the captions item hiding captions
 * on built pages, on later pages and after recreation, and sharing photo_2 from both the options
 * menu and the context menu.
 */
package com.mivorio.dev623845.app692444;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private final ActivityController<Gallery111075_Content> controller = Robolectric.buildActivity(
            Gallery111075_Content.class,
            new Intent(RuntimeEnvironment.getApplication(), Gallery111075_Content.class)
                    .putExtra("index_position", 1)).setup();

    private View page(int position) {
        return controller.get().pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private String text(int position, int id) {
        return ((TextView) page(position).findViewById(id)).getText().toString();
    }

    private int captionVisibility(int position) {
        return page(position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleAndCaption() {
        // Index 1 from the extra becomes the current item, which is the green photo.
        assertEquals(1, controller.get().pager.getCurrentItem());
        assertEquals("Green", text(1, R.id.title));
        assertEquals("A green placeholder photo.", text(1, R.id.caption));
        assertEquals(View.VISIBLE, captionVisibility(1));

        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void captionsItemHidesCaptionsOnEveryPageAndAfterRecreation() {
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionVisibility(1));
        // Page 0 is built as the neighbour of page 1, so the toggle must reach pages that already
        // exist, not only the current one.
        assertEquals(View.GONE, captionVisibility(0));

        controller.get().pager.setCurrentItem(2);
        // Idling lets the pager create page 2, which must start with its captions hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(2));

        // After recreation the pager restores its fragments, and their arguments keep the hidden
        // state that setCaptionVisible stored.
        controller.recreate();
        assertEquals(View.GONE, captionVisibility(controller.get().pager.getCurrentItem()));

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // A second toggle brings the captions back, so the item flips the state rather than only
        // hiding it.
        assertEquals(View.VISIBLE, captionVisibility(controller.get().pager.getCurrentItem()));
    }

    @Test
    public void shareFromMenuAndContextMenuHandsOutThePhoto() throws Exception {
        Gallery111075_Content viewer = controller.get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        // Index 1 is photo_2, so both share routes must hand out that asset's bytes.
        assertSharesPhoto2(shadowOf(viewer).getNextStartedActivity());

        viewer.onContextItemSelected(TestSupport.contextMenuItem(page(1).findViewById(R.id.photo), 3));
        assertSharesPhoto2(shadowOf(viewer).getNextStartedActivity());
    }

    private void assertSharesPhoto2(Intent chooser) throws Exception {
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the authority is checked here; the index test covers the full path format.
        assertEquals("com.mivorio.dev623845.app692444.provider", stream.getAuthority());
        assertArrayEquals(TestSupport.asset("photo_2.jpg"),
                TestSupport.read(controller.get().getContentResolver().openInputStream(stream)));
    }
}
