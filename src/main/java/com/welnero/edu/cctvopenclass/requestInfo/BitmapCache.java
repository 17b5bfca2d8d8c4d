/*
 * Memory cache keyed by image URL, sized in bytes, evicting the least recently used bitmaps once
 * the limit is passed.
 */
package com.welnero.edu.cctvopenclass.requestInfo;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley's in-memory image cache: the most recently used bitmaps, up to an eighth of the heap.
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private final LruCache<String, Bitmap> mCache;

    public BitmapCache() {
        // The limit and sizeOf both count bytes: a 256 MB heap limit gives a 32 MB cache.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Without this override LruCache would count each bitmap as 1, turning the limit
                // into a count of entries.
                return bitmap.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
