package com.mivorio.dev623845.app692444;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

// Gallery screen: shows the photos from the assets in a ViewPager of fragments.
public class Gallery111075_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Pager adapter that builds one photo fragment per entry in the photo file array, and keeps
     * weak references by page position so the caption toggle can reach pages already created
     * without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Entries are cleared but never removed, so a stale key can still
         * hold a reference whose get() returns null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the reference is cleared here; the map entry stays, and later lookups must
            // handle a null result from get().
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public int getCount(){
            // The page count is the length of the file-name array, so the title and caption arrays
            // have to be at least as long or getItem indexes past their end.
            return getResources().getStringArray(R.array.Gallery111075_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] fileNames = res.getStringArray(R.array.Gallery111075_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery111075_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery111075_photo_captions);
                if (fileNames != null && titles != null && captions != null) {
                    final String assetsDir = "Gallery111075/gallery_692444_623845_111075";
                    // The asset path is the fixed directory plus the file name. Titles and
                    // captions are picked by the same index, which keeps the three arrays
                    // parallel.
                    return PhotoViewerFragment.newInstance(assetsDir + "/" + fileNames[position], titles[position],
                            captions[position], captionsVisible, imageLoader);
                }
            }
            // Returning null leaves the pager with no fragment for this page.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // This may return a fragment the manager already holds rather than a new one, so the
            // reference is refreshed on every call.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                // The cast holds because getItem only ever creates PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * -1 means no page has been chosen yet.
     */
    int pageIndex = -1;
    private boolean scrollToExtraIndex = true;
    /**
     * On devices reported as restricted, the wallpaper actions are hidden from both menus and
     * setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Set to 2 before any request is made; onRequestPermissionsResult only handles code 2.
     */
    private int permissionRequestCode;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * True only between starting a wallpaper change and receiving the change broadcast, so the
     * success toast is not shown for wallpaper changes made elsewhere.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsEnabled and is overwritten from saved state in onCreate and
     * onRestoreInstanceState.
     */
    private boolean captionsVisible = captionsEnabled;
    private ImageLoader imageLoader = null;

    private Uri exportImageToGallery(int itemIndex, boolean asWallpaper) {

        // Create the target file.
        // We use the file name from the asset, and make sure it is unique.
        Uri srcUri = null;
        File exportFile = null;
        Uri exportFileUri = null;

        String photoFilePath = getPhotoAssetPath(itemIndex);
        // getPhotoAssetPath returns its own "" literal when there is no asset, so this reference
        // comparison matches that case.
        if(photoFilePath!="") {
            srcUri = Uri.parse(photoFilePath);
            if (srcUri != null) {

                String nameWithExtension = srcUri.getLastPathSegment();
                // This runs before the null and empty checks below. A last segment with no dot
                // gives lastIndexOf -1, and substring then throws.
                String extension = nameWithExtension.substring(nameWithExtension.lastIndexOf("."));

                // For wallpapers, we use a standard name
                if(asWallpaper){
                    if(nameWithExtension!=null&&!"".equals(nameWithExtension)) {
                        extension = nameWithExtension.substring(nameWithExtension.lastIndexOf("."));
                        // Wallpaper exports keep the extension but use a fixed base name, so
                        // uniqueFileUri makes wallpaper, wallpaper1, and so on.
                        nameWithExtension = "wallpaper";
                    } else {
                        nameWithExtension = "wallpaper";
                        extension = ".jpg";
                    }
                }else {
                    // for other exports we fall back to a default name
                    if(nameWithExtension==null||"".equals(nameWithExtension)) {
                        nameWithExtension = "image";
                        extension = ".jpg";
                    }
                }

                File targetDir;
                // getExternalStoragePublicDirectory only exists from API 8 on. Older devices build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "Germany Wallpaper");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory()+ File.separator + "Pictures" + File.separator + "Germany Wallpaper");
                }

                // create the output directory if necessary
                if (!targetDir.exists()) {
                    // The result of mkdirs is not checked. If it fails, the later file open
                    // throws, and that is caught below.
                    targetDir.mkdirs();
                }

                // copy the file to the target directory
                String targetDirPath = targetDir.getAbsolutePath();
                if (targetDirPath != null) {
                    String filePath = uniqueFileUri(targetDirPath, nameWithExtension, extension);
                    if(filePath!=null){
                        exportFileUri = Uri.parse(filePath);
                    }
                    if(exportFileUri!=null) {
                        exportFile = new File(exportFileUri.getPath());
                    }
                }

                // Save the image to the designated location by copying the asset (this might be apk resource, so we can't use
                // a simple file copy here).
                // Only do this if we actually have a target file.
                AssetFileDescriptor photoFd;
                if (exportFile != null) {
                    try {
                        // openFd only works on assets stored uncompressed in the APK; compressed
                        // assets make it throw IOException.
                        photoFd = getResources().getAssets().openFd(photoFilePath);
                        try {
                            copyAssetToFile(photoFd, exportFile);
                            // Tell the gallery to add the new image. This will also trigger
                            // the device to scan the new file
                            Intent mediaScanIntent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportFileUri
                            );
                            // The scan is only requested after the copy completes without an
                            // exception.
                            sendBroadcast(mediaScanIntent);
                        } catch (IOException e) {
                            e.printStackTrace();
                            exportFileUri = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        exportFileUri = null;
                    }
                }
            }
        }

        return exportFileUri;
    }

    private static String uniqueFileUri(String dirPath, String fileName, String extension) {
        int n = 0;
        File f;
        String filePath;
        String uniqueName = fileName + extension;
        f = new File(dirPath + File.separator + uniqueName);
        while (f != null && f.exists()) {
            n++;
            uniqueName = fileName + n + extension;
            f = new File(dirPath + File.separator + uniqueName);
        }
        filePath = "file://" + dirPath + File.separator + uniqueName;
        return filePath;
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores wallpaper-change broadcasts unless this activity started the change, then
            // clears the flag so only one toast is shown.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private void setFragmentCaptionState(int index, boolean isVisible, boolean allowAnimation) {
        // Indexes outside the adapter range are skipped, which protects position + 1 on the last
        // page.
        if (index>=0&&index<pagerAdapter.getCount()) {
            // instantiateItem returns the existing fragment for the page, or makes one, and the
            // adapter refreshes its weak reference as it does so.
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(isVisible, allowAnimation);
            }
        }
    }

    /**
     * Streams the asset to outFile in 8 KB chunks. Both streams are closed even when the copy
     * fails, and the first IOException is logged and rethrown.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File outFile) throws IOException {

        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {

            byte[] data = new byte[8192];
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            int count = 0;
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // If closing the input throws, this close is skipped.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the asset into private app storage under a millisecond-timestamp name, so repeated
     * shares never overwrite a file a receiver may still be reading. Returns a SEND intent
     * carrying a provider URI, or null when sharing is disabled, there is no asset, or any step
     * fails.
     */
    private Intent buildShareIntent(int itemIndex) {
        if (shareEnabled) {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String photoFilePath = getPhotoAssetPath(itemIndex);
            if(photoFilePath!="") {
                // Copy the asset containing the image into the app's files directory,
                // so that it can be shared through the file provider.

                String nameWithExtension = photoFilePath.substring(photoFilePath.lastIndexOf("."));
                // The substring runs from the last dot, so "a/b.jpg" with time 1700 becomes
                // "1700.jpg".
                String sharedFileName = System.currentTimeMillis() + nameWithExtension;
                File publicFileToShare = new File(this.getFilesDir(), sharedFileName);

                AssetManager assetManager = getAssets();
                try {
                    InputStream in = assetManager.open(photoFilePath);
                    try {
                        byte[] buf = new byte[1024];
                        int len = 0;
                        FileOutputStream out = new FileOutputStream(publicFileToShare);
                        try {
                            // Stops on a read of 0 as well as -1.
                            while ((len = in.read(buf, 0, buf.length)) > 0) {
                                out.write(buf, 0, len);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }

                    // Share a content:// URI from the file provider and grant the receiving app read access.
                    Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName()+".provider", publicFileToShare);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

                    return shareIntent;
                } catch (Exception ex) {
                    // if anything goes wrong, we bail.
                    return null;
                }
            }
        }
        return null;
    }

    private Intent createShareChooser(int itemIndex) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(itemIndex);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    private String getPhotoAssetPath(int itemIndex) {
        String photoFilePath = "";
        final String assetsDir = "Gallery111075/gallery_692444_623845_111075";
        Resources res = getResources();
        String[] fileNames = res.getStringArray(R.array.Gallery111075_photo_files);
        if(itemIndex>=0&&itemIndex<fileNames.length) {
            String fileName = fileNames[itemIndex];
            if (!"".equals(fileName)) {
                photoFilePath = assetsDir + "/" + fileNames[itemIndex];
            }
        }
        return photoFilePath;
    }

    /**
     * Sets the photo at itemIndex as wallpaper. Old API levels without ATTACH_DATA write the
     * stream directly; otherwise the asset is exported, given a MediaStore entry, and offered to a
     * "Set as" chooser.
     */
    private void setAsWallpaper(int itemIndex) {

        if (wallpaperEnabled) {

            // Set the wallpaper directly through the WallpaperManager on pre-Gingerbread devices
            if(Build.VERSION.SDK_INT< Build.VERSION_CODES.GINGERBREAD
                    &&!WallpaperHelper.supportsAttachData()) {
                final String photoFilePath = getPhotoAssetPath(itemIndex);
                if(photoFilePath!="") {
                        try {
                            // Set a flag to ensure that we only display the success-toast
                            // when we just set a wallpaper.
                            // Else the toast gets displayed every time the app receives
                            // the wallpaper change event...
                            wallpaperPending = true;
                            InputStream is = getResources().getAssets().open(photoFilePath);
                            WallpaperManager wm = WallpaperManager.getInstance(this);
                            try {
                                wm.setStream(is);
                            } finally {
                                is.close();
                            }
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                }
                return;
            }

            // Call intent to set as wallpaper with new approach
            if(wallpaperEnabled){
                // The new approach uses an ATTACH_DATA intent.
                // This requires us to export the asset into the Pictures directory
                final String photoFilePath = getPhotoAssetPath(itemIndex);
                if(photoFilePath!="") {
                    // This requires storage permission, which requestStoragePermission makes sure
                    // of before calling here. A null URI means the export failed.
                    Uri exportFileUri = exportImageToGallery(itemIndex, wallpaperEnabled);
                    if (exportFileUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File exportFile = new File(exportFileUri.getPath());

                    Uri contentUri = null;
                    // We check if we can retrieve an existing Media table entry with
                    // the absolute path of the file we want to save
                    // If no entry exists (yet), we insert one into the media table.

                    // Check if we have a content provider entry for the exported file.
                    String absolutePath = exportFile.getAbsolutePath();
                    String[] projection = {
                            MediaStore.Images.Media._ID
                    };
                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    String[] selectionArgs = new String[] { absolutePath };
                    // Looks up an existing MediaStore row for the exported path first, so repeat
                    // exports do not add duplicate entries.
                    android.database.Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else {
                        if (exportFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absolutePath);
                            // A row is inserted only when the copy actually produced a file.
                            // Otherwise contentUri stays null and nothing is launched.
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (contentUri != null) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent wallpaperIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // Needed if the chooser is started from outside an activity task.
                        wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(wallpaperIntent);
                        } catch (ActivityNotFoundException e) {

                            // Try to call the wallpaper setter activity.
                            if (WallpaperHelper.hasWallpaperSetter()) {
                                WallpaperHelper.startWallpaperSetter(this);
                                return;
                            }

                            // Else set the wallpaper directly.
                            try {
                                if (photoFilePath != "") {
                                    try {
                                        // Set a flag to ensure that we only display the success-toast
                                        // when we just set a wallpaper.
                                        // Else the toast gets displayed every time the app receives
                                        // the wallpaper change event...
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(photoFilePath);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        try {
                                            wm.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Ignored.
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Runs the wallpaper action at once if write access is granted. Otherwise it asks for
     * permission, with a rationale dialog when the system calls for one, and leaves the action to
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission(){

        // We use the android support library to request the permission at runtime.

        permissionRequestCode = 2;

        // Ensure we can save the file (the wallpaper intent needs the exported image).
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Explain why we need the permission before we prompt the user.

                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case DialogInterface.BUTTON_POSITIVE: {
                            // Request the permission again.
                            ActivityCompat.requestPermissions(Gallery111075_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                        break;
                        }
                    }
                };
                // Both buttons use the same listener, but only the positive button asks for the
                // permission again.
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener).create().show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2
                );
                // permissionRequestCode is set above.
            }

            // The wallpaper action is performed once the request succeeded.
            // Result of dialog: onRequestPermissionsResult()

        } else {

            // Permission has been granted. Set as wallpaper immediately.
            setAsWallpaper(pager.getCurrentItem());

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {

            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted, so perform the deferred wallpaper action.
                    setAsWallpaper(pager.getCurrentItem());

                }

            }
            break;

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }

    }

    @Override
    protected final boolean isNavigationEnabled() { return true; }
    @Override
    protected final String getActivityTitle() { return getString(R.string.Gallery111075_activity_title); }
    @Override
    protected final String getScreenName() { return "Photo"; }
    private static MivorioActivity.NavigationHelper settingsHelper = new MivorioActivity.NavigationHelper();
    @Override
    protected final boolean isAdEnabled() { return settingsHelper.isAdEnabled(this, "none"); }
    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }
    @Override
    protected final int getThemeStyle() {
        int originalStyle = super.getThemeStyle();
        // Unpinned detail styles are swapped for their pinned versions so the toolbar stays fixed
        // over the pager.
        if (originalStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            originalStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (originalStyle == R.style.DetailOverrides_UnpinnedNoImage) {
            originalStyle = R.style.DetailOverrides_PinnedNoImage;
        }
        return originalStyle;
    }

    @Override
    public final void loadAds(){
        super.loadAds();
        AdLoader.loadAd(
                this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdSettings.AdSize.CONTENT
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setupActivity();

        // Saved state takes priority so the caption toggle survives recreation.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        imageLoader = ImageLoader.getInstance(this);

        // Wallpaper action has multiple code paths, depending on OS version.
        // To check the result, we register a broadcast receiver.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered once per instance and unregistered in onDestroy, and the two calls must stay
        // paired.
        registerReceiver(wallpaperReceiver, intentFilter);

        // ViewPager and its adapters use support library fragments, so we must use
        // getSupportFragmentManager.
        // ...and the viewpager component must be in the layout
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // A 16dp gap between pages, for example 32px at density 2.0.
        int pageMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMarginPx);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // Allow the gallery activity to scroll to a particular photo.
        // For this to work, the activity which launches the gallery has to pass the appropriate
        // parameter.
        if (scrollToExtraIndex) {
            // Check to see if we were passed a startup index parameter.
            // If so, navigate to it.
            int nIndex = -1;
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                nIndex = extras.getInt("index_position", -1);
            }

            // Scroll the viewpager to the desired photo.
            if (nIndex != -1) {
                // Jumps straight to the requested photo with no animation; "index_position" is
                // read from the launching intent.
                pager.setCurrentItem(nIndex, false);
            }
        }

        AdLoader.loadAd(
                this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdSettings.AdSize.CONTENT
        );

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregistering a receiver that was never registered throws, so this depends on onCreate
        // having run registerReceiver.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        if(outState!=null) {

            // Save the visiblity state of the caption panel.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(wallpaperEnabled){
            // The group id selects the action in onContextItemSelected: 1 is wallpaper and 3 is
            // share.
            menu.add(1,0,0, R.string.photo_context_menu_wallpaper);
        }
        if(shareEnabled) {
            menu.add(3,0,0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemIndex = pager.getCurrentItem();
        if(itemIndex!=-1) {
            switch (item.getGroupId()) {
                case 1: {
                    // Set as Wallpaper
                    if(wallpaperEnabled){
                        requestStoragePermission();
                    }
                    return true;
                }
                case 2: {
                    // No action.
                    return true;
                }
                case 3: {
                    // Share
                    if(shareEnabled) {
                        Intent shareIntent = createShareChooser(itemIndex);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (captionsEnabled==false) {
                menu.removeItem(R.id.captions);
            }
            if (wallpaperEnabled==false) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(shareEnabled) {

            // Added in code after the menu is inflated. The button is shown in the action bar and
            // the result is handled under R.id.share.
            MenuItem m = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (m != null) {
                m.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                // This repeats the null check and setShowAsAction call made just above.
                if (m != null) {
                    m.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    m.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share: {
                int currentPage = pager.getCurrentItem();
                Intent shareIntent = createShareChooser(currentPage);
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                requestStoragePermission();
                return true;
            }
            case R.id.captions: {
                // The flag is flipped first so that pages created later pick up the new state
                // through getItem and the pager listener.
                captionsVisible = !captionsVisible;
                final int currentPage = pager.getCurrentItem();
                setFragmentCaptionState(currentPage, captionsVisible, true);

                // Animate/Show or hide the caption in the active fragment, and update
                // the other fragments the adapter still holds without animation.
                for(int i=0; i<pagerAdapter.getCount(); ++i) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
                    if(i!=currentPage) {
                        if(fragment!=null) {
                            fragment.setCaptionVisible(captionsVisible, false);
                        }
                    }
                }

                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    // Implement PageChangeListener Interface
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Apply the current caption state to the page being scrolled
        setFragmentCaptionState(position, captionsVisible, false);

        // Also set the state for the following page.
        // (It probably hasn't been shown yet, but might have been created).
        setFragmentCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

        // Set its caption to reflect the state immediately
        setFragmentCaptionState(position, captionsVisible, false);
    }
}
