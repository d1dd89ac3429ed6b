package com.qx.vedio.editor.controller.activity2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * End-of-list footer: a short line on each side of a text ("—— text ——").
 */
public class GetBottomLinesFooter extends LinearLayout {
    private TextView mTitleText;

    public GetBottomLinesFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);
        setPadding(0, padding, 0, padding);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#999999"));
        mTitleText.setTextSize(12);
        mTitleText.setPadding(padding / 2, 0, padding / 2, 0);
        addView(newLine(context, density));
        addView(mTitleText);
        addView(newLine(context, density));
    }

    private View newLine(Context context, float density) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#CCCCCC"));
        line.setLayoutParams(new LayoutParams((int) (40 * density), Math.max(1, (int) (density / 2))));
        return line;
    }

    public TextView getmTitleText() {
        return mTitleText;
    }
}
