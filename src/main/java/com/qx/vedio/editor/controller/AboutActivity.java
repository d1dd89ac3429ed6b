/*
 * Shows the app's version, opens AppSerectActivity with a type extra of 1 or 0, or closes on back.
 * ButterKnife.bind must run after setContentView so the binder can find the ids.
 */
package com.qx.vedio.editor.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.controller.activity2.AppSerectActivity;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.Utils;

public class AboutActivity extends BaseActivity {

    /**
     * Package-private so the binder can assign it; null until ButterKnife.bind runs.
     */
    TextView aboutIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Concatenating with "" turns whatever getVerName returns into text before it is set.
        aboutIv.setText(""+ActivityUtil.getVerName(this));
    }

    /**
     * lay_1 sends 1 and lay_2 sends 0 as the "type" extra; back_icon finishes the screen.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_1:
                Intent intent = new Intent();
                intent.setClass(this, AppSerectActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.lay_2:
                // The intent variable declared in the lay_1 case is still in scope here but not
                // initialised on this path, so it is assigned afresh.
                intent = new Intent();
                intent.setClass(this, AppSerectActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.back_icon:
                finish();
                break;
        }
    }
}
