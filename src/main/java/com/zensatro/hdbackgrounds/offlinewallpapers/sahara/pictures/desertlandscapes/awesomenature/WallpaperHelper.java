/*
 * Holds the fixed answers that decide how set-as-wallpaper goes in this build, and the message
 * shown when the wallpaper could not be set. Both switches return false here, so neither the
 * pre-API-9 chooser route nor the chooser-issue branch applies.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import android.app.Activity;
import android.widget.Toast;

/**
 * How this build sets a wallpaper: through the "Set as" chooser where the system has one, and
 * directly through WallpaperManager when no activity takes the chooser.
 */
final class WallpaperHelper {
    /**
     * True would send even systems older than API 9 through the chooser.
     */
    static boolean prefersChooser() {
        return false;
    }

    /**
     * True for a build whose devices are known to fail without the chooser, so that
     * handleChooserIssue runs instead of setting the wallpaper directly.
     */
    static boolean hasChooserIssue() {
        return false;
    }

    /**
     * Tells the user that the wallpaper could not be set.
     */
    static void handleChooserIssue(Activity activity) {
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
}
