/*
 * Pager page that shows one bundled photo with a title and a caption that can be shown or hidden.
 * newInstance stores every shown value in the arguments bundle, and setCaptionsVisible writes the
 * visibility back there, so a page rebuilt by the fragment manager keeps the current caption
 * state. onCreateView binds the texts, registers the photo for the context menu and asks
 * ImageLoader for the drawable, which comes at once from the cache or later through ImageLoadTask.
 */
package com.mivorio.dev623844.app779605;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the pager: a photo with its title and caption. Everything it shows is kept in its
 * arguments, so a page rebuilt by the fragment manager comes back as it was.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Set by newInstance; null after the fragment manager recreates the page, in which case
     * onCreateView falls back to the shared instance.
     */
    private ImageLoader imageLoader;
    /**
     * Null until onCreateView runs, so setCaptionsVisible checks it before touching the view.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader is a plain field, not an argument, so it does not survive recreation.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) page.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) page.findViewById(R.id.photo_caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // No fade here, so a newly built page shows its stored caption state at once.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // A long press on the photo opens the screen's context menu.
        registerForContextMenu(photo);
        if (imageLoader == null) {
            // Rebuilt by the fragment manager, which does not hand the loader on.
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        // The tag is set before the lookup so that an ImageLoadTask finishing later can tell this
        // view still wants this path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            // On a cache hit the drawable is set here and the tag is cleared, so a pending task
            // for this view leaves it alone.
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return page;
    }

    /**
     * Shows or hides the caption, fading it when animate is set.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The argument is updated even while there is no view, so a page built or rebuilt later
        // starts in the new state.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        if (animate) {
            // Fading in runs alpha from 0 to 1 and fading out from 1 to 0, over the platform's
            // short animation time.
            Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
