package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * This activity provides the photo viewer for the content activity that hosts it.
 */
public class Photogallery_1585307700_e2979d5eda_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one checker; isAdEnabled hands it this
     * activity and "none".
     */
    private static AndromoActivity.AdConfig adConfig = new AndromoActivity.AdConfig();

    /**
     * Handles displaying the correct fragment for each of the pages.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position. Weak references keep this cache from holding a fragment alive
         * after the pager lets it go. Entries are cleared but never removed, so get() may return a
         * reference whose target is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        /**
         * Create a new pager adapter backed by the given fragment manager.
         *
         * @param fm Fragment manager that the fragments will communicate with.
         */
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * If we are being instantiated, cache our reference to the fragment so we can check on it from
         * other classes.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass can return a fragment it already holds instead of calling getItem, so
            // the cache entry is replaced on every call, not only when a fragment is first
            // created.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                // This cast holds because getItem only ever returns PhotoViewerFragment instances
                // or null.
                PhotoViewerFragment childFrag = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> fragRef = fragmentCache.get(position);
                if (null != fragRef) {
                    // Clear the old reference first, so no other holder of it keeps seeing the
                    // replaced fragment.
                    fragRef.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(childFrag));
            }
            return fragment;
        }

        /**
         * If we aren't actually going to be using our instantiated item anymore, remove it from the cache
         * so we can free our reference to it.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only the reference is cleared; the key stays, so later lookups for this position get
            // a non-null reference whose get() is null.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragRef = fragmentCache.get(position);
            if (null != fragRef) {
                fragRef.clear();
            }
        }

        /**
         * The number of pages is equal to the number of image assets we have. The assets are associated with
         * resources, so ask the resources for that value.
         *
         * @return The number of pages to be available in the ViewPager.
         */
        @Override
        public final int getCount() {
            // The count is read from photo_files on every call. getItem and getPhotoPath index the
            // same array, so the page count and the valid positions always agree.
            return getResources().getStringArray(R.array.Photogallery_1585307700_e2979d5eda_photo_files).length;
        }

        /**
         * Create a fragment that shows the photo, title and caption for this page.
         *
         * @param position The index of this page within the pager.
         */
        @Override
        public final Fragment getItem(int position) {

            // Get the photogallery assets and other resources.
            Resources res = getResources();

            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1585307700_e2979d5eda_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1585307700_e2979d5eda_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1585307700_e2979d5eda_photo_captions);

                // All three arrays are indexed by the same position. Titles and captions need at
                // least as many entries as photo_files; a shorter array throws
                // ArrayIndexOutOfBoundsException here.
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Asset path is the gallery folder plus the file name, e.g. "a.jpg" becomes
                    // "Photogallery_1585307700_e2979d5eda/gallery_0/a.jpg". getPhotoPath builds
                    // the same prefix, so the two must change together.
                    String path = "Photogallery_1585307700_e2979d5eda/gallery_0/" + photoFiles[position];
                    return PhotoViewerFragment.newInstance(path, photoTitles[position],
                            photoCaptions[position], captionsVisible, displayHelper);
                }
            }
            return null;
        }
    }

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int startIndex = -1;
    // Should we set our initial page based on any index sent with the input intent?
    private boolean openAtExtraIndex = true;

    // Code for asking permission when we will need to save a file.
    private int storageRequestCode;

    // Should we allow the sharing of the images?
    private boolean shareEnabled = true;
    // Should we allow setting the wallpaper with the images?
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    // Captions are shown by default.
    private boolean captionsDefault = true;

    /**
     * Registered in onCreate. It only acts while wallpaperSetPending is true, so wallpaper changes
     * made by other apps show no toast.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Reset after the first broadcast, so one set operation gives at most one toast.
                wallpaperSetPending = false;
            }
        }
    }
    private boolean wallpaperSetPending = false;

    // Should we show captions when we are first presented with this view?
    private boolean captionsVisible = captionsDefault;
    // Helper handed to every photo fragment.
    private DisplayHelper displayHelper = null;

    /** {@inheritDoc} */
    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    /**
     * Copies the image asset at the given position into the public pictures folder and tells the media
     * scanner about it.
     *
     * @param position Position of the image to export in the pager.
     * @param asWallpaper If true, the copy is named "wallpaper"; otherwise it keeps the asset's file name.
     *
     * @return The Uri of the exported file. If it fails to retrieve the resource path for the image
     *         specified by the position parameter, this will be null.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private Uri exportToGallery(int position, boolean asWallpaper) {

        // An empty string means the position is outside photo_files; the method then returns null.
        String pathString = getPhotoPath(position);
        if (pathString != "") {
            Uri imageUri = Uri.parse(pathString);

            if (null != imageUri) {
                String filename = imageUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "dune.png" gives ".png".
                String fileExtension = filename.substring(filename.lastIndexOf("."));
                // With asWallpaper true the head is always "wallpaper". Repeated exports therefore
                // become wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on through
                // uniqueFilePath.
                if (asWallpaper) {
                    if (null == filename || "".equals(filename)) {
                        fileExtension = ".jpg";
                        filename = "wallpaper";
                    } else {
                        fileExtension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (null == filename || "".equals(filename)) {
                        fileExtension = ".jpg";
                        filename = "image";
                    }
                }

                File storeDirectory;
                // FROYO is API 8, and getExternalStoragePublicDirectory only exists from there on.
                // Older devices get the same Pictures/Desert Wallpaper folder built by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storeDirectory = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "Desert Wallpaper");
                } else {
                    storeDirectory = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Desert Wallpaper");
                }

                if (!storeDirectory.exists()) {
                    // The result of mkdirs is ignored; the SuppressWarnings annotation on this
                    // method covers that.
                    storeDirectory.mkdirs();
                }

                String storedPath = storeDirectory.getAbsolutePath();
                if (null != storedPath) {
                    // A clashing name gets a number appended, so an earlier export is never
                    // overwritten.
                    storedPath = uniqueFilePath(storedPath, filename, fileExtension);
                }

                Uri outputUri = null;
                File outputFile = null;
                if (storedPath != null) {
                    outputUri = Uri.parse(storedPath);
                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }

                if (outputFile != null) {

                    try {
                        // openFd only works for assets stored uncompressed in the package; a
                        // compressed asset makes it throw IOException, so no scan is sent.
                        copyAssetToFile(
                                getResources().getAssets().openFd(pathString), outputFile);

                        // The scan broadcast lets the media store index the new file, so galleries
                        // and findMediaUri can find it.
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // Returned whether or not the copy succeeded. The file behind it exists only if no
                // IOException was thrown.
                return outputUri;
            }
        }

        return null;
    }

    /**
     * Given a file, check through the media to see if it is a part of the database and,
     * if it is not, insert it.
     *
     * @param context Context this is being used by, allowing access to the resolver.
     * @param image The image to search for.
     * @return Media Store Uri for the image.
     */
    private static Uri findMediaUri(Context context, File image) {
        String filePath = image.getAbsolutePath();
        final String mediaMetaColumn = MediaStore.Images.Media._ID;

        // Check first for the file in the MediaStore.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { mediaMetaColumn }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        // If the file was in the MediaStore already, return its Uri.
        if (null != cursor && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex(mediaMetaColumn));
            cursor.close();
            // Appending the row id to the external images Uri gives the item's content Uri, e.g.
            // id 42 gives ".../images/media/42".
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(imageId));
        } else {
            if (null != cursor) {
                cursor.close();
            }

            // Otherwise, if the file exists, we should add it manually.
            // Otherwise, there's no file to add.
            if (image.exists()) {
                ContentValues imageMetaData = new ContentValues();
                imageMetaData.put(MediaStore.Images.Media.DATA, filePath);
                // Only DATA is set. The resolver returns the new row's Uri, or null if it rejects
                // the insert.
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMetaData);
            } else {
                // Null when the file is neither indexed nor on disk; callers must check for it.
                return null;
            }
        }
    }

    /**
     * Gets a unique file path for the directory (which must exist) in the filename and file extension
     * combination. A tail will be added to this in the case that a duplicate filename is found.
     *
     * @param directoryPath Directory path that exists whose file path this should find a unique filename.
     * @param filenameHead Head of the filename to save the file.
     * @param fileExtension File extension to append after the file.
     * @return File path created for the filename and extension in the given directory.
     */
    private static String uniqueFilePath(String directoryPath, String filenameHead, String fileExtension) {
        // The counter goes between head and extension with no separator. If wallpaper.jpg and
        // wallpaper1.jpg exist, the loop stops at wallpaper2.jpg.
        String fileName = filenameHead + fileExtension;
        int duplicateCount = 0;
        File testFile = new File(directoryPath, fileName);
        while (testFile.exists()) {
            duplicateCount++;
            fileName = filenameHead + duplicateCount + fileExtension;
            //noinspection ObjectAllocationInLoop
            testFile = new File(directoryPath, fileName);
        }
        // Return the file path.
        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Updates the caption state of the fragment at the given page, if that page exists.
     *
     * @param index Index of the page to update.
     * @param captions Whether captions should be shown.
     * @param force Whether the fragment should be refreshed even if the state is unchanged.
     */
    private void refreshFragment(int index, boolean captions, boolean force) {
        // The bounds check lets callers pass index + 1 or -1 past either end without guarding
        // themselves.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            // Going through the adapter's instantiateItem also refreshes the weak cache entry for
            // this index.
            PhotoViewerFragment currentPageFragment =
                            (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
            if (currentPageFragment != null) {
                currentPageFragment.updateCaptions(captions, force);
            }
        }
    }

    // Populate the menu items with those items that aren't already a part of the overflow menu.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        // The inflated menu holds the captions and set-as-wallpaper items, which are removed below
        // when turned off.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Remove the options that are turned off for this activity.
        if (menu != null) {
            // captionsDefault both sets the first caption state and decides whether the caption
            // toggle is offered at all.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Share is only added when sharing is enabled.
        if (shareEnabled) {
            // Share is added here rather than in XML, so it exists only when shareEnabled is true.
            // Its id R.id.share is what onOptionsItemSelected matches.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Respond to the user's selection of a menu item. Captions, set as wallpaper and share are handled
     * here. The rest should be handled by the superclass.
     *
     * @param item Menu item that was selected.
     * @return True if the item was handled here, otherwise the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int selectedItemId = item.getItemId();
        if (selectedItemId == R.id.captions) {

            // Toggle the captions.
            captionsVisible = !captionsVisible;
            // Captured so the loop below skips the visible page, which was already refreshed with
            // force set.
            int currentVisibleIndex = viewPager.getCurrentItem();

            // After changing the caption display, force a refresh on the visible fragment.
            refreshFragment(currentVisibleIndex, captionsVisible, true);

            // Set all of the cached fragments in the view pager with the active caption state.
            for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                Fragment fragment = null;
                WeakReference<Fragment> fragRef = pagerAdapter.fragmentCache.get(i);
                if (fragRef != null) {
                    fragment = fragRef.get();
                }
                PhotoViewerFragment pageFragment = (PhotoViewerFragment) fragment;
                if (i != currentVisibleIndex && pageFragment != null) {
                    // force is false for the other pages, so a fragment only updates if its
                    // caption state differs. References cleared by destroyItem yield null and are
                    // skipped.
                    pageFragment.updateCaptions(captionsVisible, false);
                }
            }

        } else if (selectedItemId == R.id.set_as_wallpaper) {
            // Check for our needed permission to update the wallpaper.
            requestStoragePermission();
        } else if (selectedItemId == R.id.share) {
            Intent shareIntent = buildShareChooser(viewPager.getCurrentItem());
            if (null != shareIntent) {
                startActivity(shareIntent);
            }
        } else {
            // Otherwise, we handle the superclass overflow menu return.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Request a storage permission, or move on to set wallpaper if we already have it.
     */
    private void requestStoragePermission() {
        // Must match case 2 in onRequestPermissionsResult.
        storageRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

            // Explain why the permission is needed before asking for it.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int buttonId) {
                        // Any button other than positive leaves the permission unrequested, and
                        // nothing further happens.
                        if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1585307700_e2979d5eda_Content.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    storageRequestCode);
                        }
                    }
                };
                showConfirmDialog(
                        getString(R.string.file_save_permission_request), onClickListener);
            } else {
                ActivityCompat.requestPermissions(Photogallery_1585307700_e2979d5eda_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
            }
        } else {
            // Now that we have permission, set the wallpaper from the asset.
            setWallpaperFromAsset(viewPager.getCurrentItem());
        }
    }

    /**
     * Display a confirmation dialog with the given message.
     *
     * @param message Message to display in the dialog.
     * @param onClickListener Listener to respond to the users tapping one of the buttons.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        // The same listener is passed to both builder calls, so it must tell clicks apart by
        // buttonId itself.
        android.support.v7.app.AlertDialog.Builder dialogBuilder =
                new android.support.v7.app.AlertDialog.Builder(this);
        dialogBuilder
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create()
                .show();
    }

    /**
     * Set the image at the given page as the wallpaper, either directly or through a "set as" chooser.
     *
     * @param position Index of the pager we are setting as the wallpaper.
     */
    private void setWallpaperFromAsset(int position) {
        if (wallpaperEnabled) {
            // GINGERBREAD is API 9. From there on, or when forced, the image goes through the "set
            // as" chooser; only older devices write the wallpaper stream directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                sendSetAsIntent(position);
            } else {
                String pathString = getPhotoPath(position);

                if (pathString != "") {

                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows is taken as ours and shows the success toast.
                        wallpaperSetPending = true;

                        InputStream imageStream = getResources().getAssets().open(pathString);
                        WallpaperManager.getInstance(this).setStream(imageStream);
                        imageStream.close();
                        getString(R.string.Photogallery_1585307700_e2979d5eda_activity_title);
                    } catch (IOException e) {
                        // Cleared on failure, so a later change by another app shows no success
                        // toast.
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copy the image to the public pictures folder and offer it to the apps that can use it, such as
     * setting it as the wallpaper.
     *
     * @param position Index in the pager.
     */
    private void sendSetAsIntent(int position) {

        if (wallpaperEnabled) {
            String pathString = getPhotoPath(position);

            if (pathString != "") {

                // wallpaperEnabled is always true inside this block, so the export is named
                // "wallpaper" plus the asset's extension.
                Uri output = exportToGallery(position, wallpaperEnabled);
                // The chooser is given a media store content Uri rather than the file path, so the
                // exported file is looked up, or inserted, first.
                Uri outputOnStore = findMediaUri(this, new File(output.getPath()));

                if(outputOnStore != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(outputOnStore, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    // Provide read and write permissions to the receiving app.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Build the chooser to send to the start activity method.
                    Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getString(R.string.Photogallery_1585307700_e2979d5eda_activity_title);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles ACTION_ATTACH_DATA, WallpaperHelper's chooser-issue
                        // handling takes priority. Only without one is the stream written
                        // directly, as in setWallpaperFromAsset.
                        if (WallpaperHelper.hasChooserIssue()) {
                            WallpaperHelper.handleChooserIssue(this);
                        } else {
                            // No app can take the image, so set the wallpaper directly.
                            try {
                                if (pathString != "") {
                                    try {
                                        // Same pending-flag rule as setWallpaperFromAsset: set
                                        // before setStream, cleared on failure.
                                        wallpaperSetPending = true;

                                        InputStream imageStream = getResources().getAssets().open(pathString);
                                        WallpaperManager.getInstance(this).setStream(imageStream);
                                        imageStream.close();
                                        getString(R.string.Photogallery_1585307700_e2979d5eda_activity_title);
                                    } catch (IOException ioe) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ne) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Compute and return the asset path of the image.
     *
     * @param position Index of the image in the pager.
     * @return Asset path of the image, or an empty string if there is none.
     */
    private String getPhotoPath(int position) {
        // Get the photogallery assets and other resources.
        Resources res = getResources();
        String fileName = "";

        if (res != null) {
            String[] photoFiles = res.getStringArray(R.array.Photogallery_1585307700_e2979d5eda_photo_files);

            // Out-of-range positions, -1 included, give an empty string instead of throwing.
            if (position >= 0 && position < photoFiles.length) {
                fileName = photoFiles[position];
            }
        }

        if (!"".equals(fileName)) {
            // Same prefix as PhotoPagerAdapter.getItem; the two must stay in step.
            return "Photogallery_1585307700_e2979d5eda/gallery_0/" + fileName;
        } else {
            return "";
        }
    }

    /**
     * Open the given asset and copy its data to outputFile.
     *
     * @param assetFileDescriptor Descriptor of the asset to copy.
     * @param outputFile Path to copy the asset to.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outputFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {

            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        catch(IOException e) {
            e.printStackTrace();
            // Rethrown after logging, so exportToGallery skips the media scan broadcast for a
            // failed copy.
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch(IOException e) {
                e.printStackTrace();
                // Close errors are rethrown too, so a failure while out flushes its buffer on
                // close still reaches the caller.
                throw e;
            }
        }
    }

    /**
     * Create an intent that will send the selected file to the chosen recipient.
     *
     * @param position Index of the photo to share.
     * @return Intent to share the photo at the given index with the recipient.
     */
    private Intent buildShareIntent(int position) {

        Intent intent = null;
        if (shareEnabled) {

            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String thisImagePath = getPhotoPath(position);

            if (thisImagePath != "") {

                String ext = thisImagePath.substring(
                        thisImagePath.lastIndexOf("."));
                // The name comes from the current time, e.g. 123456 with ".jpg" gives
                // "123456.jpg". Each share writes a new file in getFilesDir.
                String shareName = System.currentTimeMillis() + ext;
                // Written to app-private storage, so no storage permission is needed. The
                // receiving app reads it through the provider Uri below.
                File shareFile = new File(getFilesDir(), shareName);

                try {

                    InputStream is = getAssets().open(thisImagePath);

                    byte buf[] = new byte[1024];
                    int len;
                    FileOutputStream out = new FileOutputStream(shareFile);
                    while ((len = is.read(buf, 0, 1024)) > 0) {
                        out.write(buf, 0, len);
                    }

                    out.close();
                    is.close();
                    // The authority is the package name plus ".provider"; it has to name the
                    // provider this package declares for shared files.
                    Uri shareUri =
                            android.support.v4.content.FileProvider.getUriForFile(getApplicationContext(),
                                    getPackageName() + ".provider", shareFile);
                    // Lets the app that receives the intent read the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    return intent;
                } catch (Exception e) {
                    // Any failure, copy or Uri lookup, returns null, which buildShareChooser
                    // passes on.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Create an intent that will send an image to a recipient as a chooser dialog.
     *
     * @param position Current visible fragment index.
     * @return Chooser for the sharing intent.
     */
    private Intent buildShareChooser(int position) {

        if (shareEnabled) {
            // A null from buildShareIntent comes back as null, so callers must check, as the
            // context menu does.
            Intent intent = buildShareIntent(position);

            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final int getThemeStyle() {

        // This viewer always uses the pinned detail overrides; any other style passes through
        // unchanged.
        int styleId = super.getThemeStyle();

        // Swap the unpinned detail overrides for their pinned versions.
        if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleId = R.style.DetailOverrides_PinnedNoImage;
        }

        return styleId;
    }

    @Override
    public final void initAds() {
        super.initAds();
        findViewById(R.id.contentAdLayout);
        int adMode = AdSettings.Banner.mode;
        AdManager.prepare();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1585307700_e2979d5eda_activity_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected final boolean isAdEnabled() {
        return adConfig.isEnabled(this, "none");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 2 is the code used by requestStoragePermission. A denied or cancelled request does
            // nothing further.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Set the wallpaper now that we know we have permission to do so.
                    setWallpaperFromAsset(viewPager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            // Same "CaptionState" key and true default that onCreate reads and onSaveInstanceState
            // writes.
            captionsVisible = savedInstanceState.getBoolean("CaptionState",true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            // Read back by both onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected final void applyLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Add the wallpaper and share options to the context menu when they are enabled.
        if (wallpaperEnabled) {
            // All items share item id 0, so the group id (1 wallpaper, 3 share) is the only thing
            // onContextItemSelected can switch on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;

        int position = viewPager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 0:
                    handled = super.onContextItemSelected(item);
                    break;
                case 1: {
                    if (wallpaperEnabled) {
                        requestStoragePermission();
                    }
                }
                break;
                // Group 2 is consumed with no action and still reported as handled.
                case 2:
                    break;
                case 3: {
                    if (shareEnabled) {
                        Intent chooserIntent = buildShareChooser(position);
                        if (null != chooserIntent) {
                            startActivity(chooserIntent);
                        }
                    }
                }
                break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        applyActivityTitle(R.string.Photogallery_1585307700_e2979d5eda_activity_title);

        // Should we be displaying captions by default?
        // Pull the caption state from our instance state if it exists.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.
                getBoolean("CaptionState", true) : captionsDefault;

        // Get the helper that is passed to each photo fragment.
        displayHelper = DisplayHelper.getInstance(this);

        // Set up a receiver that will notify us when we change the wallpaper so we can notify the
        // user of that change.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any set-wallpaper action can run, so the first change broadcast is not
        // missed.
        this.registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Create a pager for displaying the photos. The pager adapter will handle instantiating the
        // views we need as pages.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // 16dp converted to pixels, e.g. 32 px at density 2.0; the cast truncates any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        // This activity receives the pager callbacks below, which keep each page's captions in
        // line with captionsVisible.
        viewPager.setOnPageChangeListener(this);

        // If we need to set our initial based on input, do so without smooth scrolling.
        if (openAtExtraIndex) {
            int extraIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing extra, or -1, leaves the pager on its default first page.
                extraIndex = extras.getInt("index_position", -1);
            }
            if (extraIndex != -1) {
                viewPager.setCurrentItem(extraIndex, false);
            }
        }

        findViewById(R.id.contentAdLayout);
        int adMode = AdSettings.Banner.mode;
        AdManager.prepare();
    }

    /** {@inheritDoc} */
    @Override
    public final void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        // Refreshes the given index and the one after it. An index + 1 past the last page is
        // ignored by refreshFragment's bounds check.
        refreshFragment(position, captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    /** {@inheritDoc} */
    @Override
    public final void onPageSelected(int index) {
        viewPager.currentPhotoView = null;
        refreshFragment(index, captionsVisible, false);
    }

    /** {@inheritDoc} */
    @Override
    public final void onPageScrollStateChanged(int state) {
        // Nothing to do when the scroll state changes.
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean isDetailActivity() {
        return true;
    }
}
