/*
 * Runs the "me" tab. It shows login and VIP state read from Storage, Utils.isVip and
 * AppApplication.settingsBean, and shows the total cache size. The login/VIP part is refreshed
 * through LoginView, which is public, so a caller can redraw it after the state changes. Clicks
 * from the bound layouts go through onViewClicked, which opens activities, starts payment, clears
 * the caches or opens the account dialog. A single ProgressDialog is created lazily and reused by
 * the showLoadingDialog overloads until dismissDialog hides it.
 */
package com.qx.vedio.editor.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.controller.AboutActivity;
import com.qx.vedio.editor.controller.FeedBackActivity;
import com.qx.vedio.editor.controller.ZhuXiaoActivity;
import com.qx.vedio.editor.controller.activity2.SelectedLoginActivity;
import com.qx.vedio.editor.controller.activity2.utils.FilePathUtils;
import com.qx.vedio.editor.dialog.DeleteAccountDialog;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.GlideUtil;
import com.qx.vedio.editor.util.Storage;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;

import java.io.File;

public class MeFragment extends Fragment {
    private Context activity;
    TextView vipDscTv;              //会员信息
    TextView clearDscTv;
    ImageView loginIv;
    TextView loginName;
    RelativeLayout vip_lay;
    View v_bottom_lines;

    public ProgressDialog dlg = null;
    String clientId;
    String NickName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored as a plain Context, so this fragment does not depend on the host's concrete
        // class.
        activity = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, null);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        LoginView();
        // The size is computed synchronously on the calling thread by walking the cache folders.
        clearDscTv.setText(FileUtil.FormetFileSize(getCacheSize()));
    }

    /**
     * Also caches clientId for the later login_iv click, so that click uses the login state from
     * the most recent call here.
     */
    public void LoginView() {
        clientId = Storage.getString(AppApplication.mContext, "clientId");
        NickName = Storage.getString(AppApplication.mContext, "nickname");
        // An empty or absent clientId counts as logged out and shows the placeholder name and
        // icon.
        if (TextUtils.isEmpty(clientId)) {
            loginName.setText("未登录");
            loginIv.setImageResource(R.mipmap.me_login_icon);
        } else {
            loginName.setText(NickName);
            loginIv.setImageResource(R.mipmap.login_default);
        }

        if (Utils.isVip()) {
            vipDscTv.setText("已开通");
        } else {
            vipDscTv.setText("未开通");
        }
        // The VIP row is hidden entirely when the settings flag is false, so its click path cannot
        // be reached.
        if (!AppApplication.settingsBean.state) {
            vip_lay.setVisibility(View.GONE);
        } else {
            vip_lay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_iv:

                // Logged out opens the login picker; logged in opens the account screen instead.
                if (TextUtils.isEmpty(clientId)) {
                    ActivityUtil.intentActivity(activity, SelectedLoginActivity.class);
                } else {
                    ActivityUtil.intentActivity(activity, ZhuXiaoActivity.class);
                }
                break;
            case R.id.vip_lay:
                // Tapping the row when already VIP does nothing.
                if (!Utils.isVip()) {
                    ActivityUtil.toPay(activity);
                }
                break;
            case R.id.clear_lay:
                // Clears the Glide cache and then the three app folders; the false argument is
                // passed to each deleteFolderFile call, and the label is recomputed afterwards
                // from the same folders that getCacheSize measures.
                GlideUtil.clearImageAllCache(activity);
                GlideUtil.deleteFolderFile(FileUtil.kadianPath, false);
                GlideUtil.deleteFolderFile(FilePathUtils.getCacheGifPath(), false);
                GlideUtil.deleteFolderFile(FilePathUtils.getCacheVideoPath(), false);
                clearDscTv.setText(FileUtil.FormetFileSize(getCacheSize()));
                ToastUtils.showToast("清理完成");
                break;
            case R.id.fack_lay:
                ActivityUtil.intentActivity(activity, FeedBackActivity.class);
                break;
            case R.id.custom_lay:
                Utils.OpenCustom(activity);
                break;
            case R.id.about_lay:
                ActivityUtil.intentActivity(activity, AboutActivity.class);
                break;
            case R.id.delete_account_lay:
                // The dialog is constructed and not kept, so it is expected to show itself from
                // its constructor.
                new DeleteAccountDialog(activity);
                break;
        }
    }

    /**
     * Sums four folders: Glide's disk cache directory under the context cache dir, the kadian
     * folder, and the GIF and video cache folders.
     */
    private long getCacheSize() {
        long size = 0;
        // 获取Glide 图片磁盘缓存
        File mInternalCacheDir = new File(activity.getCacheDir() + "/image_manager_disk_cache");
        File mInternalCachePath = new File(FileUtil.kadianPath);

        size += FileUtil.getFolderSize(mInternalCacheDir);
        size += FileUtil.getFolderSize(mInternalCachePath);
        size += FileUtil.getFolderSize(new File(FilePathUtils.getCacheGifPath()));
        size += FileUtil.getFolderSize(new File(FilePathUtils.getCacheVideoPath()));
        return size;
    }

    public void showLoadingDialog(String msg) {
        if (dlg == null) {
            dlg = new ProgressDialog(activity);
            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);
        }
        dlg.setMessage(msg);
        if (dlg != null) {
            dlg.show();
        }

    }

    /**
     * isCancelable only takes effect when this call creates the dialog; a dialog already made by
     * the other overload keeps its earlier setting.
     */
    public void showLoadingDialog(String msg, boolean isCancelable) {
        if (dlg == null) {
            dlg = new ProgressDialog(activity);
            dlg.setCancelable(isCancelable);
            dlg.setCanceledOnTouchOutside(false);
        }
        dlg.setMessage(msg);
        if (dlg != null) {
            dlg.show();
        }

    }

    /**
     * Safe to call when no dialog exists or it is already hidden, since both cases are checked
     * first.
     */
    public void dismissDialog() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

}
