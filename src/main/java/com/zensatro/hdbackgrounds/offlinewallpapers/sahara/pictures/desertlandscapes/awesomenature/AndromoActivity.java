/*
 * Fixes the order of setup for every screen: theme first, then the superclass creates the window,
 * then the subclass's layout and title, and last the Up arrow and ads. Subclasses supply the
 * layout, the title, the ad switch and their list of activity class names through the abstract
 * hooks. Overriding isDetailActivity changes both the theme and the Up arrow, so a detail screen
 * gets both from one flag.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. onCreate applies the theme, the layout and the title, shows Up on a
 * detail screen, and sets up the ads when they are enabled; subclasses fill in the hooks.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    /**
     * Ads are on unless the ad type given is "none".
     */
    public static class AdConfig {
        public boolean isEnabled(Context context, String adType) {
            // The constant is compared first, so a null ad type counts as enabled instead of
            // throwing.
            return !"none".equals(adType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before the window is created.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        applyLayout();
        setTitle(getActivityTitle());

        // The action bar is read only after the layout is applied, and it may still be null, for
        // example under a theme without one, so Up is set only when it exists.
        ActionBar actionBar = getSupportActionBar();
        if (isDetailActivity() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (isAdEnabled()) {
            initAds();
        }
    }

    /**
     * Up finishes a detail screen, which returns to the index below it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void applyActivityTitle(int titleId) {
        setTitle(titleId);
    }

    protected int getThemeStyle() {
        // Called from onCreate before super.onCreate, so an override of isDetailActivity must not
        // rely on anything that onCreate sets up later.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean usesNavigationDrawer() {
        return false;
    }

    protected String getPageTitle() {
        // Defaults to the activity title, so a screen only overrides this when its page heading
        // differs.
        return getActivityTitle();
    }

    protected String getActivityType() {
        return "";
    }

    /**
     * Ad setup shared by all screens; the screens add their own after calling it.
     */
    public void initAds() {
    }

    protected abstract void applyLayout();

    protected abstract String getActivityTitle();

    protected abstract boolean isAdEnabled();

    /**
     * IndexResolver looks up the running class's name in this array to find the screen's position.
     */
    public abstract String[] getActivityClassNames();
}
