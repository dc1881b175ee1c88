/*
 * Robolectric tests of the Gallery111075 photo grid and of the provider that hands its photos out.
 * The thumbnails must load as 96-pixel-wide ARGB_8888 bitmaps with their tags cleared. A tap must
 * open Gallery111075_Content at the tapped index. Shared content URIs must read back the asset's
 * bytes, type, name and size, while an unknown asset has no size and cannot be opened.
 */
package com.mivorio.dev623845.app692444;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity that has been
     * through setup().
     */
    private final Gallery111075 index = Robolectric.buildActivity(Gallery111075.class).setup().get();
    private final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);

    @Test
    public void gridShowsEveryThumbnailLoadedInArgb8888() throws Exception {
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            final ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Glide delivers thumbnails asynchronously, so the loop waits for each drawable before
            // inspecting it.
            TestSupport.idleUntil(() -> thumbnail.getDrawable() != null);
            // A null tag means the pending asset path was cleared once the image was set.
            assertNull(thumbnail.getTag());
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            assertEquals(96, bitmap.getWidth());
        }
    }

    @Test
    public void tapOpensTheViewerAtThatIndex() {
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery111075_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as the "index_position" extra; the default of -1 would
        // reveal a missing extra.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void sharedStreamReadsBackAsThePhoto() throws Exception {
        // Takes the group 3 item from the third cell's context menu, which is expected to share
        // that photo.
        index.onContextItemSelected(TestSupport.contextMenuItem(grid.getChildAt(2), 3));
        Intent chooser = shadowOf(index).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the asset path under PHOTO_DIR.
        assertEquals("content://com.mivorio.dev623845.app692444.provider.FileAssetProvider/"
                + TestSupport.PHOTO_DIR + "photo_3.jpg", stream.toString());

        ContentResolver resolver = index.getContentResolver();
        byte[] photo = TestSupport.asset("photo_3.jpg");
        assertArrayEquals(photo, TestSupport.read(resolver.openInputStream(stream)));
        assertEquals("image/jpeg", resolver.getType(stream));
        // The display name and size columns must match the asset's file name and byte count.
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void unknownAssetHasNoSizeAndCannotBeOpened() throws Exception {
        Uri missing = Uri.parse("content://com.mivorio.dev623845.app692444.provider.FileAssetProvider/"
                + TestSupport.PHOTO_DIR + "missing.jpg");
        ContentResolver resolver = index.getContentResolver();
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // An asset that is not found gets no SIZE column at all, so the column index is -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        FileNotFoundException error = assertThrows(FileNotFoundException.class,
                () -> resolver.openInputStream(missing));
        // The error message quotes the full URI that failed.
        assertEquals("Unable to open file: " + missing, error.getMessage());
    }
}
