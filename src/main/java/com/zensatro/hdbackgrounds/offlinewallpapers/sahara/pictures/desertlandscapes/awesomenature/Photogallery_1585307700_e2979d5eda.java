/*
 * Shows the photos bundled as assets in a grid of square thumbnails. A tap opens a detail activity
 * for that position, and a long press offers set-as-wallpaper and share. Setting a wallpaper first
 * checks storage permission, storing the photo position and request code on the activity so the
 * work can resume in onRequestPermissionsResult. It then either copies the asset into the public
 * Pictures folder and hands a MediaStore URI to a system "set as" chooser, or streams the asset
 * into WallpaperManager. A receiver registered in onCreate and removed in onDestroy turns the
 * wallpaper-changed broadcast into a success toast while wallpaperSetPending is set.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1585307700_e2979d5eda extends AndromoActivity implements ItemClickListener {
    /**
     * Binds one thumbnail per entry of the photo index string array. The item count is that
     * array's length, and an item's position is the same index later used by the click and
     * context-menu handlers.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        /**
         * One grid cell. Taps are forwarded to the listener as adapter positions, and a long press
         * builds the context menu from the two static flags.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // The long-press listener is attached only when at least one menu action is
                // enabled, so with both flags off a cell shows no context menu at all.
                if (Photogallery_1585307700_e2979d5eda.wallpaperAllowed || Photogallery_1585307700_e2979d5eda.shareAllowed) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The image is made square at the column width the activity computed, so a row
                    // of cells spans the screen width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can yield RecyclerView.NO_POSITION (-1) while the adapter
                    // is updating; that value is passed to the listener unchanged.
                    int position = this.getAdapterPosition();
                    clickListener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the menu item id and the action as the group id (1
                // wallpaper, 3 share). onContextItemSelected decodes both to pick the action and
                // the photo.
                int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Photogallery_1585307700_e2979d5eda.wallpaperAllowed) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Photogallery_1585307700_e2979d5eda.shareAllowed) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private ImageLoader imageLoader = null;
        String[] photoNames;
        private final LayoutInflater inflater;
        private int thumbSize;
        /**
         * Thumbnails come from this index array, while full-size paths come from the separate
         * photo files array in getPhotoPath. Both arrays are read with the same position.
         */
        int dataArrayId = R.array.Photogallery_1585307700_e2979d5eda_photo_index_files;
        private ItemClickListener clickListener;
        Resources resources;

        public ThumbnailAdapter(Context context, int size, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            // The names are read once here, so the item count stays fixed for the adapter's
            // lifetime.
            this.photoNames = this.resources.getStringArray(this.dataArrayId);
            this.thumbSize = size;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                // Thumbnail assets are looked up in the gallery_0 folder by the index name at this
                // position.
                String filename = "Photogallery_1585307700_e2979d5eda/gallery_0/" + photoNames[position];
                ThumbnailTask task = new ThumbnailTask(thumbHolder.thumbnail, filename);
                // The view is tagged with the requested filename before loading. When loadDrawable
                // returns a drawable at once, it is shown directly and the tag is cleared.
                thumbHolder.thumbnail.setTag(filename);

                BitmapDrawable drawable = imageLoader.loadDrawable(filename, task);
                if (drawable != null) {
                    thumbHolder.thumbnail.setImageDrawable(drawable);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, since RecyclerView
            // attaches rows itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view, thumbSize, clickListener);
        }
    }
    /**
     * Reacts to the system wallpaper-changed broadcast. The toast appears only when this activity
     * set wallpaperSetPending, and clearing the flag means one direct set produces one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1585307700_e2979d5eda.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1585307700_e2979d5eda.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Intent extra key that carries the tapped photo's position to the detail activity.
     */
    private static final String EXTRA_POSITION = "index_position";

    /**
     * Static, so every holder and the menu handlers read the same value; it comes from BuildFlags
     * once, when the class loads.
     */
    private static boolean wallpaperAllowed = !BuildFlags.isWallpaperDisabled();
    private static boolean shareAllowed = true;

    private static AndromoActivity.AdConfig adConfig = new AndromoActivity.AdConfig();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;
    /**
     * -1 means not yet resolved; onCreate fills it from IndexResolver.
     */
    int selectedIndex = -1;

    private int cachedIndex = -1;
    /**
     * Set just before a direct WallpaperManager write. It is reset on failure, or by the receiver
     * once the change broadcast arrives.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * columnWidth and spanCount are computed from the display size in onCreate. layoutType 1
     * selects the grid, and any other value a linear list.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1;

    private Uri copyToPictures(int position, boolean setAsWallpaper) {
        String assetName = getPhotoPath(position);
        if (assetName != "") {
            Uri assetURI = Uri.parse(assetName);
            if (assetURI != null) {
                String filename = assetURI.getLastPathSegment();
                // The extension keeps its dot, e.g. ".jpg" from "dune.jpg".
                String extension = filename.substring(filename.lastIndexOf("."));
                String filePrefix;
                if (setAsWallpaper) {
                    filePrefix = "wallpaper";
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    filePrefix = filename;
                    if (filename == null || "".equals(filename)) {
                        filePrefix = "image";
                        extension = ".jpg";
                    }
                }

                File photoDirectory;
                // Before Froyo, the Pictures path is built by hand under the external storage
                // root. Both branches name the same Desert Wallpaper subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Desert Wallpaper");
                } else {
                    photoDirectory = new File(Environment.getExternalStorageDirectory() +
                            File.separator + Environment.DIRECTORY_PICTURES +
                            File.separator + "Desert Wallpaper");
                }

                if (!photoDirectory.exists()) {
                    photoDirectory.mkdirs();
                }

                String path = photoDirectory.getAbsolutePath();
                if (path != null) {
                    path = uniqueFilePath(path, filePrefix, extension);
                }

                Uri photoURI = null;
                if (path != null) {
                    photoURI = Uri.parse(path);
                }

                File photoFile = null;
                if (photoURI != null) {
                    photoFile = new File(photoURI.getPath());
                }

                if (photoFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package; for a
                        // compressed asset it throws, which lands in the catch below.
                        AssetFileDescriptor assetFile = this.getResources().getAssets().openFd(assetName);
                        copyAsset(assetFile, photoFile);

                        final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                photoURI);
                        // Asks the media scanner to index the new file. findOrInsertMediaUri
                        // inserts a row itself when its query does not find one yet.
                        this.sendBroadcast(scanIntent);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // The partial copy is removed and a toast is shown, and the URI computed
                        // above is returned either way.
                        photoFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return photoURI;
            }
        }

        return null;
    }

    /**
     * Maps a file to a MediaStore images content URI. It reuses the row whose DATA column equals
     * the file's absolute path; otherwise it inserts a row with that path if the file exists, or
     * else returns null. Example: a matching row with _ID 42 yields EXTERNAL_CONTENT_URI with "42"
     * appended.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        long imageId = 0;
        String path = imageFile.getAbsolutePath();

        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path},
                null);

        if (cursor != null && cursor.moveToFirst()) {
            // The cursor is closed on both the found and the not-found paths before returning.
            imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);

                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        return null;
    }

    private static String uniqueFilePath(final String path, final String filenameHead, final String extension) {
        String retval = filenameHead + extension;
        File testFile = new File(path, retval);

        int postfix = 0;
        while (testFile.exists()) {
            postfix++;
            retval = filenameHead + postfix + extension;
            testFile = new File(path, retval);
        }

        return ContentResolver.SCHEME_FILE + "://" + path + File.separator + retval;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks. A read or write error is logged and
     * rethrown, both streams are closed in finally, and a close error is also logged and rethrown.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File destFile) throws IOException {
        InputStream src = null;
        OutputStream dst = null;

        try {
            byte[] buf = new byte[8192];
            src = new BufferedInputStream(assetFile.createInputStream());
            dst = new BufferedOutputStream(new FileOutputStream(destFile));

            int len;
            // read returns -1 at end of stream. Only len bytes are written each time, because the
            // last chunk usually does not fill the buffer.
            while ((len = src.read(buf)) != -1) {
                dst.write(buf, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (src != null) {
                    src.close();
                }

                if (dst != null) {
                    dst.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Builds the full-size asset path under gallery_0 from the photo files array at this position,
     * or returns the empty string when that entry is empty. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String assetName = "";
        String[] files = this.getResources().getStringArray(R.array.Photogallery_1585307700_e2979d5eda_photo_files);
        if (!"".equals(files[position])) {
            assetName = "Photogallery_1585307700_e2979d5eda/gallery_0/" + files[position];
        }

        return assetName;
    }

    /**
     * Checks only the first permission in the array and returns true when it is already granted.
     * Otherwise it shows a rationale dialog or requests the permission directly, and returns false
     * so the caller waits for onRequestPermissionsResult. The dialog path requests with the
     * permissionRequestCode field, which onContextItemSelected sets to the same value it passes
     * here.
     */
    private boolean hasAnyPermission(int requestCode, String[] permissions) {
        boolean retval = true;

        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                String message = this.getString(R.string.file_save_permission_request);
                PermissionRationaleListener listener = new PermissionRationaleListener(this);

                // Both buttons share one listener, and it acts on the positive button alone.
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                retval = false;
            } else {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                retval = false;
            }

        }

        return retval;
    }

    /**
     * From Gingerbread on, or when WallpaperHelper prefers it, this goes through the "set as"
     * chooser. Otherwise it streams the asset straight into WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperAllowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                openSetAsChooser(position);
            } else {
                String assetName = getPhotoPath(position);
                if (assetName != "") {
                    try {
                        // Set before setStream so the change broadcast finds it true. The catch
                        // resets it because no broadcast follows a failed write.
                        this.wallpaperSetPending = true;
                        InputStream imageStream = this.getResources().getAssets().open(assetName);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(imageStream);
                        imageStream.close();

                        this.getString(R.string.Photogallery_1585307700_e2979d5eda_activity_title);
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo into Pictures, gets a MediaStore URI for the copy, and offers
     * ACTION_ATTACH_DATA through a chooser so the user picks the app that applies it. When no
     * activity handles it, WallpaperHelper may take over; otherwise the asset is written through
     * WallpaperManager directly.
     */
    private void openSetAsChooser(final int position) {
        if (wallpaperAllowed) {
            String assetName = getPhotoPath(position);
            if (assetName != "") {
                Uri photoURI = copyToPictures(position, wallpaperAllowed);
                Uri imageUri = findOrInsertMediaUri(this, new File(photoURI.getPath()));
                if (imageUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(imageUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app is chosen open the content URI.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooserIntent = Intent.createChooser(attachIntent,
                            this.getString(R.string.set_as_chooser_title));

                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getString(R.string.Photogallery_1585307700_e2979d5eda_activity_title);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // When WallpaperHelper reports its own handling for a missing chooser,
                        // that replaces the direct fallback below.
                        if (WallpaperHelper.hasChooserIssue()) {
                            WallpaperHelper.handleChooserIssue(this);
                            return;
                        }

                        // Failed to display the chooser, directly setting the wallpaper, instead
                        try {
                            if (assetName != "") {
                                try {
                                    this.wallpaperSetPending = true;
                                    InputStream imageStream = this.getResources().getAssets().open(assetName);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    manager.setStream(imageStream);
                                    imageStream.close();

                                    this.getString(R.string.Photogallery_1585307700_e2979d5eda_activity_title);
                                } catch (IOException e) {
                                    this.wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException eNP) {
                            // Nothing to do
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity for the tapped photo, loading its class by name at runtime, and
     * passes the position under EXTRA_POSITION. CLEAR_TOP removes activities above an existing
     * instance of it in the task. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onPhotoSelected(int position) {
        try {
            Class contentClass = Class.forName("com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature" + ".Photogallery_1585307700_e2979d5eda_Content");

            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(EXTRA_POSITION, position);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // Do nothing, failed to find the class for next activity
        }
    }

    @Override
    protected final boolean usesNavigationDrawer() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getPageTitle() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1585307700_e2979d5eda_activity_title);
    }

    @Override
    protected final boolean isAdEnabled() {
        return adConfig.isEnabled(this, "none");
    }

    @Override
    protected final void applyLayout() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void initAds() {
        super.initAds();

        this.findViewById(R.id.contentAdLayout);
        AdManager.prepare();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Decodes the items ThumbnailHolder built, using the group id for the action and the item id
     * for the photo position. Unknown groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean retval = false;

        // The "position" has been stored as the menu's "itemId"
        int position = menuItem.getItemId();
        // NO_POSITION was taken when the menu was built. The item is then left to the superclass.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }

        switch (menuItem.getGroupId()) {
            case 1: {
                // Set As Wallpaper
                if (wallpaperAllowed) {
                    // Code and position are kept on the activity because the permission answer
                    // arrives later, in onRequestPermissionsResult or through
                    // PermissionRationaleListener, and must find the same photo.
                    this.permissionRequestCode = 2;
                    this.pendingPosition = position;
                    String permissions[] = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // If the permission is already granted, the wallpaper is set now. Otherwise
                    // the item still counts as handled and the action resumes after the grant.
                    if (this.hasAnyPermission(this.permissionRequestCode, permissions)) {
                        this.setAsWallpaper(this.pendingPosition);
                    }
                }

                retval = true;
                break;
            }
            // Group 2 is consumed with no action; ThumbnailHolder never adds items to it.
            case 2: {
                retval = true;
                break;
            }
            case 3: {
                if (shareAllowed) {
                    Intent shareIntent = null;

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // The type is declared as JPEG whatever the asset's extension.
                    sendIntent.setType("image/jpeg");

                    String assetName = getPhotoPath(position);
                    if (assetName != "") {
                        // The stream is a content URI under the app's FileAssetProvider authority
                        // with the asset path appended, so nothing is copied to storage for
                        // sharing.
                        String stream = "content://com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature.provider.FileAssetProvider/".concat(assetName);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(stream));
                        shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                    }

                    if (shareIntent != null) {
                        this.startActivity(shareIntent);
                    }
                }

                retval = true;
                break;
            }
            default: {
                retval = super.onContextItemSelected(menuItem);
                break;
            }
        }

        return retval;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the toast receiver lives exactly as
        // long as the activity.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (this.selectedIndex == -1) {
            this.selectedIndex = IndexResolver.resolve(this);
        }
        this.applyActivityTitle(R.string.Photogallery_1585307700_e2979d5eda_activity_title);

        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Starts from a third of the shorter screen side, counts how many such columns fit
            // across (rounding up any remainder), then splits the width evenly. Example: 1920x1080
            // gives min(640, 360) = 360; 1920/360 = 5, but 5 < 5.33, so 6 columns; 1920/6 = 320
            // pixels each.
            this.columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
            this.spanCount = display.getWidth() / this.columnWidth;
            if (this.spanCount < (double) display.getWidth() / (double) this.columnWidth) {
                this.spanCount++;
            }

            this.columnWidth = display.getWidth() / this.spanCount;  // Split evenly among the column count

            this.recyclerView.setHasFixedSize(true);

            // layoutType is initialized to 1 and not reassigned in this class, so the grid branch
            // runs. The linear branches ignore spanCount.
            switch (this.layoutType) {
                case 0: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                }
                default: {
                    this.layoutManager = new LinearLayoutManager(this);
                }
            }

            this.recyclerView.setLayoutManager(this.layoutManager);

            // The column width becomes the square thumbnail size, and the activity itself receives
            // taps as the click listener.
            this.adapter = new ThumbnailAdapter(this, this.columnWidth, this);

            if (this.layoutType == 1) {
                float spacingInPixels = 4.0F;
                // Spacing between cells is added in grid mode alone.
                this.recyclerView.addItemDecoration(new SpacingDecoration(this, spacingInPixels));
            }

            this.recyclerView.setAdapter(this.adapter);
        }

        this.findViewById(R.id.contentAdLayout);
        AdManager.prepare();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate; leaving it out would leak the receiver along
        // with its reference to this activity.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Code 2 is the wallpaper storage request set in onContextItemSelected, and a
                // grant resumes with the stored pendingPosition. An empty results array, which the
                // system delivers when the request is interrupted, is treated as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pendingPosition);
                }

                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Photo position waiting for the storage permission answer.
     */
    private int pendingPosition;
    /**
     * Package-visible so PermissionRationaleListener can request with the same code.
     */
    int permissionRequestCode;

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
}
