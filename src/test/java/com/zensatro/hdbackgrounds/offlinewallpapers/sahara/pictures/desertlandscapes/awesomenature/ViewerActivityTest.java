/*
 * Tests of the photo viewer. They cover opening at a given index, decoding at display size,
 * paging, the captions toggle and how it survives recreation, the long-press menu's permission
 * request, and Up. viewerAt is shared with the share tests. page reaches a page's view through the
 * pager adapter's fragmentCache, calling get on each entry.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerActivityTest {
    /**
     * Starts the viewer with index_position, the same extra the index puts on its intent, then
     * idles so the pager creates its pages.
     */
    static ActivityController<Photogallery_1585307700_e2979d5eda_Content> viewerAt(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1585307700_e2979d5eda_Content.class)
                .putExtra("index_position", index);
        ActivityController<Photogallery_1585307700_e2979d5eda_Content> controller =
                Robolectric.buildActivity(Photogallery_1585307700_e2979d5eda_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static View page(Photogallery_1585307700_e2979d5eda_Content viewer, int index) {
        // Works only for pages the pager has created; asking for any other page throws.
        return viewer.pagerAdapter.fragmentCache.get(index).get().getView();
    }

    static int captionVisibility(Photogallery_1585307700_e2979d5eda_Content viewer, int index) {
        return page(viewer, index).findViewById(R.id.photo_caption).getVisibility();
    }

    @Test
    public void opensAtGivenPhotoWithItsTitleAndCaption() throws Exception {
        Photogallery_1585307700_e2979d5eda_Content viewer = viewerAt(2).get();
        assertEquals(2, viewer.viewPager.getCurrentItem());

        View page = page(viewer, 2);
        assertEquals("Canyon", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("Placeholder: a red-brown disc.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable();
        assertTrue(photo.getBitmap().sameAs(IndexActivityTest.decodeAsset(IndexActivityTest.GALLERY + "canyon.jpg")));
    }

    @Test
    @Config(qualifiers = "w160dp-h200dp")
    public void photoTwiceTheDisplaySizeIsDecodedAtHalfSize() {
        Photogallery_1585307700_e2979d5eda_Content viewer = viewerAt(0).get();
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) page(viewer, 0).findViewById(R.id.photo)).getDrawable();
        // The asserted 320 px width is the photo at half size, as the test name says, so the loop
        // in decodePhoto stopped after a single halving.
        assertEquals(320, photo.getBitmap().getWidth());
    }

    @Test
    public void swipeShowsNextPhoto() {
        Photogallery_1585307700_e2979d5eda_Content viewer = viewerAt(0).get();
        viewer.viewPager.setCurrentItem(3);
        // The pager builds the new page when the main looper is idled, so page 3 exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, viewer.viewPager.getCurrentItem());
        assertEquals("Dusk", ((TextView) page(viewer, 3).findViewById(R.id.photo_title)).getText().toString());
    }

    @Test
    public void captionsToggleHidesAndShowsOnCreatedPages() {
        Photogallery_1585307700_e2979d5eda_Content viewer = viewerAt(1).get();

        // Sent through the activity's options-menu handling, as a tap on the captions item would
        // be.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Pages 0 to 2 are the page in front and its two neighbours, which the pager keeps created
        // around page 1.
        for (int i = 0; i <= 2; i++) {
            assertEquals("page " + i, View.GONE, captionVisibility(viewer, i));
        }
        // The title is checked once, on the front page. It hides together with the caption.
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.photo_title).getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int i = 0; i <= 2; i++) {
            assertEquals("page " + i, View.VISIBLE, captionVisibility(viewer, i));
        }
    }

    @Test
    public void hiddenCaptionsStayHiddenAfterRotation() {
        ActivityController<Photogallery_1585307700_e2979d5eda_Content> controller = viewerAt(1);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);

        // recreate saves state, destroys the activity and builds a new one, as a rotation does.
        // The pages come back with the caption flag that PhotoViewerFragment saved.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Photogallery_1585307700_e2979d5eda_Content viewer = controller.get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        assertEquals(View.GONE, captionVisibility(viewer, 2));
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        // Exactly one receiver after recreation: the destroyed instance's registration is gone and
        // only the new one's is left.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(changed).size());
    }

    @Test
    public void longPressOnPhotoOffersWallpaperAndShare() {
        Photogallery_1585307700_e2979d5eda_Content viewer = viewerAt(0).get();
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        // The menu is filled from the photo view, which PhotoViewerFragment registers for context
        // menus.
        page(viewer, 0).findViewById(R.id.photo).createContextMenu(menu);

        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        viewer.onContextItemSelected(menu.getItem(0));
        // With storage permission not granted, choosing the wallpaper item asks for it with
        // request code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void upFinishesViewer() {
        Photogallery_1585307700_e2979d5eda_Content viewer = viewerAt(0).get();
        // The Up flag comes from the base activity's detail-screen check.
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The home item reaches onSupportNavigateUp, which finishes the activity.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }
}
