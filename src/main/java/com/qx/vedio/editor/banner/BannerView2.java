package com.qx.vedio.editor.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: one page per image URL, swiped by hand or turned every 3 s when auto is on.
 */
public class BannerView2 extends FrameLayout {
    /**
     * Banner style that shows the page number, e.g. "2/5".
     */
    public static final int NUM_INDICATOR = 2;
    private static final long AUTO_DELAY = 3000;

    private ViewPager viewPager;
    private TextView numIndicator;
    private List<ImageView> imageViews = new ArrayList<>();
    private int bannerStyle = NUM_INDICATOR;
    private boolean isAuto = true;

    private Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAuto && imageViews.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
                postDelayed(this, AUTO_DELAY);
            }
        }
    };

    public BannerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        numIndicator.setPadding(padding, padding / 2, padding, padding / 2);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        params.setMargins(padding, padding, padding, padding);
        addView(numIndicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        updateIndicator();
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
        removeCallbacks(autoRunnable);
        if (auto) {
            postDelayed(autoRunnable, AUTO_DELAY);
        }
    }

    /**
     * Shows one page per URL; each image, once loaded, is also added to bitmaps (in load order)
     * so the caller can save them.
     */
    public void setImageExtract(List<String> urls, final List<Bitmap> bitmaps) {
        imageViews = new ArrayList<>();
        for (String url : urls) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageViews.add(imageView);
            Glide.with(getContext())
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                            bitmaps.add(resource);
                        }
                    });
        }
        viewPager.setAdapter(new BannerAdapter(imageViews));
        updateIndicator();
        setAuto(isAuto);
    }

    private void updateIndicator() {
        int count = imageViews.size();
        numIndicator.setVisibility(bannerStyle == NUM_INDICATOR && count > 0 ? View.VISIBLE : View.GONE);
        numIndicator.setText((viewPager.getCurrentItem() + 1) + "/" + count);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoRunnable);
        super.onDetachedFromWindow();
    }

    private static class BannerAdapter extends PagerAdapter {
        private final List<ImageView> views;

        BannerAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
