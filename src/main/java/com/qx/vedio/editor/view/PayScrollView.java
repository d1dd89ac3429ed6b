/*
 * Horizontal strip that fills itself with image-backed text tiles and scrolls them automatically,
 * forever. Both constructors run initViews, which inflates layout_pay_scrollview into this view,
 * binds imageLayout1, then calls initView. initView sizes the tiles from the screen width, adds
 * them, and starts a runnable that reposts itself every 40 ms. The runnable shares currentX with
 * earlier ticks so it can tell when scrolling has stopped moving.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.DensityUtil;
import com.qx.vedio.editor.util.UIUtils;

public class PayScrollView extends HorizontalScrollView {


    /**
     * Package-private so the generated binder can assign it; it is null until ButterKnife.bind
     * runs in initViews.
     */
    LinearLayout imageLayout1;

    /**
     * Starts at -1, so the first tick can never match and always scrolls.
     */
    private int currentX = -1;
    protected Context mContext;
    protected View contentView;


    public PayScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public PayScrollView(Context context) {
        super(context);
        mContext = context;
        initViews();

    }


    protected void initViews() {
        contentView = inflate(mContext, R.layout.layout_pay_scrollview, this);
        ButterKnife.bind(this);
        initView();
    }

    private int total;
    private int itemWidth;
    private int addWidth;


    private void initView() {
        // Usable width is the screen minus 15dp; a third of it gives three tiles per screen, and
        // addWidth is the pixel step per tick. Example: total 1080 gives itemWidth 360 and
        // addWidth 1080/240 = 4.
        total = UIUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(mContext, 15);
        itemWidth = total / 3;
        addWidth = total / (20 * 12);
        // Must be built before any getTextView call, because every tile shares this single
        // LayoutParams. Tile width plus its 15dp left margin equals itemWidth exactly.
        imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.width = itemWidth - DensityUtil.dip2px(mContext, 15);
        imageParams.leftMargin = DensityUtil.dip2px(mContext, 15);

        imageLayout1.addView(getTextView(R.mipmap.pay_icon1, "调整"));
        imageLayout1.addView(getTextView(R.mipmap.pay_icon2, "剪辑"));
        imageLayout1.addView(getTextView(R.mipmap.pay_icon3, "滤镜"));
        imageLayout1.addView(getTextView(R.mipmap.pay_icon4, "特效"));
        imageLayout1.addView(getTextView(R.mipmap.pay_icon5, "合成"));
        imageLayout1.addView(getTextView(R.mipmap.pay_icon6, "无限使用"));

        // The first four tiles are appended again, so the end of the row shows the same tiles that
        // the runnable returns to once scrolling stops.
        imageLayout1.addView(getTextView(R.mipmap.pay_icon1, "调整"));
        imageLayout1.addView(getTextView(R.mipmap.pay_icon2, "剪辑"));
        imageLayout1.addView(getTextView(R.mipmap.pay_icon3, "滤镜"));
        imageLayout1.addView(getTextView(R.mipmap.pay_icon4, "特效"));

        // Starts the first tick 10 ms later instead of running it now, inside construction.
        postDelayed(runnable, 10);
    }

    private LinearLayout.LayoutParams imageParams;

    private TextView getTextView(int id, String title) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(imageParams);
        textView.setBackgroundResource(id);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        textView.setPadding(0, 0, 0, 10);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    // Scrolls continuously; when the scroll position stops advancing, jumps back near the start
    Runnable runnable = new Runnable() {


        @Override
        public void run() {
            // Each tick asks for addWidth more pixels. scrollTo clamps at the end of the row, so
            // getScrollX stops changing, and the target then equals the previous target. Example
            // with max 2000 and step 4: the scroll stays at 2000 and the targets are 2002, then
            // 2004, then 2004 again, which triggers the jump.
            int scrollX = getScrollX() + addWidth;
            if (scrollX == currentX) {
                int width = itemWidth - DensityUtil.dip2px(mContext, 15) + addWidth;
                // Jumps to one tile width minus the margin, plus one step, rather than to 0.
                scrollTo(width, 0);
            } else {
                currentX = scrollX;
                scrollTo(scrollX, 0);
            }
            // Reposts after either branch, so the loop never ends by itself.
            postDelayed(runnable, 40);
        }
    };


}
