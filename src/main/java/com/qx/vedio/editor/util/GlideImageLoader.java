package com.qx.vedio.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * 七鱼sdk用图片加载
 */
public class GlideImageLoader implements UnicornImageLoader {
    private Context context;

    public GlideImageLoader(Context context) {
        // The application context keeps the loader from holding on to an Activity.
        this.context = context.getApplicationContext();
    }


    @Override
    public void loadImage(String s, int i, int i1, final ImageLoaderListener imageLoaderListener) {
        // A zero or negative width or height makes both dimensions load at the original size.
        if (i <= 0 || i1 <= 0) {
            i = SimpleTarget.SIZE_ORIGINAL;
            i1 = SimpleTarget.SIZE_ORIGINAL;
        }

        Glide.with(context).load(s).asBitmap().into(new SimpleTarget<Bitmap>(i, i1) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // The listener may be null; the result is then dropped.
                if (imageLoaderListener != null) {
                    imageLoaderListener.onLoadComplete(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (imageLoaderListener != null)
                    imageLoaderListener.onLoadFailed(e);
            }
        });
    }

    @Override
    public Bitmap loadImageSync(String s, int i, int i1) {
        return null;
    }
}
