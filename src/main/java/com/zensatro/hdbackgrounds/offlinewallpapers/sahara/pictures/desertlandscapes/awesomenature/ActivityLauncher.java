/*
 * Starts another screen by passing the given intent to the given activity's startActivity, with
 * nothing added to it.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that a screen opens.
 */
final class ActivityLauncher {
    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
