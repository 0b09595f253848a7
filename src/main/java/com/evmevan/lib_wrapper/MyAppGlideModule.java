/*
 * Glide's app-wide configuration hook: it keeps the default options from the base class, then
 * makes Glide store its disk cache in the app's internal cache directory.
 */
package com.evmevan.lib_wrapper;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // This runs after the super call, so it replaces whatever disk cache the default options
        // set.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context));
    }
}
