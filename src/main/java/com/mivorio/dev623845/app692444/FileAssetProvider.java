/*
 * Exposes files from the app's assets through content URIs: the URI path without its leading slash
 * is the asset name, opened with AssetManager.openFd. Both open methods return that descriptor or
 * throw FileNotFoundException with a localized message, and query returns a single row describing
 * the asset, with its size when it could be read. Every URI is reported as image/jpeg, and insert,
 * update, delete and openFile do nothing.
 */
package com.mivorio.dev623845.app692444;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate; every open and query call depends on it.
     */
    private AssetManager assetManager;

    public FileAssetProvider() {
    }

    /**
     * Builds the exception message from the application's string resource, with the URI as its
     * argument.
     */
    private static String buildOpenError(Uri uri) {
        Context context = MivorioApplication.getInstance();
        return context.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Never delete a file using the FileProvider
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Same type for every URI, regardless of the asset's real format.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Never insert a file using the FileProvider
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        String file = uri.getPath().substring(1);
        if (file == null) {
            throw new FileNotFoundException(buildOpenError(uri));
        }

        AssetFileDescriptor afd;

        try {
            // openFd only works on assets stored uncompressed in the package; otherwise it throws,
            // which is reported as FileNotFoundException.
            afd = assetManager.openFd(file);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenError(uri));
        }

        return afd;
    }

    /**
     * Callers must use the asset descriptor methods; this one always returns null.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Unsupported because we don't return ParcelFileDescriptor
        return null;
    }

    /**
     * Ignores the MIME filter and options and opens the asset the same way as openAssetFile.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String file = uri.getPath().substring(1);

        if (file == null) {
            throw new FileNotFoundException(buildOpenError(uri));
        }

        AssetFileDescriptor afd;

        try {
            afd = assetManager.openFd(file);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenError(uri));
        }

        return afd;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String file = uri.getPath().substring(1);
        // Stays zero when the asset can't be opened, so a failure looks like an empty file.
        long length = 0;
        AssetFileDescriptor afd = null;

        if (file != null) {
            try {
                afd = assetManager.openFd(file);
                if (afd != null) {
                    length = afd.getLength();
                    // The descriptor is only needed for its length, so it is closed right away.
                    afd.close();
                }
            } catch (IOException e) {
                // ignore and get length of zero
            }
        }

        String[] columns;
        // The SIZE column is left out entirely when the length is zero, so the column set differs
        // between the two cases.
        if (length == 0) {
            columns = new String[] { OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        } else {
            columns = new String[] { OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA };
        }

        MatrixCursor cursor = new MatrixCursor(columns);

        if (length == 0) {
            // The DATA column holds the last path segment, not a filesystem path.
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg",
                    uri.getLastPathSegment() });
        } else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), length,
                    "image/jpeg", uri.getLastPathSegment() });
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Never update a file using the FileProvider
        return 0;
    }
}
