/*
 * Glide module that registers no extra components and only changes one builder option, so decoded
 * images prefer the 32-bit ARGB_8888 bitmap format.
 */
package com.renvenix.x431pro.activity.diagnose.caricon;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide配置
 *
 */
public class CarIconGlideConfig implements GlideModule {

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // ARGB_8888 keeps an alpha channel and full colour depth at four bytes per pixel.
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }
}
