package com.qxqsdk;

/**
 * Answer to a runtime permission request: onOk when all were granted, else onFail.
 */
public interface PermissionListener {
    void onOk();

    void onFail();
}
