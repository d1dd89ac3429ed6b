/*
 * Base class for the app's screens. Each subclass registers with AppManager on create and reports
 * resume and pause to MobclickAgent. It also shares one lazily built progress dialog and a
 * runtime-permission flow. PermissionsChecker fills the static PERMISSIONS array, then either asks
 * the system for the missing permissions or calls createAllDir and the listener straight away.
 * When the system asks, its answer comes back through onRequestPermissionsResult, which calls onOk
 * or onFail on the stored listener. The dialog is driven by showLoadingDialog and dismissDialog
 * and released in onDestroy.
 */
package com.qx.vedio.editor.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.qx.vedio.editor.util.FileUtil;
import com.qxqsdk.PermissionListener;
import com.qxqsdk.PermissionsCheckerUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    public ProgressDialog dlg = null;


    //Android M运行时权限请求封装
    public PermissionsCheckerUtil mChecker;   // 权限检测器
    public PermissionListener permissionListener = null;
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    /**
     * Static and overwritten by every PermissionsChecker call, so the last caller's choice is what
     * every activity sees.
     */
    public static String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};  // 权限列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * record true adds RECORD_AUDIO to the two storage permissions. Below API 23 (M), no runtime
     * request is made and success is reported at once. The listener is stored first so the later
     * asynchronous result can reach it. It must not be null, because the granted paths here call
     * it without a check.
     */
    public void PermissionsChecker(final PermissionListener permissionListener,boolean record) {
        this.permissionListener = permissionListener;
        if(record){
            PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }else{
            PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mChecker = new PermissionsCheckerUtil(this);
            // 缺少权限时, 请求权限
            if (mChecker.lacksPermissions(PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS,
                        PERMISSION_REQUEST_CODE);
            } else {
                //在这里调用权限访问成功后的方法
                FileUtil.createAllDir();
                permissionListener.onOk();
            }
        }else{
            //在这里调用权限访问成功后的方法
            FileUtil.createAllDir();
            permissionListener.onOk();
        }
    }


    /**
     * The dialog is built once and reused, so later calls only change the message, and it cannot
     * be dismissed by back or an outside touch. Showing is skipped while the activity is finishing
     * or destroyed, because a dialog attached to a dead window would fail.
     */
    public void showLoadingDialog(String msg) {
        if (dlg == null) {
            dlg = new ProgressDialog(this);
            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);
        }
        dlg.setMessage(msg);
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (dlg != null) {
                dlg.show();
            }
        }
    }

    /**
     * isCancel takes effect only when this call creates the dialog. If an earlier call already
     * built it, the earlier cancelable setting stays.
     */
    public void showLoadingDialog(String msg, boolean isCancel) {
        if (dlg == null) {
            dlg = new ProgressDialog(this);
            dlg.setCancelable(isCancel);
            dlg.setCanceledOnTouchOutside(false);
        }
        dlg.setMessage(msg);
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (dlg != null) {
                dlg.show();
            }
        }
    }

    /**
     * Does nothing when there is no dialog or it is already hidden, so callers can call it on
     * every exit path.
     */
    public void dismissDialog() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and dropping the reference keeps it from outliving this activity's
        // window.
        if (dlg != null) {
            dlg.dismiss();
            dlg = null;
        }
    }



    /**
     * Returns false if any of the given permission results was denied.
     */
    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty results array returns true, since no entry can equal PERMISSION_DENIED.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Needs both request code 0 and every result granted; a different code or any denial goes
        // to onFail. On success the listener is told before createAllDir runs, the reverse of the
        // order in PermissionsChecker.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            if (permissionListener != null) {
                permissionListener.onOk();
            }
            FileUtil.createAllDir();
        } else {
            if (permissionListener != null) {
                permissionListener.onFail();
            }
        }
    }

    // 显示缺失权限提示
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("权限没有配置");
        // 拒绝, 退出应用
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });
        // 设置|授权
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system details page for this package, where the user can grant the
                // permissions by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume here and each pause below are forwarded to MobclickAgent, so the analytics
        // session follows the activity's visible lifetime.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // dp 转 px：px = dp * density，加 0.5 后取整实现四舍五入
    public int Dp2Px(Context context, Float x) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * x + 0.5f);
    }
}
