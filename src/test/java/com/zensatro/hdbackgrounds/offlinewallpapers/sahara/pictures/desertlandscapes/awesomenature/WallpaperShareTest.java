/*
 * Tests of set-as-wallpaper and share from both screens. Set-as copies the chosen asset into a
 * Desert Wallpaper folder under the public Pictures directory, finds or adds its media store row,
 * and starts a chooser around ATTACH_DATA with that row's URI. Without storage permission it asks
 * first, through a rationale dialog when the system says one is due, and copies only once the
 * grant arrives. When no activity takes the chooser, the wallpaper is set directly, and a single
 * toast follows the wallpaper-changed broadcast. Share streams the asset through FileAssetProvider
 * from the index, but a copy served by a file provider from the viewer.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperShareTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Application app;
    private File folder;
    /**
     * Replaced before every test, so row ids start again at 1.
     */
    private LegacyMediaStore store;

    /**
     * The device's media store as an app that targets API 28 sees it: rows keyed by their file
     * path (Robolectric's own media store refuses the path column, as it is for newer apps).
     */
    public static final class LegacyMediaStore extends ContentProvider {
        /**
         * Row i holds the i-th inserted path. Its id is i+1, the same id that insert returned for
         * it.
         */
        final List<String> paths = new ArrayList<>();
        /**
         * Every cursor handed out, so a test can check that the app closed it.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Expects a lookup by path with the path as the first selection argument. A known path
            // yields one row holding its id in the first projected column; an unknown path yields
            // no rows.
            MatrixCursor rows = new MatrixCursor(projection);
            if (paths.contains(selectionArgs[0])) {
                rows.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
            }
            cursors.add(rows);
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered under the media store authority, so the app's resolver calls reach this fake
        // store.
        store = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Desert Wallpaper");
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            // Closes the given stream once all its bytes are read.
            return stream.readAllBytes();
        }
    }

    private byte[] asset(String name) throws Exception {
        return read(app.getAssets().open(IndexActivityTest.GALLERY + name));
    }

    /** The intent inside the chooser that the activity started last. */
    private static Intent chosen(android.app.Activity activity) {
        // Fails the test if nothing was started or the start was not a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void select(Photogallery_1585307700_e2979d5eda index, int position, int item) throws Exception {
        ContextMenu menu = IndexActivityTest.contextMenu(index, position);
        // Item 0 is set as wallpaper and item 1 is share, the order IndexActivityTest checks.
        index.onContextItemSelected(menu.getItem(item));
    }

    @Test
    public void indexMenuCopiesPhotoToPicturesAndOffersSetAs() throws Exception {
        // Granted first, so neither a request nor a dialog comes between the tap and the copy.
        shadowOf(app).grantPermissions(STORAGE);
        Photogallery_1585307700_e2979d5eda index = IndexActivityTest.startIndex();
        select(index, 0, 0);

        // The first copy in an empty folder is named wallpaper.jpg and holds the dunes photo at
        // position 0 byte for byte.
        assertArrayEquals(asset("dunes.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        Intent setAs = chosen(index);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Id 1 is the row that the copy's insert got from LegacyMediaStore.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", setAs.getData().toString());
        // The app must close the cursor from its path lookup.
        assertTrue(store.cursors.get(0).isClosed());
    }

    @Test
    public void viewerMenuNumbersTheNextCopy() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        folder.mkdirs();
        // A file already named wallpaper.jpg pushes the next copy to wallpaper1.jpg.
        Files.write(new File(folder, "wallpaper.jpg").toPath(), new byte[] {1});
        Photogallery_1585307700_e2979d5eda_Content viewer = ViewerActivityTest.viewerAt(2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);

        assertArrayEquals(asset("canyon.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(viewer).getAction());
    }

    @Test
    public void rationaleDialogRequestsOnlyOnPositiveAndGrantSetsWallpaper() throws Exception {
        shadowOf(app).denyPermissions(STORAGE);
        // A due rationale means a dialog comes before any permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Photogallery_1585307700_e2979d5eda index = IndexActivityTest.startIndex();

        select(index, 1, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog without asking, so no request is recorded.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(index).getLastRequestedPermission());

        select(index, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button asks with request code 2, the same code the viewer uses.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // Nothing is copied while the request is still open.
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        shadowOf(app).grantPermissions(STORAGE);
        // The result is delivered by hand. With the grant, the copy held back for position 1, the
        // oasis photo, goes ahead.
        index.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset("oasis.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
    }

    @Test
    public void withoutChooserWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Starting an activity that nothing handles now throws, so the chooser fails and the
        // direct WallpaperManager path runs.
        shadowOf(app).checkActivities(true);
        Photogallery_1585307700_e2979d5eda_Content viewer = ViewerActivityTest.viewerAt(3).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);

        WallpaperManager manager = WallpaperManager.getInstance(app);
        // The shadow keeps the bitmap set for the system wallpaper, which must match the full-size
        // dusk asset.
        assertTrue(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM)
                .sameAs(IndexActivityTest.decodeAsset(IndexActivityTest.GALLERY + "dusk.jpg")));

        // The success toast waits for the wallpaper-changed broadcast, and the second broadcast
        // must not show another one.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void indexShareStreamsAssetThroughAssetProvider() throws Exception {
        Photogallery_1585307700_e2979d5eda index = IndexActivityTest.startIndex();
        // Share, the second item, on the canyon photo at position 2.
        select(index, 2, 1);

        Intent send = chosen(index);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Index shares are served straight from the assets by FileAssetProvider, with no copy
        // made.
        assertEquals(app.getPackageName() + ".provider.FileAssetProvider", stream.getAuthority());
        // The type comes from FileAssetProvider's guess from the extension.
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        // Read through openAssetFile, so the bytes must equal the asset.
        assertArrayEquals(asset("canyon.jpg"), read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void viewerShareStreamsCopyThroughFileProvider() throws Exception {
        Photogallery_1585307700_e2979d5eda_Content viewer = ViewerActivityTest.viewerAt(1).get();
        shadowOf(viewer).clickMenuItem(R.id.share);

        Uri stream = chosen(viewer).getParcelableExtra(Intent.EXTRA_STREAM);
        // An authority ending in .provider, not .provider.FileAssetProvider, shows the viewer
        // shares a copy of the file.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertArrayEquals(asset("oasis.jpg"), read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void viewerShareStartsNothingWhenTheCopyFails() throws Exception {
        Photogallery_1585307700_e2979d5eda_Content viewer = ViewerActivityTest.viewerAt(1).get();
        File files = viewer.getFilesDir();
        // Replacing the files directory with a plain file makes the copy fail.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);

        // When the copy fails, neither a chooser nor any other activity is started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
