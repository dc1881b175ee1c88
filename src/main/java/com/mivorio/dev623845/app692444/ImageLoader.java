package com.mivorio.dev623845.app692444;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.bumptech.glide.Glide;

/**
 * Loads asset images through Glide and keeps the most recent ones as drawables.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final Context context;
    /**
     * Holds at most 32 drawables by count, not by bytes. The least recently used drawable goes
     * first.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(32);

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton does not hold an activity. Later
            // callers' contexts are ignored.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset path at once; else returns null and starts the
     * task, which sets the image on its view when it arrives.
     */
    public BitmapDrawable loadImage(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // The path is relative to the assets folder.
            Glide.with(context).load("file:///android_asset/" + path).asBitmap().into(task);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
