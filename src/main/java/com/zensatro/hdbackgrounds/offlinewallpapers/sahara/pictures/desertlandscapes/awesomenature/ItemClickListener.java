/*
 * Callback through which the grid reports a tap as an adapter position.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

/**
 * Told which grid position was tapped.
 */
public interface ItemClickListener {
    void onPhotoSelected(int position);
}
