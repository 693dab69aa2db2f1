/*
 * Maps a running activity to its index by matching its fully qualified class name against the
 * names the activity reports, using the first match.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import java.util.Arrays;

/**
 * Finds an activity's position in its list of activity classes.
 */
final class IndexResolver {
    /**
     * Returns -1 when the activity's class is not listed.
     */
    static int resolve(AndromoActivity activity) {
        return Arrays.asList(activity.getActivityClassNames()).indexOf(activity.getClass().getName());
    }
}
