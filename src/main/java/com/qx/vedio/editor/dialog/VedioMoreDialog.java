/*
 * Shows a full-width sheet at the bottom of the screen with rename and copy actions for a video.
 * The constructor sets up the window, inflates and binds the layout, and shows the dialog at once,
 * so a caller attaches its MoreListener after the dialog is already visible. Choosing rename swaps
 * the first panel for the second to reveal a name field. Confirming reports type 1 with the typed
 * name, and copy reports type 2 with an empty name.
 */
package com.qx.vedio.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.UIUtils;

public class VedioMoreDialog extends Dialog {
    /**
     * Kept so the constructor can get the inflater service from the caller's context.
     */
    private Context activity = null;

    private LayoutInflater layoutInflater = null;
    EditText editTv;
    LinearLayout layout1;
    LinearLayout layout2;
    private MoreListener listener;

    public VedioMoreDialog(Context context) {
        super(context);
        activity = context;
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The listener is read only when a click arrives, so a setListener call made after
        // construction still applies to every action.
        init();
    }

    /**
     * 初始化窗体信息
     */
    private void initWindow() {
        // A window feature has to be requested before content is set, which is why init calls
        // initWindow before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Setting the width to the screen width makes the bottom-gravity window stretch edge to
        // edge.
        layoutParams.width = UIUtils.getScreenWidth(getContext());
        window.setAttributes(layoutParams);
    }

    public void setListener(MoreListener listener) {
        this.listener = listener;
    }

    private void init() {
        initWindow();
        View view = layoutInflater.inflate(R.layout.dialog_vedio_more, null);
        setContentView(view);
        // Binding must follow setContentView, because it fills editTv, layout1 and layout2 from
        // the inflated view.
        ButterKnife.bind(this, view);
        show();
    }

    /**
     * The type argument is 1 for a rename, which passes the new file name, and 2 for a copy, which
     * passes an empty string.
     */
    public interface MoreListener {
        //1、重命名 2 复制
        void onType(int type, String name);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rename:
                // Rename keeps the dialog open and only switches panels, so the user can type the
                // new name into editTv.
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                break;
            case R.id.copy:
                if (listener != null)
                    listener.onType(2, "");
                dismiss();
                break;
            case R.id.cancel:
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.ok_btn:
                String name = editTv.getText().toString();
                // An empty entry shows a toast and returns early, leaving the dialog open for
                // another try.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("名称不能为空！");
                    return;
                }
                if (listener != null) {
                    // The extension is appended here, so typing "clip" reports "clip.mp4" to the
                    // listener.
                    listener.onType(1,name+".mp4");
                }
                dismiss();
                break;
        }
    }

}
