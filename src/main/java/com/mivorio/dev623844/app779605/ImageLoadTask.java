/*
 * Glide target that decodes one bundled asset into a bitmap, puts it in the shared ImageLoader
 * cache and shows it if the view still waits for it. ImageLoader.getDrawable calls start only on a
 * cache miss. The view's tag holds the asset path it awaits, and the tag is cleared once a photo
 * is set.
 */
package com.mivorio.dev623844.app779605;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Decodes one asset through Glide, off the main thread, into the ImageLoader's cache. The view
 * gets the photo only while its tag still names that asset, so a recycled view never shows
 * another photo.
 */
public class ImageLoadTask extends SimpleTarget<Bitmap> {
    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    /**
     * Binding Glide to the application context keeps the load from being tied to the lifecycle of
     * the screen that asked for it.
     */
    void start() {
        Glide.with(imageView.getContext().getApplicationContext())
                .load("file:///android_asset/" + path)
                .asBitmap()
                .into(this);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        // The cache is filled whether or not the view still wants the photo, so a later bind of
        // the same path is a hit.
        ImageLoader.getInstance(imageView.getContext()).put(path, drawable);
        // The view is skipped once it has been rebound to another path or has already been served
        // from the cache.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // A null tag marks the view as served, so no other callback for this path sets it
            // again.
            imageView.setTag(null);
        }
    }
}
