/*
 * A dialog with no title and a transparent background that holds only a spinning ProgressBar.
 * Neither the back button nor a tap outside closes it. show builds one, displays it and returns it
 * so the caller can dismiss it later.
 */
package com.qx.vedio.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Spinner shown while the preview is buffering; closed by code only.
 */
public class ProDialog extends Dialog {

    public ProDialog(Context context) {
        super(context);
        // This must come before setContentView; Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static ProDialog show(Context context) {
        ProDialog dialog = new ProDialog(context);
        dialog.show();
        return dialog;
    }
}
