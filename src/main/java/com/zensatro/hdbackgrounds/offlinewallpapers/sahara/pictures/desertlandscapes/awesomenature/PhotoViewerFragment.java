/*
 * Builds one viewer page from arguments holding the asset path, the title, the caption and the
 * starting caption visibility. The caption flag comes from the arguments at first and from the
 * saved state after a restore. A recreated page therefore keeps whatever the viewer last set
 * through updateCaptions. The photo is decoded on the main thread in onCreateView. It uses the
 * DisplayHelper passed to newInstance or, when the system has recreated the fragment without one,
 * a new helper.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. A long press on the photo opens
 * the viewer's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET = "asset";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    /**
     * The same key serves the arguments and the saved state, so onCreate can read whichever bundle
     * it gets.
     */
    private static final String STATE_CAPTIONS = "CaptionState";

    /**
     * Set straight onto the instance by newInstance, because a helper cannot go into a Bundle. A
     * fragment the system recreates therefore starts with null here and makes its own in onCreate.
     */
    private DisplayHelper displayHelper = null;
    private boolean captionsVisible = true;
    private TextView titleView = null;
    private TextView captionView = null;

    public static PhotoViewerFragment newInstance(String asset, String title, String caption,
                                                  boolean captionsVisible, DisplayHelper displayHelper) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET, asset);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(STATE_CAPTIONS, captionsVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.displayHelper = displayHelper;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page restored by the pager comes back with its saved caption state.
        Bundle state = (savedInstanceState != null) ? savedInstanceState : getArguments();
        // Defaults to visible when the bundle lacks the key.
        captionsVisible = state.getBoolean(STATE_CAPTIONS, true);
        if (displayHelper == null) {
            displayHelper = DisplayHelper.getInstance(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.photo_page, container, false);

        ImageView photoView = page.findViewById(R.id.photo);
        // The decode runs each time the view is created. A null result from an unreadable asset
        // leaves the photo view empty instead of failing.
        photoView.setImageBitmap(displayHelper.decodePhoto(getArguments().getString(ARG_ASSET)));
        registerForContextMenu(photoView);

        titleView = page.findViewById(R.id.photo_title);
        titleView.setText(getArguments().getString(ARG_TITLE));
        captionView = page.findViewById(R.id.photo_caption);
        captionView.setText(getArguments().getString(ARG_CAPTION));
        // Forced because the views are newly inflated. The flag may already equal the requested
        // state, which would otherwise skip setting their visibility.
        updateCaptions(captionsVisible, true);
        return page;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current flag, which updateCaptions may have changed since the arguments were
        // written.
        outState.putBoolean(STATE_CAPTIONS, captionsVisible);
    }

    /**
     * Shows or hides the title and caption when the state differs, or always when forced. A page
     * whose views are not created yet takes the state when they are.
     */
    public void updateCaptions(boolean visible, boolean force) {
        if (visible != captionsVisible || force) {
            captionsVisible = visible;
            // Checking captionView alone is enough, because onCreateView assigns both text views
            // together.
            if (captionView != null) {
                int visibility = visible ? View.VISIBLE : View.GONE;
                titleView.setVisibility(visibility);
                captionView.setVisibility(visibility);
            }
        }
    }
}
