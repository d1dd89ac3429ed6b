/*
 * Shows the clips listed in AppApplication.selectPath and exports them as one video. A background
 * task reads each clip's duration, then the main thread shows the list in the ComposeRycView and
 * plays clips one at a time in ExoPlayer, optionally chaining all of them. While a clip plays, a
 * runnable posted every 100 ms to the shared AppApplication.mHandler updates the time label and
 * progress line, so it has to be removed whenever playback pauses or the player is replaced.
 * EventBus events from the list insert a clip through the import screen, select a clip, or pause
 * playback. Export concatenates the clips in list order with DrawPadConcatVideo into the chosen
 * folder.
 */
package com.qx.vedio.editor.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lansosdk.box.DrawPad;
import com.lansosdk.box.LSOVideoBody;
import com.lansosdk.box.onDrawPadCompletedListener;
import com.lansosdk.box.onDrawPadErrorListener;
import com.lansosdk.box.onDrawPadProgressListener;
import com.lansosdk.videoeditor.DrawPadConcatVideo;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.dialog.SaveVedioDialog;
import com.qx.vedio.editor.dialog.deleteDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.AddBusBean;
import com.qx.vedio.editor.model.bean.BaseBusBean;
import com.qx.vedio.editor.model.bean.PositionBusBean;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.model.bean.VedioBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.Utils;
import com.qx.vedio.editor.util.VideoCache;
import com.qx.vedio.editor.view.ComposeRycView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VedioComposeActivity extends BaseActivity {


    PlayerView exoPlayView;
    TextView timeTv;
    TextView doneBtn;
    ComposeRycView composeView;
    TextView playBtn;
    /**
     * Duration in milliseconds of the clip being played; the runnable divides by it to get the
     * progress fraction.
     */
    public long max=0;
    private String time_total = "";
    /**
     * Durations are formatted as elapsed time, and the UTC zone keeps the local offset out of
     * them: 75000 ms prints as 01:15.
     */
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private ProgressVedioDialog dialog;
    /**
     * Index in list where the next imported clip is inserted; set from a COMPOSE_ADD event before
     * the import screen opens.
     */
    int addFlag;
    private List<VedioBean> list = new ArrayList<>();
    /**
     * Index in list of the clip loaded into the player; "play all" advances from it.
     */
    int playPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTranslucentStatus(this);
        setContentView(R.layout.activity_vedio_compose);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        init();
    }


    private void init() {
        // Probing clip durations runs off the main thread; the task posts back to the UI thread
        // when it is done.
        ThreadManager.getInstance().execute(new composeRunnable());
        dialog = new ProgressVedioDialog(this);
    }


    /**
     * Plays the clip at the given index in a fresh player; an index past the end stops "play all"
     * and restores the button label instead, which is how a finished chain ends.
     */
    private void intExoPlayer(int position) {
        // Also reached when the clip list is empty, in which case no player is created.
        if (position>=list.size()){
            isAll=false;
            playBtn.setText("播放全部");
            return;
        }
        playPosition=position;
        // Passes the playing index to the adapter and redraws it.
        composeView.adapter.playflag=position;
        composeView.adapter.notifyDataSetItemCount("lineCount");
        VedioBean vedioBean=list.get(position);
        if (exoPlayer!=null) {
            // The old runnable reads exoPlayer, so it is removed before the player is released and
            // replaced.
            AppApplication.mHandler.removeCallbacks(runnable);
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer=null;
        }
        max=vedioBean.playtime;
        time_total = format.format(new Date(max));
        exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),
                new DefaultTrackSelector(), new DefaultLoadControl());
        CacheDataSourceFactory sourceFactory = new CacheDataSourceFactory(VideoCache.getInstance(this), new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "qxvedio")));
        Uri uri = Uri.parse(vedioBean.filePath);
        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(sourceFactory).createMediaSource(uri);
        exoPlayView.setPlayer(exoPlayer);
        exoPlayer.prepare(videoSource);
        // A new player starts with playWhenReady false, so this play() call starts playback.
        play();
    }


    private SimpleExoPlayer exoPlayer;
    boolean isAll=false;
    /**
     * Toggles between playing and paused; the button text only follows the state in "play all"
     * mode, since otherwise it stays "play all".
     */
    private void play() {
        if (exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
            if (isAll){
                playBtn.setText("播放");
            }
            AppApplication.mHandler.removeCallbacks(runnable);
        } else {
            exoPlayer.setPlayWhenReady(true);
            // The first progress update comes 100 ms after playback starts.
            AppApplication.mHandler.postDelayed(runnable, 100);
            if (isAll){
                playBtn.setText("暂停");
            }
        }
    }

    // Updates the time label and progress line while playing; when "play all" is active, moves on to the next clip
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long time = exoPlayer.getCurrentPosition();
            boolean isPlaying = exoPlayer.getPlayWhenReady();
            // Keeps polling while the position is within the clip, play is requested and the
            // player has not ended.
            if (time <= max && isPlaying && exoPlayer.getPlaybackState() != Player.STATE_ENDED) {
                timeTv.setText(format.format(new Date(time)) + "/" + time_total);
                // The fraction of the clip played: 1500 ms into a 3000 ms clip gives 0.5 for the
                // progress line.
                float lineCount=(float)time/max;
                composeView.notifyDataSetLine(lineCount);
                AppApplication.mHandler.postDelayed(this, 100);
            } else {
                if (isAll){
                    // In "play all" mode the next clip starts; past the last one intExoPlayer ends
                    // the chain.
                    intExoPlayer(playPosition+1);
                }else {
                    if (isPlaying) {
                        exoPlayer.setPlayWhenReady(false);
                    }
                    // A single clip that ends or is paused returns to its start and shows the full
                    // duration as the elapsed time.
                    exoPlayer.seekTo(0);
                    timeTv.setText(time_total + "/" + time_total);
                }
            }
        }
    };

    /**
     * Shared click handler for the back, done and play buttons, dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // Leaving needs confirmation; finish() only runs from the dialog's OK callback.
                new deleteDialog(VedioComposeActivity.this,"是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
                    @Override
                    public void onOK() {
                        finish();
                    }
                });
                break;
            case R.id.done_btn://导出
                new SaveVedioDialog(VedioComposeActivity.this).setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        // Types 1 and 2 export to the draft or the local folder, and the same type
                        // later picks the success event; type 3 closes without exporting.
                        if (type==1){ //草稿箱
                            exportVideo(FileUtil.draftPath,1);
                        }else if (type==2){ //本地
                            exportVideo(FileUtil.localPath,2);
                        }else if (type==3){
                            finish();
                        }
                    }
                });
                break;
            case R.id.play_btn:
                // The button's label doubles as state: while it reads "play all", a click restarts
                // the chain from the first clip, and otherwise it toggles pause.
                if (TextUtils.equals("播放全部",playBtn.getText().toString())){
                    isAll=true;
                    intExoPlayer(0);
                }else {
                    play();
                }

                break;
        }
    }
    /**
     * Reads each selected path's media info and keeps only the clips whose info can be prepared,
     * with durations in milliseconds.
     */
    class composeRunnable implements Runnable {

        @Override
        public void run() {
            // Runs on the worker thread and mutates the list that the UI code later reads; the UI
            // work is deferred to runOnUiThread.
            list.clear();
            for (String filePath:AppApplication.selectPath){
                MediaInfo mediaInfo = new MediaInfo(filePath);
                if (mediaInfo.prepare()) {
                    VedioBean vedioBean = new VedioBean();
                    // The duration is multiplied by 1000 to get milliseconds, so a clip of 12.5
                    // gives 12500.
                    vedioBean.playtime = (long) (mediaInfo.vDuration * 1000);
                    vedioBean.filePath = filePath;
                    list.add(vedioBean);
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    composeView.setRecycleList(list);
                    intExoPlayer(0);
                }
            });
            }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same confirmation as the back button; returning true
        // consumes it, and every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new deleteDialog(VedioComposeActivity.this,"是否退出编辑页面?").setListerner(new deleteDialog.deleteListener() {
                @Override
                public void onOK() {
                    finish();
                }
            });
            return true;
        } else {
            return false;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusBean basBean) {
        // The Type field picks the concrete event class, so each branch casts to the subclass that
        // Type implies.
        if (basBean.Type==Constant.COMPOSE_ADD){
            AddBusBean addBusBean = (AddBusBean) basBean;
                if (addBusBean.isLeft) {
                    // "Left" inserts at the front; otherwise the clip goes right after the clicked
                    // position, e.g. position 2 gives index 3.
                    addFlag = 0;
                } else {
                    addFlag = addBusBean.position+1;
                }
                // Request code 101 is the one onActivityResult checks when the chosen clip comes
                // back.
                toImportActivity(101,0,1);
                playPause(true);
        }else if (basBean.Type==Constant.COMPOSE_PLAY){
            PositionBusBean positionBusBean = (PositionBusBean) basBean;
            // Selecting a clip plays it alone, so "play all" is cleared before starting it.
            isAll=false;
            playBtn.setText("播放全部");
            intExoPlayer(positionBusBean.position);
        }else if (basBean.Type ==Constant.COMPOSE_LONG){
            // COMPOSE_LONG pauses without touching the adapter's highlight; COMPOSE_DELETE also
            // resets it.
            playPause(false);
        }else if (basBean.Type == Constant.COMPOSE_DELETE){
            playPause(true);
        }
    }

    /**
     * Pauses any playback and leaves "play all" mode; with isReset, also sets the adapter's
     * playflag to 100 and redraws the list.
     */
    private void playPause(boolean isReset){
        if (exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
            isAll=false;
            playBtn.setText("播放全部");
            AppApplication.mHandler.removeCallbacks(runnable);
        }
        if (isReset){
            composeView.adapter.playflag=100;
            composeView.adapter.notifyDataSetItemCount("lineCount");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Constant.RESULT_CODE) {
            // Only the first selected path is taken from AppApplication.selectPath.
            String filePath = AppApplication.selectPath.get(0);
            MediaInfo mediaInfo = new MediaInfo(filePath);
            if (mediaInfo.prepare()) {
                VedioBean vedioBean = new VedioBean();
                vedioBean.playtime = (long) (mediaInfo.vDuration * 1000);
                vedioBean.filePath = filePath;
                // When addFlag equals the list size the clip is appended; e.g. with 3 clips and an
                // add after position 2, addFlag is 3.
                if (addFlag==list.size()){
                    list.add(vedioBean);
                }else {
                    list.add(addFlag,vedioBean);
                }
                // The whole list is handed to the view again so it redraws with the inserted clip.
                composeView.setRecycleList(list);
            }
        }

    }

    /**
     * Concatenates every clip, in list order, into a new MP4 file; the save path is set as the
     * SDK's temp directory, and type selects the success event.
     */
    private void exportVideo(String savePath,int type) {
        try {
            LanSoEditor.setTempFileDir(savePath);
            // Stops preview playback before export starts.
            playPause(true);
            ArrayList<LSOVideoBody> mMediaList = new ArrayList<>();
            for (int i=0;i<list.size();i++){
                mMediaList.add(new LSOVideoBody(list.get(i).filePath));
            }
            final String desPath = LanSongFileUtil.createMp4FileInBox();
            LogUtil.show("onLanSongSDKCompleted=="+desPath);
            DrawPadConcatVideo concatVideo = new DrawPadConcatVideo(getApplicationContext(),
                mMediaList, desPath);
            concatVideo.setDrawPadProgressListener(new onDrawPadProgressListener() {
                @Override
                public void onProgress(DrawPad v, long currentTimeUs) {
                    // Progress in percent: 5,000,000 µs of a 20,000,000 µs total gives 25.
                    int progress = (int) (currentTimeUs * 100 / concatVideo.getTotalDurationUs());
                    if (dialog != null) {
                        dialog.showViewProgress("合成视频中...", progress);
                    }
                }
            });
            concatVideo.setDrawPadErrorListener(new onDrawPadErrorListener() {
                @Override
                public void onError(DrawPad v, int what) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.showToast("解析视频出错");
                }
            });
            concatVideo.setDrawPadCompletedListener(new onDrawPadCompletedListener() {
                @Override
                public void onCompleted(DrawPad v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.showToast("视频合成成功");
                    // The activity finishes first, and the success event for the draft or local
                    // folder is sent right after.
                    finish();
                    EventBusUtil.sendEvent(new TitleBusBean(type==1?Constant.SAVE_DRAFT_SUCCESS:Constant.SAVE_LOCAL_SUCCESS,""));
                }
            });
            concatVideo.start();

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("创建对象异常,可能不支持当前视频");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, then releases the player and closes the progress dialog.
        super.onDestroy();
        EventBusUtil.unregister(this);
        if (exoPlayer!=null){
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer=null;
        }
        if (dialog!=null){
            dialog.dismiss();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses when playing; the play button is made visible, while the label and the "play
        // all" flag are left as they are.
        if (exoPlayer!=null&&exoPlayer.getPlayWhenReady()){
            exoPlayer.setPlayWhenReady(false);
            playBtn.setVisibility(View.VISIBLE);
            AppApplication.mHandler.removeCallbacks(runnable);
        }
    }
    /**
     * Opens the import screen for a result, passing vedio_type and pic_type as extras.
     */
    private void toImportActivity(int requestCode, int vedioType, int picType) {
        Intent intent = new Intent(VedioComposeActivity.this, ImportVedioActivity.class);
        intent.putExtra("vedio_type", vedioType);
        intent.putExtra("pic_type", picType);
        startActivityForResult(intent, requestCode);
    }
}
