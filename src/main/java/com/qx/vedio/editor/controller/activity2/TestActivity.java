/*
 * Test menu screen whose first three buttons open the mosaic, opposition and video-to-GIF
 * activities. ButterKnife.bind in onCreate hooks up all eight buttons, and FileUtil's root path is
 * logged at startup.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.Utils;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_test_w);
        ButterKnife.bind(this);
        init();
        Log.d("根目录",FileUtil.rootPath);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button1:
                startActivity(new Intent(this, MosaicActivity.class));
                break;
            case R.id.button2:
                startActivity(new Intent(this, OppositionActivity.class));
                break;
            case R.id.button3:
                startActivity(new Intent(this, VideoToGifActivity.class));
                break;
            // Buttons 4 to 8 only break, so clicking them does nothing.
            case R.id.button4:
                break;
            case R.id.button5:
                break;
            case R.id.button6:
                break;
            case R.id.button7:
                break;
            case R.id.button8:
                break;
        }
    }

    /**
     * Called from onCreate after binding; its body is empty.
     */
    private void init() {
    }
}
