package com.mivorio.dev623845.app692444;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

// Configures Glide to decode images as ARGB_8888.
public class GlideConfiguration implements com.bumptech.glide.d.a {
    /**
     * ARGB_8888 uses 4 bytes per pixel instead of 2, which trades memory for colour depth and
     * alpha.
     */
    @Override
    public final void a(GlideBuilder builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
