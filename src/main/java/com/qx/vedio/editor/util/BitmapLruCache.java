package com.qx.vedio.editor.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Frames kept in memory by the order they were pushed (0, 1, 2 ...), within an eighth of the heap.
 */
public class BitmapLruCache {
    private final LruCache<Integer, Bitmap> cache;
    private int count = 0;

    public BitmapLruCache() {
        cache = new LruCache<Integer, Bitmap>(getMaxCacheSize()) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * The byte budget of the cache: an eighth of the heap the app may use.
     */
    public static int getMaxCacheSize() {
        return (int) (Runtime.getRuntime().maxMemory() / 8);
    }

    public synchronized void pushBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            cache.put(count, bitmap);
        }
        count++;
    }

    /**
     * The index-th pushed frame, or null if it was not pushed yet or was evicted.
     */
    public synchronized Bitmap getBitmap(int index) {
        return cache.get(index);
    }

    public synchronized void clear() {
        cache.evictAll();
        count = 0;
    }
}
