/*
 * Stand-in for the ad service's settings, which is not rebuilt here: no banner is shown.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

final class AdSettings {
    static final class Banner {
        /**
         * The banner mode; 0, as this stand-in shows no banner.
         */
        static int mode = 0;
    }
}
