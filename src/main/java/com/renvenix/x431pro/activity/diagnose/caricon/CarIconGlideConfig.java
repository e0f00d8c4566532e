package com.renvenix.x431pro.activity.diagnose.caricon;

import android.content.Context;

import e.g.a.g_2;
import e.g.a.h_2;
import e.g.a.p.a_2;

/**
 * Glide配置
 *
 */
public class CarIconGlideConfig implements a_2 {

    @Override
    public void a(Context context, g_2 glide) {

    }

    @Override
    public void a(Context context, h_2 builder) {
        builder.a(e.g.a.n.a_2.PREFER_ARGB_8888);
    }
}
