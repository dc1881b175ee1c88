package com.mivorio.dev623845.app692444;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, and its title and caption in a panel that can be hidden.
 * A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Every page value lives in the arguments, so the pager can rebuild the page after recreation.
     */
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Kept in a field rather than the arguments, so a recreated fragment loses it and
        // onCreateView falls back to the singleton.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Applied without animation, so pages do not fade each time they are built.
        setCaptionVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        // A fragment that the pager restores after recreation has no loader handed to it.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String assetPath = args.getString(ARG_ASSET_PATH);
        // The tag names the path this view waits for; ImageLoadTask fills the view only while the
        // tag still matches.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.loadImage(assetPath, new ImageLoadTask(photo, assetPath));
        // A cache hit is set at once and the tag cleared, just as the task does when an image
        // arrives.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press then asks the hosting activity to build the context menu.
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the caption panel, fading it when asked; the state is kept in the
     * arguments, so a page made again shows the same.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Stored even before the view exists. captionPanel is null then, and the next onCreateView
        // applies the stored state.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel != null) {
            if (animate) {
                captionPanel.startAnimation(AnimationUtils.loadAnimation(captionPanel.getContext(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
