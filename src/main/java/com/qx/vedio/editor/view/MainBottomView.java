/*
 * A four-tab bottom navigation bar. A tap on a tab reaches onViewClicked, which maps the view id
 * to an index from 0 to 3 and calls ChangeTextView. ChangeTextView first notifies the listener. It
 * then gives the chosen tab its highlighted icon and dark text, while the other three get the
 * plain icon and light text. ChangeTextView can also be called directly to select a tab from code.
 */
package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;

public class MainBottomView extends SimpleLinearLayout {

    /**
     * Filled by ButterKnife.bind in initViews, like the other three tabs.
     */
    TextView hot;
    TextView editor;
    TextView list;
    TextView me;


    public MainBottomView(Context context) {
        super(context);
    }

    public MainBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentView = inflate(mContext, R.layout.layout_main_bottom, this);
        ButterKnife.bind(this);
    }

    public  interface  BottomListener{
        void onType(int index);
    }

    public void setListerner(BottomListener listerner) {
        listener=listerner;
    }


    /**
     * ChangeTextView calls this without a null check, so it must be set before any tab is
     * selected.
     */
    private BottomListener listener;

    /**
     * The listener is called before the styles change. An index outside 0 to 3 still reaches the
     * listener and leaves all four tabs in the plain style. For example, index 2 highlights only
     * list.
     */
    public void ChangeTextView(int index){
        listener.onType(index);

        // The drawable goes in the top slot, the second argument, so the icon sits above the text
        // at its intrinsic size.
        hot
                .setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable( index==0?R.mipmap.hot_icon1: R.mipmap.hot_icon), null, null);
        hot.setTextColor(getResources().getColor(index==0?R.color.color_333:R.color.color_999));

        editor
                .setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(index==1? R.mipmap.editor_icon1:R.mipmap.editor_icon), null, null);
        editor.setTextColor(getResources().getColor(index==1?R.color.color_333:R.color.color_999));

        list
                .setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable(index==2? R.mipmap.list_icon1:R.mipmap.list_icon), null, null);
        list.setTextColor(getResources().getColor(index==2?R.color.color_333:R.color.color_999));

        me
                .setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                        .getDrawable( index==3? R.mipmap.me_icon1:R.mipmap.me_icon), null, null);
        me.setTextColor(getResources().getColor(index==3?R.color.color_333:R.color.color_999));
    }
    public void onViewClicked(View view) {
        // Any id not listed below falls through and changes nothing.
        switch (view.getId()) {
            case R.id.hot:
                ChangeTextView(0);
                break;
            case R.id.editor:
                ChangeTextView(1);
                break;
            case R.id.list:
                ChangeTextView(2);
                break;
            case R.id.me:
                ChangeTextView(3);
                break;
        }
    }
}
