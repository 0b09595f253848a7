package com.evmevan.lib_wrapper;

import android.content.Context;

import app.imageloader.d;
import h.f.a.n.o.b0.f_2;
import h.f.a.p.a;

public final class MyAppGlideModule extends a {

    @Override
    public void a(Context context, d builder) {
        // Runs the inherited setup first, so the builder call below is applied after it.
        super.a(context, builder);
        builder.a(new f_2(context));
    }
}
