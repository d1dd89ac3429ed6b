/*
 * Loads images for the Unicorn SDK's image loader interface through Glide. Each URI is decoded as
 * a bitmap, and the result or the failure goes to the SDK's listener.
 */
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
        // Stores the application context rather than the one passed in, so Glide requests follow
        // the app's lifetime and no Activity is kept referenced.
        this.context = context.getApplicationContext();
    }


    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener imageLoaderListener) {
        // If either size is zero or negative, both become SIZE_ORIGINAL, so a request of 200 by 0
        // loads at the image's own size instead of a zero-height target.
        if (width <= 0 || height <= 0) {
            width = SimpleTarget.SIZE_ORIGINAL;
            height = SimpleTarget.SIZE_ORIGINAL;
        }

        Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // Results arrive asynchronously; a null listener is allowed, and then the outcome
                // is dropped.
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
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }
}
