/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

final class AdManager {
    /**
     * The ad service would get ready here; this stand-in has nothing to prepare.
     */
    static void prepare() {
    }
}
