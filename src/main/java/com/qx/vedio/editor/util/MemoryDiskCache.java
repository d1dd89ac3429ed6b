package com.qx.vedio.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Frames kept by the order they were pushed (0, 1, 2 ...): each is written to a file in its own
 * cache folder, and the most recently used ones are also held in a small memory cache.
 */
public class MemoryDiskCache {
    private final File dir;
    private final LruCache<Integer, Bitmap> memory;
    private int count = 0;

    public MemoryDiskCache(Context context) {
        dir = new File(context.getCacheDir(), "frames_" + System.nanoTime());
        dir.mkdirs();
        memory = new LruCache<Integer, Bitmap>(BitmapLruCache.getMaxCacheSize() / 4) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void pushBitmap(Bitmap bitmap) {
        int index;
        synchronized (this) {
            index = count++;
        }
        if (bitmap == null) {
            return;
        }
        memory.put(index, bitmap);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, index + ".jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.e("MemoryDiskCache push " + index, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The index-th pushed frame, or null if it was not pushed yet.
     */
    public Bitmap getBitmap(int index) {
        Bitmap bitmap = memory.get(index);
        if (bitmap == null) {
            File file = new File(dir, index + ".jpg");
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    memory.put(index, bitmap);
                }
            }
        }
        return bitmap;
    }

    public void clear() {
        memory.evictAll();
        GlideUtil.deleteFolderFile(dir.getAbsolutePath(), true);
        synchronized (this) {
            count = 0;
        }
    }
}
