/*
 * Shows a GIF given by the intent "path" and saves a copy to the local folder. The save button
 * shows the file size. The copy runs on a ThreadManager worker; the media scanner is then
 * notified, and the result is reported back on the UI thread.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 *
 * gif预览
 */
public class PreGIFViewActivity extends PloyBaseActivity {

    ImageView vedioIv;
    TextView save_btn;
    private String previewPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pic_preview);
        vedioIv = (ImageView) findViewById(R.id.vedio_iv);
        save_btn = (TextView) findViewById(R.id.save_btn);
        init();
    }

    private void init() {
        previewPath=getIntent().getStringExtra("path");
        // File.length gives 0 for a missing file, so the label then shows a zero size.
        long vedioSize = new File(previewPath).length();
        String totalsize = FileUtil.FormetFileSize(vedioSize);
        save_btn.setText("保存图片到相册（" + totalsize + "）");

        // Glide decodes the file as an animated GIF and caches the source data on disk.
        Glide.with(this).load(previewPath)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(vedioIv);

        getCenterTxt().setText("GIF预览");
        getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PreGIFViewActivity.this, "baocunxiangce_id");
                showLoadingDialog("保存图片中...");
                // The copy runs off the UI thread while the loading dialog is shown.
                ThreadManager.getInstance().execute(new SaveRunnable());
            }
        });
    }

    class  SaveRunnable implements  Runnable{
        @Override
        public void run() {
            try {
                String copyPath = FileUtil.localPath+ System.currentTimeMillis() + ".gif";
                if (!FileUtil.copy(previewPath,copyPath)) {
                    throw new IOException("copy failed: " + copyPath);
                }
                File file = new File(copyPath);
                // The scan broadcast lets gallery apps list the new file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast("保存成功");
                        dismissDialog();
                        // Result code 2 tells the caller that the save succeeded before the screen
                        // closes.
                        setResult(2);
                        PreGIFViewActivity.this.finish();
                    }
                });

            }catch (Exception e){
                // Any failure, including a failed copy, only shows a failure toast and leaves the
                // screen open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast("保存失败");
                    }
                });
            }
        }
    }
}
