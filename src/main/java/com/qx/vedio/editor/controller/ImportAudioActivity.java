/*
 * Lets the user pick an audio file, preview it in a loop, optionally trim it with a seek bar, and
 * return the choice to the caller. startScan fills the shared list on a worker thread from the
 * MediaStore and from a recursive walk of the DCIM folder, then gives the list to the list view on
 * the UI thread. Selection events from the list either toggle playback of the current bean or
 * start a new MediaPlayer through PlayMusic. A runnable that repeats every 100 ms on the
 * application handler updates the progress display and keeps playback inside the start/end window.
 * The lifecycle methods pause, resume or release the player around that loop.
 */
package com.qx.vedio.editor.controller;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.AudioBean;
import com.qx.vedio.editor.model.bean.BaseBusBean;
import com.qx.vedio.editor.model.bean.PositionBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.view.AudioBottomView;
import com.qx.vedio.editor.view.ImportAudioRycView;
import com.qx.vedio.editor.view.SeekAudioPressure;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImportAudioActivity extends BaseActivity {
    ImportAudioRycView scanView;
    AudioBottomView bottomView;
    /**
     * Read from the "type" intent extra, with true as the default; it decides whether the bottom
     * view shows its cut seek bar.
     */
    private boolean CanCutVideo = true;//是否切割音效
    private MediaPlayer voicePlayer = null;
    /**
     * The bean currently loaded into voicePlayer; its start_time and end_time bound the looping
     * window, and setResultAvtivity returns it.
     */
    private AudioBean aBean = new AudioBean();
    /**
     * Filled by the worker thread in startScan and handed to scanView; positions in selection
     * events index into this list.
     */
    private List<AudioBean> list = new ArrayList<>();
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_import_audio);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        CanCutVideo = getIntent().getBooleanExtra("type", true);
        init();
    }

    private void init() {
        // INVISIBLE hides the cut seek bar but keeps its layout space, so the bottom view's layout
        // does not change.
        if (CanCutVideo) {
            bottomView.setCutSeekBarVisiblity(View.VISIBLE);
        } else {
            bottomView.setCutSeekBarVisiblity(View.INVISIBLE);
        }
        startScan();
    }


    public void startScan() {
        // Cleared before the worker starts so that a rescan does not append to the old results.
        list.clear();
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // MediaStore entries are added first, then files found under DCIM, both into the
                // same list.
                getMediaList();
                String SDPath = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .getAbsolutePath();
                ScanAudioPicture(SDPath);
                // The list view is updated only on the UI thread, after both sources have been
                // read.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scanView.setRecycleList(list);
                    }
                });
            }
        });
    }

    private void ScanAudioPicture(final String strFolder) {
        File dir = new File(strFolder);
        // listFiles is used only for its filter callback: accept recurses into subdirectories and
        // adds matching files, and returning false keeps the returned array empty.
        dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, final String name) {
                File getfile = new File(dir, name);
                String absolutePath = getfile.getAbsolutePath();
                if (getfile.isDirectory()) {
                    ScanAudioPicture(absolutePath);
                } else {
                    // The lowercased name is matched by suffix, and the display name has its
                    // extension replaced with a fixed text; e.g. "Song.MP3" is matched as
                    // "song.mp3" and becomes "song" followed by that text.
                    String strName = name.toLowerCase();
                    if (strName.endsWith("m4a")) {
                        addAudioBean(absolutePath, strName.replace(".m4a", "<unknown>"));
                    } else if (strName.endsWith("mp3")) {
                        addAudioBean(absolutePath, strName.replace(".mp3", "<unknown>"));
                    } else if (strName.endsWith("wav")) {
                        addAudioBean(absolutePath, strName.replace(".wav", "<unknown>"));
                    }
                }
                return false;
            }
        });
    }

    private void addAudioBean(String absolutePath, String name) {
        // Only files that MediaInfo can prepare are added; playtime is aDuration multiplied by
        // 1000, so 2.5 gives 2500, and author is left empty.
        MediaInfo mediaInfo = new MediaInfo(absolutePath);
        if (mediaInfo.prepare()) {
            String author = "";
            long playtime = (long) (mediaInfo.aDuration * 1000);
            AudioBean bean = new AudioBean(absolutePath, name, playtime, author);
            list.add(bean);
        }
    }

    private void PlayMusic() {
        try {
            // Any earlier player is stopped and released before the new one is created, so only
            // one player exists at a time.
            if (voicePlayer != null) {
                voicePlayer.stop();
                voicePlayer.release();
            }
            // Resets the window end to the full length; start_time keeps the bean's current value
            // until the seek bar reports new bounds.
            aBean.end_time = aBean.playtime;
            voicePlayer = new MediaPlayer();
            voicePlayer.reset();
            voicePlayer.setDataSource(aBean.filePath);
            voicePlayer.prepare();
            // On completion, playback restarts from start_time and the progress runnable is posted
            // again, so the track loops inside the window.
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.show("onCompletion= 播放结束");
                    voicePlayer.seekTo((int) aBean.start_time);
                    voicePlayer.start();
                    AppApplication.mHandler.postDelayed(runnable, 100);
                }
            });
            voicePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.show("onError= 播放出错");
                    // Returning false lets MediaPlayer go on to call the completion listener after
                    // an error.
                    return false;
                }
            });
            voicePlayer.start();
            bottomView.setVisibility(View.VISIBLE);
            // The bottom view reports new bounds through onTime, asks for a position check after
            // dragging through onProgressAfter, and confirms the choice through onDone.
            bottomView.initSetting(aBean, new SeekAudioPressure.OnSeekBarListener() {
                @Override
                public void onTime(long leftTime, long rightTime) {
                    aBean.start_time = leftTime;
                    aBean.end_time = rightTime;
                }

                @Override
                public void onProgressAfter() {
                    // With a window of 1000–5000, a position of 6000 (or 500) seeks back to 1000;
                    // a position inside the window is left alone.
                    long currentPosition = voicePlayer.getCurrentPosition();
                    if (currentPosition > aBean.end_time || currentPosition < aBean.start_time) {
                        voicePlayer.seekTo((int) aBean.start_time);
                    }
                }

                @Override
                public void onDone() {
                    setResultAvtivity();
                }
            });
            AppApplication.mHandler.postDelayed(runnable, 100);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("播放异常!");
        }
    }

    /**
     * Resumes the player when b is true and pauses it when b is false, starting or stopping the
     * progress runnable along with it; a call that matches the current state does nothing.
     */
    private void Play(boolean b) {
        if (b) {
            if (voicePlayer != null && !voicePlayer.isPlaying()) {
                voicePlayer.start();
                AppApplication.mHandler.post(runnable);
            }
        } else {
            if (voicePlayer != null && voicePlayer.isPlaying()) {
                voicePlayer.pause();
                AppApplication.mHandler.removeCallbacks(runnable);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean bean) {
        // AUDIO_PLAY_SELECT events carry a PositionBusBean whose position indexes the current list.
        if (bean.Type == Constant.AUDIO_PLAY_SELECT) {
            int position = ((PositionBusBean) bean).position;
            AudioBean b = list.get(position);
            // Selecting the file that is already loaded toggles it by the bean's isPlay flag; any
            // other file replaces aBean and rebuilds the player.
            if (TextUtils.equals(aBean.filePath, b.filePath)) {
                Play(b.isPlay);
            } else {
                aBean = b;
                PlayMusic();
            }
        }
    }

    /**
     * Runs every 100 ms: while playing and not past end_time, it refreshes the bottom view;
     * otherwise it seeks to start_time, e.g. with end_time 5000 a position of 5100 jumps back. It
     * always reposts itself, so only removeCallbacks stops it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            final long currentPosition = voicePlayer.getCurrentPosition();
            boolean playing = voicePlayer.isPlaying();
            if (currentPosition <= aBean.end_time && playing) {
                bottomView.refreshProgress(currentPosition);
            } else {
                voicePlayer.seekTo((int) aBean.start_time);
            }
            AppApplication.mHandler.postDelayed(this, 100);
        }
    };

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * Reads every MediaStore audio row and keeps only m4a, mp3 or wav paths with a positive
     * duration; the MediaStore duration column is already in milliseconds.
     */
    public void getMediaList() {
        Cursor cursor = getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AudioBean data = new AudioBean();
                data.filePath = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));
                data.name = cursor.getString(cursor.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.TITLE));
                data.playtime = cursor.getLong(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION));
                data.author = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST));
                String fileName = data.filePath.toLowerCase();
                if ((fileName.endsWith("m4a") || fileName.endsWith("mp3") || fileName.endsWith("wav")) && data.playtime > 0)
                    list.add(data);
            }
            cursor.close();
        }
    }

    /**
     * Returns the selected bean, including its start and end times, under "audio" with
     * RESULT_AUDIO_CODE.
     */
    private void setResultAvtivity(){
        Intent data=new Intent();
        data.putExtra("audio",aBean);
        setResult(Constant.RESULT_AUDIO_CODE,data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a stopped player whose bean is flagged as playing, which mirrors the pause
        // done in onPause.
        if (voicePlayer != null && aBean.isPlay && !voicePlayer.isPlaying()) {
            voicePlayer.start();
            AppApplication.mHandler.post(runnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (voicePlayer != null && aBean.isPlay && voicePlayer.isPlaying()) {
            voicePlayer.pause();
            AppApplication.mHandler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // The runnable is removed before the player is released so that the 100 ms loop cannot
        // call into a released player.
        AppApplication.mHandler.removeCallbacks(runnable);
        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer.release();
            voicePlayer = null;
        }
    }
}
