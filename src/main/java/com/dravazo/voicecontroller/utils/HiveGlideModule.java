/*
 * Configures Glide for the app. applyOptions replaces the default disk cache with one in the app's
 * internal cache directory. registerComponents only writes a log line and registers nothing.
 */
package com.dravazo.voicecontroller.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

/**
 * @Title: HiveGlideModule
 * @Description: Hive extension glide module, add disk cache function
 */

public class HiveGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context,@NonNull GlideBuilder builder)
    {
         // The size limit is 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB).
         builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, 100 * 1024 * 1024));

        LogUtils.info("HiveGlideModule -");
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry)
    {
        LogUtils.info("HiveGlideModule -registerComponents");
    }
}
