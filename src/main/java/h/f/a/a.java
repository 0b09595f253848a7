package h.f.a;

import android.content.Context;

import app.ImageRequestManager;

import h.f.a.o.l_2;

/**
 * Every call returns a new ImageRequestManager built from the given arguments.
 */
public final class a implements h.f.a.o.k_2.b{
    @Override
    public j_2 a(c glide, h.f.a.o.h_2 factories, l_2 modelCache, Context context) {
        return new ImageRequestManager(glide, factories, modelCache, context);
    }
}
