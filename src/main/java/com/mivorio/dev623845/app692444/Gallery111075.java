/*
 * Shows a grid of photo thumbnails bundled as app assets, opens a detail activity for a tapped
 * photo, and offers a long-press menu to set a photo as wallpaper or share it. PhotoAdapter and
 * its ThumbnailHolder build the grid. They forward taps to onItemClick, and menu items to
 * onContextItemSelected, with the group id naming the action and the item id the position. Setting
 * a wallpaper may first go through a storage permission request, and pendingPosition carries the
 * chosen photo to onRequestPermissionsResult. The wallpaperPending flag links the direct-stream
 * wallpaper paths to WallpaperReceiver, which shows a success toast when the system reports the
 * change.
 */
package com.mivorio.dev623845.app692444;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery111075 extends MivorioActivity implements ItemClickListener {
    /**
     * -1 marks an id not yet looked up; onCreate fetches it only in that case.
     */
    int appId = -1;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so one helper instance is shared by every instance of this activity.
     */
    private static MivorioActivity.NavigationHelper navHelper = new MivorioActivity.NavigationHelper();
    /* package */ int permissionRequestCode;
    /**
     * Photo position kept across the asynchronous permission request so the wallpaper can be set
     * once the grant arrives.
     */
    private int pendingPosition;
    /**
     * True only while a wallpaper set through WallpaperManager.setStream is awaiting the system
     * broadcast. The chooser path leaves it false, so no toast follows there.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private static boolean canShare = true;
    /**
     * Evaluated once when the class loads; the context menu and setAsWallpaper both check it again
     * before acting.
     */
    private static boolean canSetWallpaper = !DeviceCheck.isWallpaperRestricted();
    /**
     * Pixel edge of each square thumbnail, fixed in onCreate from the display size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;
    // 0 = Linear
    // 1 = Grid


    @Override
    protected final boolean isNavigationEnabled() {
        return false;
    }

    @Override
    protected final boolean isAdEnabled() {
        return navHelper.isAdEnabled(this, "none");
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery111075_activity_title);
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; these two calls must stay paired.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (appId == -1) {
            appId = OptionsMenuHandler.getAppId(this);
        }
        setupActivity();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView !=null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter display side, picks the column count that fits
            // that size, then shrinks the size so the columns fill the width exactly. Example on a
            // 1000x700 display: min(333, 233) = 233; 1000 / 233 = 4; 4 < 4.29, so 5 columns; the
            // final size is 1000 / 5 = 200.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Integer division rounds down, so any remainder adds one more column, and the
            // thumbnail then gets smaller rather than leaving a gap.
            if (columnCount < ((double)display.getWidth() / (double)thumbnailSize)) {
                columnCount ++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            // layoutType is fixed at 1, so the grid branch runs; any unknown value falls back to a
            // linear list.
            switch(layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing is only added in grid mode, with 4f as the spacing argument.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdSize.CONTENT);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Reloads the same content ad slot that onCreate fills.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdSize.CONTENT);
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
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu theMenu) {
        return super.onCreateOptionsMenu(theMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id carries the adapter position set in
        // ThumbnailHolder.onCreateContextMenu, and the group id picks the action: 1 sets a
        // wallpaper, 3 shares, and 2 is accepted but does nothing. A position of -1,
        // RecyclerView's no-position value, or an unknown group falls through to the superclass.
        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // Both request paths below use code 2, the only code
                        // onRequestPermissionsResult handles.
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        // Check if we have write permissions
                        int permissionCheck = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        // Without the grant the copy into public Pictures cannot be written, so
                        // the wallpaper waits for onRequestPermissionsResult.
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show our own UI to explain to the user why we need to write to storage
                                // before actually requesting the permission and showing the default UI
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener explainHandler = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button goes on to request the
                                        // permission; cancel or any other button drops the
                                        // wallpaper request.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                break;
                                            default:
                                                return;
                                        }
                                        ActivityCompat.requestPermissions(Gallery111075.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, explainHandler).setNegativeButton(android.R.string.cancel, explainHandler).create().show();
                                // The dialog decides whether the request happens, so the menu item
                                // is reported as handled right away.
                                return true;
                            }
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                            return true;
                        }
                        // Permission is already granted, so the wallpaper is set immediately.
                        setAsWallpaper(position);
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (canShare) {
                        // share to chooser
                        Intent result = getShareIntent(position);
                        if (result != null) {
                            startActivity(result);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes other than 2 belong to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array means the request was interrupted. Only an explicit grant resumes
        // the wallpaper for the saved position; a denial ends it silently.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pendingPosition);
        }
    }

    /**
     * Builds an ACTION_SEND chooser whose stream URI points at this app's content provider with
     * the asset path appended, so the receiving app reads the image through that provider. Returns
     * null when sharing is disabled or the path check fails, and the caller then starts nothing.
     */
    private Intent getShareIntent(int position) {
        Intent shareIntent = null;
        String assetPath;
        if (canShare) {
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            assetPath = getAssetPath(position);
            if (assetPath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app692444.provider.FileAssetProvider/" + assetPath));
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
                shareIntent = null;
            }
        }
        return shareIntent;
    }

    /**
     * Takes one of two routes. On old platforms without attach-data support the asset streams
     * straight into WallpaperManager. Otherwise the asset is copied into public Pictures and a
     * MediaStore content URI is found or created for the copy. An ACTION_ATTACH_DATA chooser then
     * lets the user pick an app to set it, and if no app handles that, WallpaperHelper's setter or
     * a direct stream is used instead.
     */
    private void setAsWallpaper(int position) {
        String assetPath;
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsAttachData()) {
                // Set the wallpaper directly from the asset
                assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before the stream so the broadcast that follows a successful
                        // setStream shows the success toast. It is reset on failure so a later,
                        // unrelated change does not.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException exc) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (canSetWallpaper) {
                    assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        Uri imgUri = copyAssetToPictures(position, canSetWallpaper);
                        if (imgUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        File file = new File(imgUri.getPath());
                        Uri imgContentUri = null;
                        String filePath = file.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        // Looks up an existing MediaStore row for the copied file by its path. If
                        // there is none and the file is on disk, a new row is inserted. Either way
                        // the chooser gets a content URI, which the chosen app opens through the
                        // read and write grant flags.
                        Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID}
                                , Media.DATA + "=? ", new String[]{filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                            imgContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(Media.DATA, filePath);
                            imgContentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) cursor.close();
                        if (imgContentUri != null) {
                            Intent setIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setIntent.setDataAndType(imgContentUri, "image/*");
                            setIntent.putExtra("mimeType", "image/*");
                            setIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(setIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen app run in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                                return;
                            } catch (ActivityNotFoundException ex) {
                                // Reached when no app accepts ACTION_ATTACH_DATA.
                                if (WallpaperHelper.hasWallpaperSetter()) {
                                    WallpaperHelper.startWallpaperSetter(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // Same direct-stream route as the old-platform
                                                // branch, with the same flag handling for the
                                                // receiver.
                                                wallpaperPending = true;
                                                InputStream inputStream = getResources().getAssets().open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                            } catch (IOException exc) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a grid position to an asset path by putting the asset folder in front of the entry in
     * the photo_files array. The position comes from the adapter, which counts photo_index_files,
     * so photo_files must hold at least as many entries in the same order.
     */
    private String getAssetPath(int position) {
        String assetPath = "";
        String photoFiles[] = getResources()
                .getStringArray(R.array.Gallery111075_photo_files);
        if (photoFiles[position] != "") {
            assetPath = "Gallery111075/gallery_692444_623845_111075/" + photoFiles[position];
        }

        return assetPath;
    }

    private Uri copyAssetToPictures(int position, boolean asWallpaper) {
        Uri fileUri = null;
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            // Parsing the asset path as a URI only serves to take its last path segment as the
            // file name.
            fileUri = Uri.parse(assetPath);
            if (fileUri != null) {
                String fname = fileUri.getLastPathSegment();
                // The extension runs from the last dot and includes it, e.g. ".jpg" for
                // "photo.jpg".
                String fext = fname.substring(fname.lastIndexOf("."));
                // Name the file "wallpaper" if this is being used by the wallpaper setter
                if (asWallpaper) {
                    if (fname != null && !"".equals(fname)) {
                        fext = fname.substring(fname.lastIndexOf("."));
                        fname = "wallpaper";
                    } else {
                        fname = "wallpaper";
                        fext = ".jpg";
                    }
                } else if (fname == null || "".equals(fname)) {
                    fname = "image";
                    fext = ".jpg";
                }
                File targetDir;
                // getExternalStoragePublicDirectory exists from API 8; older devices build the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Germany Wallpaper");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Germany Wallpaper");
                }

                // mkdirs creates any missing parents. Its result is not checked, so a failure only
                // shows up later as an IOException while writing.
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                String targetPath = targetDir.getAbsolutePath();
                if (null != targetPath) {
                    targetPath = buildUniqueFileUri(targetPath, fname, fext);
                }
                if (targetPath != null) {
                    fileUri = Uri.parse(targetPath);
                } else {
                    fileUri = null;
                }
                File f = null;
                if (fileUri != null) {
                    f = new File(fileUri.getPath());
                }
                if (f != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package. For a
                        // compressed asset it throws an IOException, which ends here with a null
                        // result.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(afd, f);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        fileUri = null;
                    }
                }
            }
        }
        return fileUri;
    }


    /**
     * Supplies square thumbnails for the grid, one per entry of the photo_index_files array, which
     * is read once in the constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        String[] files;
        Resources resources;
        int arrayResId = R.array.Gallery111075_photo_index_files;
        private int thumbnailSize;
        private ItemClickListener listener;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            files = resources.getStringArray(arrayResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // The asset path serves as both the cache key and the view tag, and the tag is set
                // before loadImage. When a drawable comes back at once it is shown and the tag
                // cleared; otherwise the view keeps the tag and the ImageLoadTask handed to
                // loadImage.
                final String thumbTag = "Gallery111075/gallery_692444_623845_111075/" + files[position];
                ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, thumbTag);
                viewHolder.thumbnail.setTag(thumbTag);
                BitmapDrawable dr = imageLoader.loadImage(thumbTag, task);
                if(dr != null) {
                    viewHolder.thumbnail.setImageDrawable(dr);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return files.length;
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same thumbnail size and listener.
            return new ThumbnailHolder(rowView, thumbnailSize, listener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;
            public ThumbnailHolder(View itemView, int size, ItemClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // The context menu is only attached when at least one of its actions is enabled,
                // so with neither a long press does nothing.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail into a size-by-size square.
                    thumbnail.setLayoutParams(new android.widget.LinearLayout.LayoutParams
                            (size, size));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can return -1 while a layout is pending; the value is
                    // passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // Groups 1 and 3 are the action codes onContextItemSelected switches on; the
                    // item id carries the position.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Opens the detail activity, resolved by class name at run time, with the tapped index under
     * "index_position". CLEAR_TOP closes any activities above an existing instance of it in the
     * back stack. If the class cannot be found, the tap is ignored.
     */
    @Override
    public final void onItemClick(int index) {
        Intent intent = null;
        try {
            intent = new Intent(this,
                    Class.forName("com.mivorio.dev623845.app692444.Gallery111075_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }


    /**
     * An inner class, so it can read and reset the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Confirm only wallpaper changes started by this activity
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so only the first broadcast after each direct set produces a toast.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Copies the asset in chunks into the destination file. Errors are logged and rethrown so
     * copyAssetToPictures can return null, and the finally block closes the input stream before
     * the output stream.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File desFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Copy 8K chunks
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(desFile));

            int read;
            // read returns -1 at end of stream. Each pass writes only the bytes actually read,
            // which can be fewer than 8192 on the last pass.
            while ((read = is.read(buf)) != -1) {
                os.write(buf, 0, read);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    private static String buildUniqueFileUri(String parentPath, String fname, String fext) {
        String newName = fname + fext;
        File f = new File(parentPath, newName);
        int idx = 0;
        while(f.exists()) {
            idx++;
            newName = fname + idx + fext;
            f = new File(parentPath, newName);
        }
        return "file://" + parentPath + File.separator + newName;
    }
}
