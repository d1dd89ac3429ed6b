/*
 * Shows a full-screen consent dialog whose text contains clickable policy and agreement spans, and
 * reports the user's choice through PrivacyListener. The constructor builds everything and calls
 * show() itself, so a caller gets a visible dialog from new and should call setPrivacyListener
 * straight after. Tapping outside does not close it, and onKeyDown returning false keeps Dialog's
 * back-key handling from starting. As a result, the two buttons are the way out, and each
 * dismisses before notifying the listener.
 */
package com.qx.vedio.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.davidsu.library.ShadowConfig;
import cn.davidsu.library.ShadowHelper;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.MyClickText;
import com.qx.vedio.editor.util.UIUtils;

public class PrivacyDialog extends Dialog {
    /**
     * Assigned by PrivacyDialog$$ViewBinder, hence package-visible; null until ButterKnife.bind in
     * init runs.
     */
    TextView flagText;
    TextView cancel_btn;
    TextView update_btn;
    TextView mTopTxt;
    /**
     * Kept for string resources, the MyClickText spans and dp conversion.
     */
    private Context activity = null;
    private LayoutInflater layoutInflater = null;
    /**
     * May stay null, in which case a button click only dismisses.
     */
    private PrivacyListener listener;

    public PrivacyDialog(Context activity) {
        super(activity);
        this.activity = activity;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    /**
     * Must run before setContentView, because requestWindowFeature is rejected once content is
     * set. The window is sized to the full screen and given a transparent background, so only the
     * layout's own drawing is visible.
     */
    private void initWindow(){
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        Window w = this.getWindow();
        w.getDecorView().setPadding(0,0,0,0);
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        w.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = UIUtils.getScreenWidth(getContext());
        lp.height = UIUtils.getScreenHeight(getContext());
        w.setAttributes(lp);
    }

    /**
     * Order matters: window setup, inflate, setContentView, then bind, because bind looks up every
     * view inside v1.
     */
    private void init(){
        initWindow();
        View v1 = layoutInflater.inflate(R.layout.dialog_privacy, null);
        setContentView(v1);
        ButterKnife.bind(this,v1);
        // 滚动
        flagText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // mTopTxt receives the same substituted text as flagText but is hidden straight away.
        String s = activity.getResources().getString(R.string.privacy_serect_intro_toptxt).replace("{appname}", activity.getResources().getString(R.string.app_name));
        mTopTxt.setText(s);
        mTopTxt.setVisibility(View.GONE);
        // The {appname} placeholder in the resource text is replaced with the app_name string
        // before spans are added.
        String str = activity.getResources().getString(R.string.privacy_serect_intro_toptxt)
               .replace("{appname}", activity.getResources().getString(R.string.app_name));
        SpannableString spanStr = new SpannableString(str);
        // Each keyword gets its own index, passed to MyClickText, so the two links are distinct
        // click targets.
        setTxtSpan(spanStr, 0, "《隐私政策》");
        setTxtSpan(spanStr, 1, "《用户协议》");
        flagText.setText(spanStr);
        // LinkMovementMethod extends ScrollingMovementMethod, so it replaces the earlier setting
        // while keeping scrolling and making the spans clickable. The transparent highlight hides
        // the tap flash.
        flagText.setMovementMethod(LinkMovementMethod.getInstance());
        flagText.setHighlightColor(Color.TRANSPARENT);
        show();
        ShadowConfig.Builder builder = new ShadowConfig.Builder()
                .setColor(Color.parseColor("#EAE8E8"))
                .setShadowColor(Color.parseColor("#CFCFCF"))
                .setRadius(20)
                .setOffsetX(0)
                .setOffsetY(10);
        ShadowHelper.setShadowBgForView(cancel_btn, builder);
        // 12dp of top padding is applied after the shadow background; at density 3.0 Dp2Px gives
        // 36px.
        cancel_btn.setPadding(0, Dp2Px(activity, 12f), 0, 0);
        ShadowConfig.Builder secondBuilder = new ShadowConfig.Builder()
                .setColor(Color.parseColor("#FF8A31"))
                .setShadowColor(Color.parseColor("#FFC9A0"))
                .setRadius(15)
                .setOffsetX(0)
                .setOffsetY(10);
        ShadowHelper.setShadowBgForView(update_btn, secondBuilder);
        update_btn.setPadding(0, Dp2Px(activity, 12f), 0, 0);


    }
    /**
     * Adds 0.5 before the int cast so the result rounds to nearest. For example, 12dp at density
     * 2.625 is 31.5, which becomes 32.0 and then 32.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Splits the text on the keyword and rebuilds it piece by piece; after appending each keyword
     * and the following piece, the keyword ends at str_temp.length minus that piece's length. For
     * example, with "A《K》B" and a 3-character keyword, list is {"A","B"} and the span covers
     * 5-1-3=1 to 4. If the keyword is absent, list has one element and no span is set.
     */
    private void setTxtSpan(SpannableString str,final int idx,String keyword){
        final String[] list = str.toString().split(keyword);
        String str_temp=list[0];
        for(int i=0;i<list.length-1;i++){
            str_temp=str_temp+keyword+list[i+1];
            str.setSpan(new MyClickText(activity,idx), str_temp.length()-list[i+1].length()-keyword.length(),  str_temp.length()-list[i+1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    public void setPrivacyListener(PrivacyListener listener) {
        this.listener = listener;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    /**
     * Both branches dismiss before calling the listener, so callbacks run with the dialog already
     * closing. Other ids fall through with no effect.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                if (listener != null){
                    listener.onCancel();
                }
                break;
            case R.id.update_btn:
                dismiss();
                if (listener != null){
                    listener.onSure();
                }
                break;
        }
    }
    /**
     * onCancel answers cancel_btn and onSure answers update_btn.
     */
    public interface PrivacyListener{
        void onCancel();
        void onSure();
    }
}
