/*
 * Pairs an image view with the asset path it was bound to when the load was requested. ImageLoader
 * calls onLoaded on the main thread.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Delivers a loaded thumbnail to the view that asked for it. The view's tag names the asset it
 * is waiting for; a view that has since been bound to another asset keeps its own picture.
 */
final class ThumbnailTask {
    private final ImageView view;
    private final String asset;

    ThumbnailTask(ImageView view, String asset) {
        this.view = view;
        this.asset = asset;
    }

    void onLoaded(BitmapDrawable drawable) {
        // equals is called on the stored path, so a view whose tag is null or not a string gets
        // nothing.
        if (asset.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
