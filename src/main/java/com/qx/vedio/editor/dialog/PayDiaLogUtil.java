/*
 * Keeps one shared PayResultDialog in a static field and will not open a second while that one is
 * still showing.
 */
package com.qx.vedio.editor.dialog;

import android.content.Context;

public class PayDiaLogUtil {

    private static PayResultDialog loadingDialog;

    public static void show(Context context, PayResultDialog.PayListener listener) {
        // If the current dialog is still visible the call is ignored, and the new listener is
        // dropped.
        if (loadingDialog != null && loadingDialog.isShowing())
            return;
        if(context==null) return;
        loadingDialog = new PayResultDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        // PayResultDialog shows itself inside setPayListener, so this line both attaches the
        // listener and displays the dialog.
        loadingDialog.setPayListener(listener);
    }

    public static void cancel() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.cancel();
    }

    //回收
    public static void Destory() {
        // Only the reference is dropped; a dialog that is still showing is not dismissed here.
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }

}
