/*
 * A RelativeLayout base that keeps its context and calls initViews from both constructors, so
 * subclasses build their content by overriding that hook.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SimpleRelativeLayout extends RelativeLayout {

    protected Context mContext;
    protected View contentView;

    public SimpleRelativeLayout(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public SimpleRelativeLayout(Context context, AttributeSet attrs) {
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
