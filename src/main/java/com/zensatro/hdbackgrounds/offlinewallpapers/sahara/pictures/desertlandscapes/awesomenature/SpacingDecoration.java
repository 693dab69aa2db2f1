/*
 * Grid decoration that gives every cell the same inset on all four sides, whatever its position.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the grid's cells: each cell gets half the spacing on every side, so neighbours are the
 * whole spacing apart.
 */
final class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    /**
     * The spacing is given in pixels.
     */
    SpacingDecoration(Context context, float spacing) {
        // Rounded once here. A spacing of 5 gives 3 per side, so neighbours end up 6 apart. The
        // grid's outer edge also gets the half inset. The context is not used.
        this.halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
