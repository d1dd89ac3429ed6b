/*
 * Shows an update prompt that can download a new APK, report progress and start installation. The
 * constructor stores the flag and URL, then init sizes the window, inflates and binds the layout,
 * and shows the dialog at once. A click on update swaps the prompt panel lay1 for the progress
 * panel lay2 and calls DownLoad_apk. Its callbacks update progressV, restore the prompt on
 * failure, or launch the installer and close the dialog on success.
 */
package com.qx.vedio.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.UIUtils;
import com.qx.vedio.editor.view.ProgressUnView;

import java.io.File;

public class ApkUpdateDialog extends Dialog {

    TextView cancelBtn;

    View cancelLine;

    LinearLayout lay1;

    LinearLayout lay2;

    ProgressUnView progressV;
    private Context activity = null;
    private LayoutInflater layoutInflater = null;

    /**
     * When true, init hides the cancel button and its divider, leaving update as the only button
     * shown.
     */
    private boolean is_update = false;
    private String apk_url;

    public ApkUpdateDialog(Context context, boolean is_update, String apk_url) {
        super(context);
        this.activity = context;
        this.is_update = is_update;
        this.apk_url = apk_url;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    /**
     * Returns false without calling super, so the Back key never reaches the Dialog's default
     * handling and does not cancel the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private void initWindow() {
        // Must run before setContentView in init, because requesting a window feature after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获取屏幕的宽度
        int widh = UIUtils.getScreenWidth(getContext());
        // Multiplying before dividing keeps precision: a 1080-pixel screen gives 1080*8/9 = 960.
        lp.width = widh * 8 / 9;
        dialogWindow.setAttributes(lp);
    }

    private void init() {
        initWindow();
        View rootView = layoutInflater.inflate(R.layout.dialog_apk_update, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        cancelBtn.setVisibility(is_update ? View.GONE : View.VISIBLE);
        cancelLine.setVisibility(is_update ? View.GONE : View.VISIBLE);

        show();
    }

    public void DownLoad_apk() {
        // With no URL the click has already switched to the progress panel, but nothing is
        // downloaded.
        if (TextUtils.isEmpty(apk_url)) {
            return;
        }


        ApiService.startDownload(apk_url, new ApiService.DownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                // The installer is given base.apk under the app files directory, built from
                // AppApplication.mContext; the filePath argument is not read.
                String downPath = AppApplication.mContext.getFilesDir().getAbsolutePath() + "/" + "base.apk";
                ActivityUtil.installAPK(activity, new File(downPath));
                dismiss();
            }

            @Override
            public void onLoading(int progress) {
                progressV.setProgress(progress);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast("下载最新版本失败，请检查网络状态!");
                // Restores the prompt panel that onViewClicked hid, so the user can press update
                // again.
                lay1.setVisibility(View.VISIBLE);
                lay2.setVisibility(View.GONE);
            }

        });
        show();

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.update_btn:
                lay1.setVisibility(View.INVISIBLE);
                lay2.setVisibility(View.VISIBLE);
                DownLoad_apk();
                break;
        }
    }
}
