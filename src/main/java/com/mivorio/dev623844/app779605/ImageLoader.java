/*
 * Process-wide memory cache of decoded asset drawables, keyed by asset path. Callers pass
 * getDrawable a prepared ImageLoadTask; on a miss the task decodes the asset and writes the result
 * back through put, so later requests for that path are hits.
 */
package com.mivorio.dev623844.app779605;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one photo loader: a memory cache of decoded assets, filled by ImageLoadTask.
 */
public final class ImageLoader {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ImageLoader instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader() {
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Entries are weighed in kilobytes to match the limit: a 96x96 ARGB_8888 bitmap is
                // 36864 bytes, 36 units.
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * synchronized so that two threads can't each create a cache; the context argument is not
     * used.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * The cached drawable for that asset path, or null after starting task to decode it.
     */
    public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // Every miss starts its task, so a second request for a path that is still decoding
            // starts another load, and the later put replaces the earlier entry.
            task.start();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
