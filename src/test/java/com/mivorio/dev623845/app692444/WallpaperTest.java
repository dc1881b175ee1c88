/*
 * Robolectric tests for the "set as wallpaper" action, started from the first thumbnail of the
 * grid activity or from the photo viewer's menu. Each test builds the activity, triggers the
 * action and then checks the result: the exported copy under Pictures/Germany Wallpaper, the
 * ACTION_ATTACH_DATA chooser that points at a MediaStore row for that copy, the storage permission
 * request and its rationale dialog, the menu item hidden when wallpapers are not allowed, and the
 * direct fallback with a single toast.
 */
package com.mivorio.dev623845.app692444;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import media.MediaProviderStub;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Used both to grant the permission and to compare against what the activity requested.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The tests expect exported files by name inside this directory, such as wallpaper.jpg and
     * wallpaper1.jpg.
     */
    private final File exportDir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Germany Wallpaper");

    @Before
    public void registerMediaProvider() {
        // Runs before each test so the export's MediaStore insert and the later query reach a
        // provider for the MediaStore authority.
        MediaProviderStub.register();
    }

    private Gallery111075 index() {
        // setup() drives the activity through create, start and resume, so its views exist for
        // findViewById.
        return Robolectric.buildActivity(Gallery111075.class).setup().get();
    }

    /** Long-presses the first thumbnail and picks "Set as wallpaper". */
    private void setFirstPhotoFromIndex(Gallery111075 index) {
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // The grid must already have a child at position 0, otherwise getChildAt returns null.
        index.onContextItemSelected(TestSupport.contextMenuItem(grid.getChildAt(0), 1));
    }

    /** Checks that the chooser offers the MediaStore entry of the exported file with the photo. */
    private void assertSetAsChooserFor(Intent chooser, String fileName, String photo) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real request in EXTRA_INTENT.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        File exported = new File(exportDir, fileName);
        // The byte comparison shows the asset was copied unchanged.
        assertArrayEquals(TestSupport.asset(photo), TestSupport.read(new java.io.FileInputStream(exported)));
        Uri entry = attach.getData();
        assertTrue(entry.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // The stub's query ignores the uri, so only this _ID selection, taken from the uri's last
        // segment, picks out the row.
        try (Cursor cursor = application.getContentResolver().query(entry, null,
                MediaStore.Images.Media._ID + "=?", new String[]{entry.getLastPathSegment()}, null)) {
            assertTrue(cursor.moveToFirst());
            // The row's _data column has to hold the absolute path of the exported file.
            assertEquals(exported.getAbsolutePath(),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        }
    }

    @Test
    public void indexExportsThePhotoAndOffersItsMediaStoreEntry() throws Exception {
        shadowOf(application).grantPermissions(STORAGE);
        Gallery111075 index = index();
        setFirstPhotoFromIndex(index);
        assertSetAsChooserFor(shadowOf(index).getNextStartedActivity(), "wallpaper.jpg", "photo_1.jpg");
        // Exporting the same photo again is expected to produce wallpaper1.jpg rather than reuse
        // wallpaper.jpg.
        setFirstPhotoFromIndex(index);
        assertSetAsChooserFor(shadowOf(index).getNextStartedActivity(), "wallpaper1.jpg", "photo_1.jpg");
    }

    @Test
    public void viewerMenuExportsTheCurrentPhoto() throws Exception {
        shadowOf(application).grantPermissions(STORAGE);
        Gallery111075_Content viewer = Robolectric.buildActivity(Gallery111075_Content.class,
                new Intent(application, Gallery111075_Content.class).putExtra("index_position", 2)).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsChooserFor(shadowOf(viewer).getNextStartedActivity(), "wallpaper.jpg", "photo_3.jpg");
    }

    @Test
    public void withoutPermissionNothingIsWrittenUntilItIsGranted() throws Exception {
        Gallery111075 index = index();
        setFirstPhotoFromIndex(index);
        // Without a grant the action only requests the permission, and no file appears.
        assertArrayEquals(new String[]{STORAGE}, shadowOf(index).getLastRequestedPermission().requestedPermissions);
        assertFalse(new File(exportDir, "wallpaper.jpg").exists());

        // No index_position extra is given here, since only the permission request is checked.
        Gallery111075_Content viewer = Robolectric.buildActivity(Gallery111075_Content.class).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(new String[]{STORAGE}, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
        assertFalse(new File(exportDir, "wallpaper.jpg").exists());

        // A denial writes nothing. The grant that follows, sent with the same request code, is
        // expected to finish the pending export of the first photo.
        index.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(new File(exportDir, "wallpaper.jpg").exists());
        index.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsChooserFor(shadowOf(index).getNextStartedActivity(), "wallpaper.jpg", "photo_1.jpg");
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnlyFromItsPositiveButton() {
        // With a rationale required, the action shows a dialog first instead of requesting the
        // permission.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery111075 index = index();
        setFirstPhotoFromIndex(index);
        assertRationaleAskedFor(index);

        Gallery111075_Content viewer = Robolectric.buildActivity(Gallery111075_Content.class).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertRationaleAskedFor(viewer);
    }

    private void assertRationaleAskedFor(Activity activity) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the click posted, so the null check that follows is
        // meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void restrictedDeviceHidesTheViewersWallpaperItem() {
        // Only the wallpaper item should disappear; the captions item confirms the menu was still
        // built.
        shadowOf(WallpaperManager.getInstance(application)).setIsSetWallpaperAllowed(false);
        Gallery111075_Content viewer = Robolectric.buildActivity(Gallery111075_Content.class).setup().get();
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.captions));
    }

    @Test
    public void withNothingToTakeTheChooserTheWallpaperIsSetDirectly() throws Exception {
        shadowOf(application).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that nothing resolves fails, and the test
        // expects the wallpaper to be set directly instead.
        shadowOf(application).checkActivities(true);
        Gallery111075 index = index();
        // A wallpaper change before the app sets anything must not produce a toast.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        setFirstPhotoFromIndex(index);
        // The test expects a strongly red pixel at (10, 10) of the system wallpaper, which shows
        // the photo reached WallpaperManager.
        int pixel = shadowOf(WallpaperManager.getInstance(application))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(10, 10);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 80);

        // Two change broadcasts after one set still produce exactly one "Wallpaper set" toast.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
