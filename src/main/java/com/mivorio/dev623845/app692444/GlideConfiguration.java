/*
 * Supplies Glide with build-time options: applyOptions asks decoders to prefer full 32-bit color,
 * while registerComponents adds no loaders, so Glide's own registrations stay in place.
 */
package com.mivorio.dev623845.app692444;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

// Configures Glide to decode images as ARGB_8888.
public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // ARGB_8888 takes four bytes per pixel, with alpha.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
