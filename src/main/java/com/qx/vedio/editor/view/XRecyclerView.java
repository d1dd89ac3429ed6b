/*
 * Extends RecyclerView so Glide image loading is held while the list is dragged or flinging and
 * resumed once scrolling stops. The constructor chain ends in init, which adds the listener, so
 * every instance gets it.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class XRecyclerView extends RecyclerView {
    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.addOnScrollListener(new ImageAutoLoadScrollListener());
    }

    /**
     * Only scroll state changes matter; onScrolled passes straight to the base class.
     */
    public class ImageAutoLoadScrollListener extends OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                /**
                 * RecyclerView 处于拖动状态
                 */
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // Errors from reaching Glide are printed and swallowed so a failed pause never
                    // breaks scrolling.
                    try {
                        if (getContext() != null) {
                            Glide.with(getContext()).pauseRequests();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                /**
                 * RecyclerView 不滚动状态
                 */
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Resuming only when idle means images queued during a scroll load once the
                    // list has stopped.
                    try {
                        if (getContext() != null) {
                            Glide.with(getContext()).resumeRequests();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                /**
                 * RecyclerView 惯性滚动状态
                 */
                case RecyclerView.SCROLL_STATE_SETTLING:
                    // A fling counts as scrolling too, so requests stay paused until the list
                    // settles into idle.
                    try {
                        if (getContext() != null) {
                            Glide.with(getContext()).pauseRequests();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;

            }
        }
    }
}
