/*
 * A ViewPager with no behaviour of its own beyond one package-visible field, through which the
 * viewer tracks the photo view currently in front.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager of photo pages.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The photo view of the page in front; the viewer clears it when another page is selected.
     */
    View currentPhotoView = null;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
