/*
 * Tests of the index screen. It starts through the launcher entry, shows each asset thumbnail in
 * its own cell, opens the viewer at the tapped position, and offers wallpaper and share on a long
 * press. The static helpers are shared with the viewer and share tests: startIndex, cell,
 * contextMenu and decodeAsset, along with the GALLERY asset prefix.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexActivityTest {
    /**
     * Asset folder prefix. Joined with a file name from the string arrays, it gives the full asset
     * path.
     */
    static final String GALLERY = "Photogallery_1585307700_e2979d5eda/gallery_0/";

    /** Starts the index the way the launcher does: through the manifest's MAIN/LAUNCHER entry. */
    static Photogallery_1585307700_e2979d5eda startIndex() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the MAIN/LAUNCHER entry, so the test fails here if the manifest stops declaring
        // one.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException when the launcher activity is not this index class.
        Class<? extends Photogallery_1585307700_e2979d5eda> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Photogallery_1585307700_e2979d5eda.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    static RecyclerView.ViewHolder cell(Photogallery_1585307700_e2979d5eda index, int position) {
        // Idling first runs pending layout and posted work, so the holder for a visible position
        // exists. A position that is not laid out still gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return index.recyclerView.findViewHolderForAdapterPosition(position);
    }

    static ContextMenu contextMenu(Photogallery_1585307700_e2979d5eda index, int position) {
        // Filled through createContextMenu, as a long press would fill it, without a real touch.
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        cell(index, position).itemView.createContextMenu(menu);
        return menu;
    }

    static Bitmap decodeAsset(String asset) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            // Decoded at full size with default options, which matches ImageLoader's null-option
            // decode, so sameAs compares like with like.
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void startShowsTitleAndEachCellItsOwnThumbnail() throws Exception {
        Photogallery_1585307700_e2979d5eda index = startIndex();
        assertEquals("Desert Wallpaper", index.getSupportActionBar().getTitle().toString());

        String[] thumbnails = index.getResources().getStringArray(R.array.Photogallery_1585307700_e2979d5eda_photo_index_files);
        // One cell per thumbnail file in the array.
        assertEquals(thumbnails.length, index.recyclerView.getAdapter().getItemCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = ((Photogallery_1585307700_e2979d5eda.ThumbnailAdapter.ThumbnailHolder) cell(index, i)).thumbnail;
            // Idles the main looper so the posted delivery can run. If the view is still empty
            // after 500 tries, the cast below fails with a NullPointerException.
            for (int wait = 0; thumbnail.getDrawable() == null && wait < 500; wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // sameAs compares pixels, so each cell must show its own file's thumbnail and not one
            // left from a reused cell.
            assertTrue("cell " + i, shown.sameAs(decodeAsset(GALLERY + thumbnails[i])));
        }
    }

    @Test
    public void thumbnailGoesOnlyToAViewStillWaitingForIt() {
        // Checks ThumbnailTask directly. The view's tag names the oasis file, so the dunes result
        // is dropped, while the oasis result is shown as the same drawable instance.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable thumbnail = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        view.setTag(GALLERY + "oasis_thumb.jpg");
        new ThumbnailTask(view, GALLERY + "dunes_thumb.jpg").onLoaded(thumbnail);
        assertNull(view.getDrawable());

        new ThumbnailTask(view, GALLERY + "oasis_thumb.jpg").onLoaded(thumbnail);
        assertSame(thumbnail, view.getDrawable());
    }

    @Test
    public void tapOpensViewerAtThatPhoto() throws Exception {
        Photogallery_1585307700_e2979d5eda index = startIndex();
        cell(index, 2).itemView.performClick();

        // Gives the intent that the tap passed to startActivity.
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Photogallery_1585307700_e2979d5eda_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatCell() throws Exception {
        ContextMenu menu = contextMenu(startIndex(), 1);

        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        // Both items carry id 1, so whatever handles the selection cannot tell them apart by id
        // alone.
        assertEquals(1, menu.getItem(0).getItemId());
        assertEquals(1, menu.getItem(1).getItemId());
    }
}
