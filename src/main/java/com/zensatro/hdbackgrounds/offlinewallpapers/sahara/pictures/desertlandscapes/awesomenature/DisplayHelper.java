/*
 * Decodes asset photos in two passes. The first pass reads only the dimensions. The second decodes
 * at a power-of-two sample size, chosen so that the result still covers the display in both
 * directions. decodeAsset is shared with the thumbnail loader, which calls it with null options to
 * decode at full size. It always closes the stream and turns a read failure into null.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the full-size photos from the assets, sampled down to the display's size rather than
 * held at full size.
 */
public final class DisplayHelper {
    private final Context context;

    private DisplayHelper(Context context) {
        this.context = context;
    }

    /**
     * A helper for the display of the given context; it keeps no state of its own, so each caller
     * may have its own.
     */
    public static DisplayHelper getInstance(Context context) {
        // Only the application context is kept, so a helper held by a page does not keep its
        // activity alive.
        return new DisplayHelper(context.getApplicationContext());
    }

    /**
     * Returns null when the asset cannot be read or decoded.
     */
    public Bitmap decodePhoto(String asset) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap but fills outWidth and
        // outHeight. If the asset cannot be read, they give the loop no room to halve, and the
        // second decode returns null as well.
        decodeAsset(context.getAssets(), asset, options);

        // Halve the size while the halved photo still covers the display.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        options.inSampleSize = 1;
        // Example: a 1280x1600 photo on a 320x400 display. 1280/2=640 and 1600/2=800 cover it, so
        // the sample becomes 2. 1280/4=320 and 1600/4=400 still cover it, so it becomes 4.
        // 1280/8=160 is too narrow, so it stays at 4 and the photo decodes at 320x400.
        while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
                && options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels) {
            options.inSampleSize *= 2;
        }
        // Cleared so that the second call decodes pixels at the chosen sample size instead of
        // reading bounds again.
        options.inJustDecodeBounds = false;
        return decodeAsset(context.getAssets(), asset, options);
    }

    /**
     * Decodes an asset with the given options, which may be null. Returns null when it cannot be
     * read or decoded.
     */
    static Bitmap decodeAsset(AssetManager assets, String asset, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = assets.open(asset);
            // Null options decode at full size; with options, the decoder honours inSampleSize and
            // inJustDecodeBounds.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    // The stream is closed on every path, including a failed open, where it is
                    // still null and is skipped.
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
