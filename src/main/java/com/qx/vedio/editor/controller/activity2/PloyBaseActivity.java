/*
 * Base screen that wraps each subclass layout under a shared title bar. onCreate installs the
 * outer layout, optionally registers with EventBus, asks for a translucent status bar and keeps
 * references to the root and title-bar containers. Both setContentView overloads route the
 * subclass view into mRootView and then build the title bar, whose height is the theme action-bar
 * size plus the status-bar height. getResources forces the font scale back to the default so text
 * size ignores the system setting. It also offers small helpers: title-bar view lookups, dp-to-px
 * conversion, compound icons on text views and a click-rate guard.
 */
package com.qx.vedio.editor.controller.activity2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.model.EventMessage;
import com.qx.vedio.editor.util.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础界面基类
 */
public class PloyBaseActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate.
     */
    public BaseActivity mBaseActivity = null;
    protected Context mMyApplication = null;

    protected LinearLayout mRootView;
    protected LinearLayout mActionBarView;
    public int mActionBarHeight = 0;

    private long lastClickTime = 0;
    private long lastForResultClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, so this comes before
        // the layout call.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setFitsSystemWindows(this, true);
        // The superclass version is used because this class's own overloads add into mRootView,
        // which is looked up only after this line.
        super.setContentView(R.layout.activity_spbj_action_base);
        if (isRegisteredEventBus()) {
            // Registration happens only when a subclass returns true from isRegisteredEventBus;
            // onDestroy checks the same flag to unregister.
            EventBusUtil.register(this);
        }
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // The translucent flag is ORed in so flags already on the window are kept.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        mBaseActivity = this;
        mMyApplication = AppApplication.mContext;
        mRootView = (LinearLayout) findViewById(R.id.ll_bbqm_actionbar_rootview);
        mActionBarView = (LinearLayout) findViewById(R.id.ll_bbqm_actionbar_view);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with no parent and passed to the View overload, which does the
        // wrapping.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        mRootView.setBackgroundColor(Color.rgb(242, 242, 242));//设置默认的背景颜色
        // Every call appends another child and another title bar, so calling it twice gives two of
        // each.
        mRootView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initToolbar();
    }

    protected void initToolbar() {
        TypedValue tv = new TypedValue();// 获取ActionBar高度
        // If the theme has no action-bar size, mActionBarHeight keeps its previous value, 0 by
        // default.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        // Example: a 56dp action bar at density 3 is 168px; with a 72px status bar the title
        // container is 240px high.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mActionBarHeight + getStatusBarHeight());
        mActionBarView.setLayoutParams(localLayoutParams);// 修改ActionBar的高度
        if (mActionBarView != null) {
            View contentView = View.inflate(this, R.layout.activity_spbj_title_base, null);
            // The top padding of 6px plus the status-bar height keeps the title below the
            // translucent status bar.
            mActionBarView.setPadding(0, 6 + getStatusBarHeight(), 0, 0);
            mActionBarView.addView(contentView);
        }
    }

    /**
     * The getters search only inside the title container, so they return null after initToolBar
     * puts in a layout without these ids.
     */
    protected ImageView getLeftImg() {
        return (ImageView) mActionBarView.findViewById(R.id.iv_bbqm_basetitle_leftbackimg);
    }

    protected TextView getCenterTxt() {
        return (TextView) mActionBarView.findViewById(R.id.tv_bbqm_basetitle_centerbartxt);
    }

    protected TextView getRightTxt() {
        return (TextView) mActionBarView.findViewById(R.id.tv_bbqm_basetitle_righttxt);
    }

    protected RelativeLayout getActionBarRootView() {
        return (RelativeLayout) mActionBarView.findViewById(R.id.rl_bbqm_basetitle_rootview);
    }

    protected void RemoveTopView() {
        mActionBarView.setVisibility(View.GONE);
    }

    /**
     * Replaces the whole title-bar content with the given layout; the padding and height set by
     * initToolbar stay. Errors are only printed.
     */
    protected void initToolBar(int toolbar) {
        try {
            mActionBarView.removeAllViews();
            View contentView = View.inflate(this, toolbar, null);
            mActionBarView.addView(contentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisteredEventBus()) {
            EventBusUtil.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage message) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyEvent(EventMessage message) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getResources is called here only for its side effect of resetting the font scale.
        if (newConfig.fontScale != 1)
            getResources();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Any font scale other than 1 is replaced by a default Configuration, whose fontScale is
        // 1; because setToDefaults resets every field, the whole configuration is overwritten, not
        // just the scale.
        if (config.fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 沉浸式状态栏
     */

    public static void setFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        // Acts on the first child of the platform content frame; if there is none, nothing
        // changes.
        ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        View parentView = contentFrameLayout.getChildAt(0);
        if (parentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            parentView.setFitsSystemWindows(fitSystemWindows);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // The platform dimension is looked up by name; when it is absent the id is 0 and the
        // height returned is 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up: 16dp at density 2.625 gives 42.0 + 0.5, truncated to 42.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 设置右边图标
     */
    public void setRightImg(Context mContext, TextView tv, int id) {
        Drawable image = mContext.getResources().getDrawable(id);
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
        // used.
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        if (tv != null)
            tv.setCompoundDrawables(null, null, image, null);
    }

    /**
     * 设置左边图标
     */
    public void setLeftImg(Context mContext, TextView tv, int id) {
        Drawable image = mContext.getResources().getDrawable(id);
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        if (tv != null)
            tv.setCompoundDrawables(image, null, null, null);
    }

    /**
     * @return 是否是快速点击
     */

    public boolean isFastDoubleClick(Boolean isForResult, int millisecond) {
        long time = System.currentTimeMillis();
        // Normal clicks and for-result clicks keep separate timestamps, so one kind never
        // throttles the other.
        long timeD = time - (isForResult ? lastForResultClickTime : lastClickTime);
        // Only accepted clicks update the timestamp. With 1000 ms, clicks at t and t+400 return
        // true; a click at t+1200 returns false and becomes the new reference. A negative gap,
        // after the clock moves back, also counts as accepted.
        if (0 <= timeD && timeD < millisecond) {
            return true;
        } else {
            if (isForResult)
                lastForResultClickTime = time;
            else
                lastClickTime = time;
            return false;
        }
    }

    public Boolean isFastDoubleClick() {
        return isFastDoubleClick(false, 1000);
    }

    /**
     * @return 是否注册EventBus
     */
    protected boolean isRegisteredEventBus() {
        // Subclasses override this to return true when they need events.
        return false;
    }


}
