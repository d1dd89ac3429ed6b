/*
 * Makes part of a text tappable. A tap starts AppSerectActivity and passes the type given at
 * construction as the int extra "type".
 */
package com.qx.vedio.editor.util;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qx.vedio.editor.controller.activity2.AppSerectActivity;

/**
 * Clickable 《隐私政策》(type 0) or 《用户协议》(type 1) link: opens AppSerectActivity with that type.
 */
public class MyClickText extends ClickableSpan {
    /**
     * The span keeps this context and uses it to start the activity.
     */
    private Context context;
    private int type;

    public MyClickText(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, AppSerectActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
