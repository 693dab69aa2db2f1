/*
 * Keeps one loader for the whole process, holding a cache of thumbnail drawables keyed by asset
 * path. loadDrawable answers a cached path at once. Otherwise it queues a decode on a single
 * background thread and returns null. The result is posted back to the main looper, where it is
 * cached and passed to the ThumbnailTask, which checks whether its view still wants it.
 * loadDrawable must be called on the main thread, because the cache is a plain HashMap and its
 * only other user is the posted runnable.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the index's thumbnails from the assets. A loaded thumbnail is kept and returned at once;
 * any other is decoded off the main thread and handed to its ThumbnailTask on the main thread.
 */
public final class ImageLoader {
    /**
     * Created lazily under the class lock in getInstance, so concurrent first calls still share
     * one loader.
     */
    private static ImageLoader instance = null;

    private final Resources resources;
    // Only read and written on the main thread.
    private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();
    /**
     * A single thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        this.resources = context.getResources();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so the kept Resources are the app's and not
            // those of whichever activity asked first.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null when the asset is being loaded for the task.
     */
    public BitmapDrawable loadDrawable(final String asset, final ThumbnailTask task) {
        BitmapDrawable cached = cache.get(asset);
        if (cached != null) {
            return cached;
        }

        // Two requests for the same path made before the first finishes each queue a decode. The
        // later result replaces the cache entry, and both tasks are called.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(asset);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode is neither cached nor delivered, so the view keeps what
                        // it shows and a later request for that path tries again.
                        if (drawable != null) {
                            cache.put(asset, drawable);
                            task.onLoaded(drawable);
                        }
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String asset) {
        // No sampling options, so thumbnails are decoded at the size they are stored at.
        Bitmap bitmap = DisplayHelper.decodeAsset(resources.getAssets(), asset, null);
        return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
    }
}
