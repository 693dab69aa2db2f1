/*
 * Build-time switches that the rest of the app reads, fixed here as constants.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

/**
 * This build's settings.
 */
final class BuildFlags {
    /**
     * This build offers set-as-wallpaper.
     */
    static boolean isWallpaperDisabled() {
        return false;
    }
}
