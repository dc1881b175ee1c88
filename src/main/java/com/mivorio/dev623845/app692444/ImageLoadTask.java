package com.mivorio.dev623845.app692444;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives one image from Glide, caches it, and sets it on the view only while the view's tag
 * still names that path, then clears the tag.
 */
public class ImageLoadTask extends SimpleTarget<Bitmap> {
    private final ImageView imageView;
    private final String tag;

    public ImageLoadTask(ImageView imageView, String tag) {
        this.imageView = imageView;
        this.tag = tag;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        // Cached before the tag check, so an image that arrives after its view moved on still
        // serves later requests.
        ImageLoader.getInstance(imageView.getContext()).put(tag, drawable);
        // A cleared tag marks the view as filled. A view whose tag now names another path is left
        // alone.
        if (tag.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
