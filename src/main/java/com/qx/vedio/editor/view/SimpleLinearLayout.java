/*
 * A LinearLayout base that keeps its context and calls initViews from both constructors, so
 * subclasses build their content by overriding that hook.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SimpleLinearLayout extends LinearLayout {

    protected Context mContext;
    protected View contentView;

    public SimpleLinearLayout(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public SimpleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    /**
     * This runs inside the base constructor, before a subclass's own field initializers, so those
     * initializers will overwrite any field that initViews sets.
     */
    protected void initViews() {
    }

}
