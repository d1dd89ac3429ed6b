/*
 * Shows an error or empty-state panel over its content: init inflates the panel detached, caches
 * its image and two text views, and listens for clicks on the panel's container. After XML
 * inflation the panel is appended as a child and hidden; setErrorSet fills in image and texts and
 * makes it visible, and the visibility setters show or hide the whole panel or single parts. A
 * click on the container is passed to the listener given through setonErrorClick, if one is set.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qx.vedio.editor.R;

/**
 * 错误/空页面视图，可设置图片、提示文字以及点击事件
 */
public class EmptyLayout extends FrameLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout ll_error;
    private View.OnClickListener onclick;
    private TextView tv_errorflag;
    private TextView tv_errorrefresh;
    private ImageView iv_errorimg;
    View view;


    public EmptyLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {

        // Inflating with a null root leaves the panel unattached, so onFinishInflate can decide
        // whether to add it.
        view = View.inflate(context,
                R.layout.emptylayout_customview_error_view, null);

        ll_error = (LinearLayout) view
                .findViewById(R.id.lv_bbqm_error_view_error);
        iv_errorimg = (ImageView) view
                .findViewById(R.id.iv_bbqm_error_view_errorimg);
        tv_errorflag = (TextView) view
                .findViewById(R.id.tv_bbqm_error_view_errorflag);
        tv_errorrefresh = (TextView) view
                .findViewById(R.id.tv_bbqm_error_view_errorrefresh);
        setBackgroundColor(Color.WHITE);

        ll_error.setOnClickListener(this);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs after XML inflation; adding a view that already has a parent
        // throws, so the check skips it once attached.
        if (null == view.getParent()) {
            addView();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv_bbqm_error_view_error:
                if (onclick != null)
                    onclick.onClick(view);
                break;
        }
    }

    public void setonErrorClick(View.OnClickListener onclick) {
        this.onclick = onclick;
    }

    /**
     * A resource id of 0 becomes an empty text, so failflag 0 leaves the flag blank while
     * failrefresh is still looked up.
     */
    public void setErrorSet(int img, int failflag, int failrefresh) {
        setErrorSet(img, failflag == 0 ? "" : getResources().getString(
                failflag), failrefresh == 0 ? "" : getResources().getString(
                failrefresh));
    }
    public void setErrorSet(int img,String failflag, String failrefresh) {
        // Passing -1 keeps whatever image the panel already shows.
        if(img!=-1){
            iv_errorimg.setImageResource(img);
        }
        tv_errorflag.setText(failflag == null ? "": failflag);
        tv_errorrefresh
                .setText(failrefresh == null ? "" : failrefresh);
        view.setVisibility(View.VISIBLE);
    }

    public void setImgVisiblity(int visiblity){
        iv_errorimg.setVisibility(visiblity);
    }

    public void setLlErrorVisiblity(int visiblity){
        view.setVisibility(visiblity);
    }

    public void setErrorRefreshVisiblity(int visiblity){
        tv_errorrefresh.setVisibility(visiblity);
    }

    public void setErrorFlagVisiblity(int visiblity){
        tv_errorflag.setVisibility(visiblity);
    }


    private void addView() {
        this.addView(view);
        // Starts hidden with a white background; setErrorSet or setLlErrorVisiblity is what shows
        // it.
        view.setVisibility(View.GONE);
        view.setBackgroundColor(Color.WHITE);
    }


}
