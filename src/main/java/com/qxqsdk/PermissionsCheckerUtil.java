/*
 * Reports whether any given runtime permission is still denied, each checked through ContextCompat
 * against the application context.
 */
package com.qxqsdk;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks which runtime permissions the app has not been granted yet.
 */
public class PermissionsCheckerUtil {
    private final Context mContext;

    public PermissionsCheckerUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    // 判断是否缺少权限集合中的任一权限
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; with no permissions passed the loop never runs and
        // the answer is false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
