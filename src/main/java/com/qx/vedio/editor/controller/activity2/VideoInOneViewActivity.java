/*
 * Builds a screen that places up to three picked videos or images into tiles of a frame, plays
 * them together with an optional music track, and exports the composite through the LanSong
 * drawpad executor. onCreate binds views, sets the default layout and a 1:1 ratio, and sizes the
 * frame with setmDrawPadView. Pickers started with request codes 0 to 4 return paths through
 * AppApplication.selectPath or an AudioBean, and onActivityResult loads these into the tiles.
 * Play, seek and trim events from the bottom panel go to every non-null MediaPlayer, each offset
 * by its own trim start, while getMaxDurationView picks the longest trimmed tile, which sets the
 * timeline length and the export length. ResetSlected leaves exactly one tile selected, and the
 * trim, mute, swap and replace actions work on that tile.
 */
package com.qx.vedio.editor.controller.activity2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lansosdk.box.BitmapLayer;
import com.lansosdk.box.LSOVideoOption;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.box.VideoFrameLayer;
import com.lansosdk.videoeditor.DrawPadAllExecute2;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.controller.ImportAudioActivity;
import com.qx.vedio.editor.controller.ImportVedioActivity;
import com.qx.vedio.editor.controller.activity2.bean.VideoBoxPercentModel;
import com.qx.vedio.editor.controller.activity2.bean.VideoBoxTypeModel;
import com.qx.vedio.editor.controller.activity2.bean.VideoOneViewMusicSelected;
import com.qx.vedio.editor.controller.activity2.utils.MediaFile;
import com.qx.vedio.editor.controller.activity2.utils.Tools;
import com.qx.vedio.editor.controller.activity2.utils.VerticalCenterSpan;
import com.qx.vedio.editor.controller.activity2.view.PopChangePosition;
import com.qx.vedio.editor.controller.activity2.view.VideoInOneBottomMusic;
import com.qx.vedio.editor.controller.activity2.view.VideoInOneBottomOperate;
import com.qx.vedio.editor.controller.activity2.view.VideoInOneBottomVideo;
import com.qx.vedio.editor.controller.activity2.view.VideoInOneBoxTypeSelected;
import com.qx.vedio.editor.controller.activity2.view.VideoInOneViewTopView;
import com.qx.vedio.editor.dialog.ProgressVedioDialog;
import com.qx.vedio.editor.dialog.SaveVedioDialog;
import com.qx.vedio.editor.model.Constant;
import com.qx.vedio.editor.model.bean.AudioBean;
import com.qx.vedio.editor.model.bean.TitleBusBean;
import com.qx.vedio.editor.util.EventBusUtil;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.util.UIUtils;

public class VideoInOneViewActivity extends PloyBaseActivity implements View.OnClickListener {


    /**
     * Container for the three tiles; setmDrawPadView resizes it to the chosen ratio, and its size
     * is also the export frame size.
     */
    FrameLayout mTopContent;
    /**
     * Layout and ratio chooser; it is visible only until HaveAlreadyVideo swaps it for operateView
     * after the first media is loaded, and nothing in this class shows it again.
     */
    VideoInOneBoxTypeSelected boxView;
    /**
     * Bottom panel with the play button, seek bar, the video trim and mute strip (getVideoView)
     * and the music strip (getMusicView); its callbacks drive all players.
     */
    VideoInOneBottomOperate operateView;

    /**
     * The three tiles are separate fields, so every operation that covers all tiles repeats its
     * step for Video_1, Video_2 and Video_3, and picker request codes 1, 2 and 3 map back to them
     * by number.
     */
    VideoInOneViewTopView Video_1;
    VideoInOneViewTopView Video_2;
    VideoInOneViewTopView Video_3;
    VideoOneViewMusicSelected Music;

    /**
     * Stays null until inti fills in the default; setmDrawPadView reads it, so it must be set
     * before any layout pass.
     */
    VideoBoxTypeModel mBoxTypeSlected;//本数据要根据用户选取来，在本页面，默认是第一个
    VideoBoxPercentModel mBoxPercentModel;//本数据要根据用户选取来，在本页面，默认是第一个


    /**
     * Size of the largest rectangle with the selected ratio that fits inside topWidth by
     * topHeight; exportVideo reuses it as the output frame size.
     */
    float DrawPadViewWidth;//根据比例自动适配屏幕的宽
    float DrawPadViewHeight;//根据比例自动适配屏幕的高
    /**
     * Free area for the frame: the screen width, and the screen height left after the title bar,
     * status bar, bottom panel and navigation bar.
     */
    float topWidth;//上部分的宽
    float topHeight;//上部分的高

    /**
     * A new dialog is created for each export; the progress and completion callbacks check it for
     * null before use.
     */
    ProgressVedioDialog progressVedioDialog;//进度弹框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findview must run before inti, because inti lays out mTopContent and the tiles; setData
        // then attaches listeners to views that are already sized.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_in_one_view);
        findview();
        inti();
        setData();
    }

    /**
     * Starts in chooser mode, with the ratio and layout picker shown and the playback panel hidden
     * until media arrives.
     */
    private void findview() {
        mTopContent = findViewById(R.id.fl_mtop_content);
        boxView = findViewById(R.id.box_type_selected);
        operateView = findViewById(R.id.video_operate_selected);
        Video_1 = findViewById(R.id.topview_video_1);
        Video_2 = findViewById(R.id.topview_video_2);
        Video_3 = findViewById(R.id.topview_video_3);
        boxView.setVisibility(View.VISIBLE);
        operateView.setVisibility(View.GONE);
    }

    /**
     * Sets up the title bar, installs the chooser callbacks, fills default choices and sizes the
     * frame. The right title text "添加" acts as a mode flag: onClick checks this text to decide
     * between opening the multi-picker and finishing.
     */
    private void inti() {
        getLeftImg().setOnClickListener(this);
        getCenterTxt().setText("视频同框");
        getRightTxt().setOnClickListener(this);
        getRightTxt().setVisibility(View.VISIBLE);
        getRightTxt().setText("添加");
        getRightTxt().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        getRightTxt().setBackgroundColor(Color.alpha(R.color.black));
        // Each layout or ratio change stores the new model and reruns setmDrawPadView, so tile
        // geometry always matches the latest pair of choices.
        boxView.setOnSelected(new VideoInOneBoxTypeSelected.onSelected() {
            @Override
            public void onTypeSlected(VideoBoxTypeModel model) {
                Log.d("打印图形", "样式选择开始时间" + System.currentTimeMillis());
                mBoxTypeSlected = model;
                setmDrawPadView();
                Log.d("打印图形", "样式选择结束时间" + System.currentTimeMillis());
            }

            @Override
            public void onPercentSlected(VideoBoxPercentModel model) {
                Log.d("打印图形", "比例选择开始时间" + System.currentTimeMillis());
                mBoxPercentModel = model;
                setmDrawPadView();
                Log.d("打印图形", "比例选择结束时间" + System.currentTimeMillis());
            }
        });


        // Defaults are the first layout (three stacked bands) and a 1:1 ratio, so setmDrawPadView
        // below has non-null models even before the user picks anything.
        if (mBoxTypeSlected == null) {//先处理选中的样式
            mBoxTypeSlected = new VideoBoxTypeModel();
            mBoxTypeSlected.setDrawableId(R.mipmap.video_box_type_1);
            mBoxTypeSlected.setSlected(true);
        }
        if (mBoxPercentModel == null) {//再处理选中的比例
            mBoxPercentModel = new VideoBoxPercentModel();
            mBoxPercentModel.setWidth(1);
            mBoxPercentModel.setHeight(1);
            mBoxPercentModel.setTxt(mBoxPercentModel.getWidth() + ":" + mBoxPercentModel.getHeight());
            mBoxPercentModel.setSelected(true);
        }

        // Example: a 1080 by 2340 screen with a 150 px title bar, an 80 px status bar, a 900 px
        // bottom panel and no navigation bar gives topWidth 1080 and topHeight 1210.
        topWidth = UIUtils.getScreenWidth(this);
        float bottomHeigh = getResources().getDimension(R.dimen.dp_video_in_one_video_bottom_height);
        topHeight = (int) (UIUtils.getScreenHeight(this) - mActionBarHeight - getStatusBarHeight() - bottomHeigh) - Tools.getNavigationBarHeightIfRoom(this);

        // Must run after both defaults and both top sizes are set, because it divides topWidth by
        // topHeight and reads both models.
        setmDrawPadView();//再处理上部分的视频DrawPadView


    }


    /**
     * Connects the tile, playback, video strip and music strip callbacks. Every action that
     * changes trim points follows the same steps: pause, rewind to each start, then rebuild the
     * timeline from getMaxDurationView.
     */
    private void setData() {
        Video_1.setOnEventListener(new VideoInOneViewTopView.onEventListener() {
            @Override
            public void onViewSlected(VideoInOneViewTopView view) {
                ResetSlected(view);

            }

            @Override
            public void onViewClick(VideoInOneViewTopView view) {
                // An empty tile opens a one-item picker; its request code identifies the tile in
                // onActivityResult. A tile that already holds media is replaced through
                // onChangeVideo instead.
                if (Video_1.getPath() == null || Video_1.getPath().equals("")) {
                    Intent intent1 = new Intent(VideoInOneViewActivity.this, ImportVedioActivity.class);
                    intent1.putExtra("vedio_type", 0);
                    intent1.putExtra("pic_type", 0);
                    intent1.putExtra("MaxSlectedNum", 1);
                    startActivityForResult(intent1, 1);
                }
            }
        });
        Video_2.setOnEventListener(new VideoInOneViewTopView.onEventListener() {
            @Override
            public void onViewSlected(VideoInOneViewTopView view) {
                ResetSlected(view);

            }

            @Override
            public void onViewClick(VideoInOneViewTopView view) {
                if (Video_2.getPath() == null || Video_2.getPath().equals("")) {
                    Intent intent1 = new Intent(VideoInOneViewActivity.this, ImportVedioActivity.class);
                    intent1.putExtra("vedio_type", 0);
                    intent1.putExtra("pic_type", 0);
                    intent1.putExtra("MaxSlectedNum", 1);
                    startActivityForResult(intent1, 2);
                }
            }
        });
        Video_3.setOnEventListener(new VideoInOneViewTopView.onEventListener() {
            @Override
            public void onViewSlected(VideoInOneViewTopView view) {
                ResetSlected(view);

            }

            @Override
            public void onViewClick(VideoInOneViewTopView view) {
                if (Video_3.getPath() == null || Video_3.getPath().equals("")) {
                    Intent intent1 = new Intent(VideoInOneViewActivity.this, ImportVedioActivity.class);
                    intent1.putExtra("vedio_type", 0);
                    intent1.putExtra("pic_type", 0);
                    intent1.putExtra("MaxSlectedNum", 1);
                    startActivityForResult(intent1, 3);
                }
            }
        });
        operateView.setOnEventListener(new VideoInOneBottomOperate.onEventListener() {
            @Override
            public void onChangePlay(boolean isPlaying) {
                // Before each player resumes, it is moved to its trim start if it sits before it,
                // so playback never shows the cut-off head; players already inside their range
                // resume where they are.
                if (isPlaying) {//要播放
                    if (Video_1.getMediaPlayer() != null) {
                        if (Video_1.getMediaPlayer().getCurrentPosition() < Video_1.getStartTime()) {
                            Video_1.getMediaPlayer().seekTo((int) Video_1.getStartTime());
                        }
                        Video_1.getMediaPlayer().start();
                    }
                    if (Video_2.getMediaPlayer() != null) {
                        if (Video_2.getMediaPlayer().getCurrentPosition() < Video_2.getStartTime()) {
                            Video_2.getMediaPlayer().seekTo((int) Video_2.getStartTime());
                        }
                        Video_2.getMediaPlayer().start();
                    }
                    if (Video_3.getMediaPlayer() != null) {
                        if (Video_3.getMediaPlayer().getCurrentPosition() < Video_3.getStartTime()) {
                            Video_3.getMediaPlayer().seekTo((int) Video_3.getStartTime());
                        }
                        Video_3.getMediaPlayer().start();
                    }
                    if (operateView.getMusicView().getMediaPlayer() != null) {
                        if (operateView.getMusicView().getMediaPlayer().getCurrentPosition() < operateView.getMusicView().getStartTime()) {
                            operateView.getMusicView().getMediaPlayer().seekTo((int) operateView.getMusicView().getStartTime());
                        }
                        operateView.getMusicView().getMediaPlayer().start();
                    }
                } else {//要停止
                    pausedMediaplayer();
                }
            }

            @Override
            public void onSeekbarChange(long currentTime, long totalTime) {
                setSeek(currentTime);

            }

            @Override
            public void onSeekToStart() {
                if (Video_1.getMediaPlayer() != null) {
                    Video_1.getMediaPlayer().seekTo((int) Video_1.getStartTime());
                }
                if (Video_2.getMediaPlayer() != null) {
                    Video_2.getMediaPlayer().seekTo((int) Video_2.getStartTime());
                }
                if (Video_3.getMediaPlayer() != null) {
                    Video_3.getMediaPlayer().seekTo((int) Video_3.getStartTime());
                }
                if (operateView.getMusicView().getMediaPlayer() != null) {
                    operateView.getMusicView().getMediaPlayer().seekTo((int) operateView.getMusicView().getStartTime());
                }
            }

            @Override
            public void onUpdateTimeText() {
                if (Video_1.getMediaPlayer() != null) {
                    if (Video_1.getMediaPlayer().getCurrentPosition() > Video_1.getEndTime()) {
                        if (Video_1.getMediaPlayer().isPlaying()) {
                            Video_1.getMediaPlayer().pause();
                            Video_1.getMediaPlayer().seekTo((int) Video_1.getEndTime());
                        }
                    }
                }

                if (Video_2.getMediaPlayer() != null) {
                    if (Video_2.getMediaPlayer().getCurrentPosition() > Video_2.getEndTime()) {
                        if (Video_2.getMediaPlayer().isPlaying()) {
                            Video_2.getMediaPlayer().pause();
                            Video_2.getMediaPlayer().seekTo((int) Video_2.getEndTime());
                        }
                    }
                }

                if (Video_3.getMediaPlayer() != null) {
                    if (Video_3.getMediaPlayer().getCurrentPosition() > Video_3.getEndTime()) {
                        if (Video_3.getMediaPlayer().isPlaying()) {
                            Video_3.getMediaPlayer().pause();
                            Video_3.getMediaPlayer().seekTo((int) Video_3.getEndTime());
                        }
                    }
                }

                if (operateView.getMusicView().getMediaPlayer() != null) {
                    if (operateView.getMusicView().getMediaPlayer().getCurrentPosition() > operateView.getMusicView().getEndTime()) {
                        if (operateView.getMusicView().getMediaPlayer().isPlaying()) {
                            operateView.getMusicView().getMediaPlayer().pause();
                            operateView.getMusicView().getMediaPlayer().seekTo((int) operateView.getMusicView().getEndTime());
                        }
                    }
                }


            }
        });
        //底部视频按钮设置
        operateView.getVideoView().setOnEventListener(new VideoInOneBottomVideo.onEventListener() {
            @Override
            public void onSeekChanged(long startMs, long endMs) {//底部视频选择栏直接截取
                VideoInOneViewTopView checkedView = getCheckedView();
                checkedView.setStartTime(startMs);
                checkedView.setEndTime(endMs);
                pausedMediaplayer();
                ResetMediaToStartPosition();
                operateView.intiSetting(getMaxDurationView());
            }

            @Override
            public void onNoVoice(boolean isNobice) {//底部视频选择栏，要不要声音
                VideoInOneViewTopView checkedView = getCheckedView();

                if (isNobice) {
                    checkedView.setVolume(0);
                } else {
                    checkedView.setVolume(1);
                }
            }

            @Override
            public void onChangePosition() {
                // Shows a full-screen overlay; the next touch that lands on a tile other than the
                // selected one swaps the two tiles' rectangles and closes the overlay.
                PopChangePosition pop = new PopChangePosition(VideoInOneViewActivity.this,getStatusBarHeight());
                pop.showAtLocation(operateView, Gravity.CENTER, 0, 0);

                pop.setOnTouchListener(new PopChangePosition.onTouchListener() {
                    @Override
                    public void onTouchPopListener(float x, float y) {
                        // Skipping the selected tile keeps a tile from being swapped with itself;
                        // x and y are compared in screen coordinates against each tile's on-screen
                        // bounds.
                        if (!Video_1.isSelected() && isTouchLocationViewContation(Video_1, x, y)) {
                            ChangePosition(Video_1);
                            pop.dismiss();
                        }
                        if (!Video_2.isSelected() && isTouchLocationViewContation(Video_2, x, y)) {
                            ChangePosition(Video_2);
                            pop.dismiss();
                        }
                        if (!Video_3.isSelected() && isTouchLocationViewContation(Video_3, x, y)) {
                            ChangePosition(Video_3);
                            pop.dismiss();
                        }
                    }
                });


            }

            @Override
            public void onChangeVideo() {
                VideoInOneViewTopView checkedView = getCheckedView();
                if (checkedView.getPath() != null && !checkedView.getPath().equals("")) {
                    Intent intent1 = new Intent(VideoInOneViewActivity.this, ImportVedioActivity.class);
                    intent1.putExtra("vedio_type", 0);
                    intent1.putExtra("pic_type", 0);
                    intent1.putExtra("MaxSlectedNum", 1);
                    if (checkedView == Video_1) {
                        startActivityForResult(intent1, 1);
                    } else if (checkedView == Video_2) {
                        startActivityForResult(intent1, 2);
                    } else {
                        startActivityForResult(intent1, 3);
                    }
                }
            }
        });

        //底部音乐按钮设置
        operateView.getMusicView().setOnEventListener(new VideoInOneBottomMusic.onEventListener() {
            @Override
            public void onAddMuisc() {
                if (operateView.getMusicView().getPath() == null || operateView.getMusicView().getPath().equals("")) {
                    Intent intent2 = new Intent(VideoInOneViewActivity.this, ImportAudioActivity.class);
                    intent2.putExtra("type", false);
                    startActivityForResult(intent2, 4);
                }
            }

            @Override
            public void onMusicScroll(long start, long end) {
                operateView.getMusicView().setStartTime(start);
                operateView.getMusicView().setEndTime(end);
                pausedMediaplayer();
                ResetMediaToStartPosition();
                operateView.intiSetting(getMaxDurationView());
            }
        });


    }

    /**
     * Seeks only players that are not already at their start, which avoids a redundant seek on
     * players that are already in place.
     */
    private void ResetMediaToStartPosition() {//所有播放器跳回各自的开始时间
        if (Video_1.getMediaPlayer() != null && Video_1.getMediaPlayer().getCurrentPosition() != Video_1.getStartTime()) {
            Video_1.getMediaPlayer().seekTo((int) Video_1.getStartTime());
        }
        if (Video_2.getMediaPlayer() != null && Video_2.getMediaPlayer().getCurrentPosition() != Video_2.getStartTime()) {
            Video_2.getMediaPlayer().seekTo((int) Video_2.getStartTime());
        }
        if (Video_3.getMediaPlayer() != null && Video_3.getMediaPlayer().getCurrentPosition() != Video_3.getStartTime()) {
            Video_3.getMediaPlayer().seekTo((int) Video_3.getStartTime());
        }
        if (operateView.getMusicView().getMediaPlayer() != null && operateView.getMusicView().getMediaPlayer().getCurrentPosition() != operateView.getMusicView().getStartTime()) {
            operateView.getMusicView().getMediaPlayer().seekTo((int) operateView.getMusicView().getStartTime());
        }
    }

    /**
     * Swaps the selected tile with the given one by reading the selected tile's bounds before the
     * first setViewLocation overwrites them. Each non-empty tile then reloads its media so the
     * content is fitted to its new size, and StartCheckThread reselects a tile once all players
     * report prepared.
     */
    private void ChangePosition(VideoInOneViewTopView view) {
        VideoInOneViewTopView checkedView = getCheckedView();

        int checkedLeft = checkedView.getLeft();
        int checkedTop = checkedView.getTop();
        int checkedRight = checkedView.getRight();
        int checkedBottom = checkedView.getBottom();
        setViewLocation(checkedView, view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        setViewLocation(view, checkedLeft, checkedTop, checkedRight, checkedBottom);
        //交换位置后重新加载画面
        if (!isEmpty(view.getPath())) {
            view.setTopView(view.getPath());
            StartCheckThread(view);
            ResetRightTopTv();
        }

        if (!isEmpty(checkedView.getPath())) {
            checkedView.setTopView(checkedView.getPath());
            StartCheckThread(checkedView);
            ResetRightTopTv();
        }
    }

    /**
     * Converts a timeline offset into a seek for each player: start plus offset, clamped to the
     * trim end. Example: a tile trimmed to 2000..7000 ms with offset 3000 seeks to 5000; offset
     * 6000 is at least the 5000 ms length, so it seeks to 7000.
     */
    private void setSeek(long progress) {
        if (Video_1.getMediaPlayer() != null) {
            if (progress >= (Video_1.getEndTime() - Video_1.getStartTime())) {
                Video_1.getMediaPlayer().seekTo((int) Video_1.getEndTime());
            } else {
                Video_1.getMediaPlayer().seekTo((int) (Video_1.getStartTime() + progress));
            }
        }

        if (Video_2.getMediaPlayer() != null) {
            if (progress >= (Video_2.getEndTime() - Video_2.getStartTime())) {
                Video_2.getMediaPlayer().seekTo((int) Video_2.getEndTime());
            } else {
                Video_2.getMediaPlayer().seekTo((int) (Video_2.getStartTime() + progress));
            }
        }

        if (Video_3.getMediaPlayer() != null) {
            if (progress >= (Video_3.getEndTime() - Video_3.getStartTime())) {
                Video_3.getMediaPlayer().seekTo((int) Video_3.getEndTime());
            } else {
                Video_3.getMediaPlayer().seekTo((int) (Video_3.getStartTime() + progress));
            }
        }
        if (operateView.getMusicView().getMediaPlayer() != null) {
            long startTime = operateView.getMusicView().getStartTime();
            long endTime = operateView.getMusicView().getEndTime();
            if (progress >= (endTime - startTime)) {
                operateView.getMusicView().getMediaPlayer().seekTo((int) endTime);
            } else {
                operateView.getMusicView().getMediaPlayer().seekTo((int) (startTime + progress));
            }
        }
    }

    /**
     * When no tile is selected, Video_3 is returned, so callers always get a non-null tile.
     */
    private VideoInOneViewTopView getCheckedView() {
        if (Video_1.isSelected()) {
            return Video_1;
        } else if (Video_2.isSelected()) {
            return Video_2;
        } else {
            return Video_3;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_bbqm_basetitle_leftbackimg) {
            finish();
        } else if (id == R.id.tv_bbqm_basetitle_righttxt) {
            if (getRightTxt().getText().toString().equals("添加")) {
                Intent intent = new Intent(this, ImportVedioActivity.class);
                intent.putExtra("vedio_type", 1);
                intent.putExtra("pic_type", 0);
                if (Video_3.getVisibility() == View.VISIBLE) {
                    intent.putExtra("MaxSlectedNum", 3);
                } else {
                    intent.putExtra("MaxSlectedNum", 2);
                }

                startActivityForResult(intent, 0);
            } else {
                if (isEmpty(Video_1.getPath()) || isEmpty(Video_2.getPath())) {
                    return;
                } else if (Video_3.getVisibility() == View.VISIBLE && isEmpty(Video_3.getPath())) {
                    return;
                }

                if (Video_3.getVisibility() == View.VISIBLE) {//如果等于3
                    if (MediaFile.isVideoFileType(Video_1.getPath()) || MediaFile.isVideoFileType(Video_2.getPath()) || MediaFile.isVideoFileType(Video_3.getPath())) {
                    } else {//如果只有图片
                    }
                } else {//等于2
                    if (MediaFile.isVideoFileType(Video_1.getPath()) || MediaFile.isVideoFileType(Video_2.getPath())) {
                    } else {//如果只有图片
                    }
                }

                // Players are paused and rewound and the timeline is reset before the save dialog
                // opens, so the preview sits at the start while the export runs.
                pausedMediaplayer();
                ResetMediaToStartPosition();
                operateView.intiSetting(getMaxDurationView());

                // Choice 1 exports to the draft folder, choice 2 to the local folder, and choice 3
                // closes the page without exporting. The current DrawPadViewWidth is passed in,
                // which makes the export scale 1.
                new SaveVedioDialog(VideoInOneViewActivity.this).setListerner(new SaveVedioDialog.SaveListener() {
                    @Override
                    public void onType(int type) {
                        if (type == 1) {//保存本地草稿
                            exportVideo(FileUtil.draftPath, 1, DrawPadViewWidth);
                        } else if (type == 2) {//保存到相册
                            exportVideo(FileUtil.localPath, 2, DrawPadViewWidth);
                        } else if (type == 3) {//不保存，退出
                            finish();
                        }

                    }
                });
            }

        }
    }


    /**
     * 0 添加多个视频
     * 1 导入第一部分视频
     * 2 导入第二部分视频
     * 3 导入第三部分视频
     * 4 导入音乐
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the multi-picker. The chooser is replaced by the playback panel before the
        // list size is checked, so this mode change happens even when the list is empty.
        if (requestCode == 0) {
            // Any path is placed by its index, and blank entries leave the slot untouched.
            if (resultCode == Constant.RESULT_CODE) {
                HaveAlreadyVideo();
                if (AppApplication.selectPath.size() > 0) {
                    String s = AppApplication.selectPath.get(0);
                    if (s != null && !s.trim().equals("")) {
                        Video_1.setTopView(AppApplication.selectPath.get(0));
                        // Each loaded tile starts its own wait thread; each thread later reselects
                        // its own tile, so the selection that remains depends on which thread
                        // posts last.
                        StartCheckThread(Video_1);

                    }
                }
                if (AppApplication.selectPath.size() > 1) {
                    String s = AppApplication.selectPath.get(1);
                    if (s != null && !s.trim().equals("")) {
                        Video_2.setTopView(AppApplication.selectPath.get(1));
                        StartCheckThread(Video_2);

                    }
                }
                if (AppApplication.selectPath.size() > 2) {
                    String s = AppApplication.selectPath.get(2);
                    if (s != null && !s.trim().equals("")) {
                        Video_3.setTopView(AppApplication.selectPath.get(2));
                        StartCheckThread(Video_3);

                    }
                }
            }
        } else if (requestCode == 1) {//第一部分
            // Single-slot codes switch to the playback panel only after a non-blank path is
            // confirmed, unlike code 0.
            if (resultCode == Constant.RESULT_CODE) {
                if (AppApplication.selectPath.size() > 0) {
                    String s = AppApplication.selectPath.get(0);
                    if (s != null && !s.trim().equals("")) {
                        HaveAlreadyVideo();
                        Video_1.setTopView(AppApplication.selectPath.get(0));
                        StartCheckThread(Video_1);
                    }
                }
            }
        } else if (requestCode == 2) {//第二部分
            if (resultCode == Constant.RESULT_CODE) {
                if (AppApplication.selectPath.size() > 0) {
                    String s = AppApplication.selectPath.get(0);
                    if (s != null && !s.trim().equals("")) {
                        HaveAlreadyVideo();
                        Video_2.setTopView(AppApplication.selectPath.get(0));
                        StartCheckThread(Video_2);
                    }
                }
            }
        } else if (requestCode == 3) {//第三部分
            if (resultCode == Constant.RESULT_CODE) {
                if (AppApplication.selectPath.size() > 0) {
                    String s = AppApplication.selectPath.get(0);
                    if (s != null && !s.trim().equals("")) {
                        HaveAlreadyVideo();
                        Video_3.setTopView(AppApplication.selectPath.get(0));
                        StartCheckThread(Video_3);
                    }
                }
            }
        } else if (requestCode == 4) {//音乐
            // The audio picker returns its AudioBean in the intent.
            if (resultCode == Constant.RESULT_AUDIO_CODE) {
                // Reads the result straight from data; the picker is expected to return an intent
                // whenever it reports RESULT_AUDIO_CODE.
                AudioBean audioBean = (AudioBean) data.getSerializableExtra("audio");
                if (audioBean != null) {
                    String path = audioBean.filePath;
                    if (path != null && !path.trim().equals("")) {
                        operateView.getMusicView().intiMusic(audioBean.filePath);
                    }

                }
            }
        }
        // The title button is refreshed for every tile request code, even after a cancelled pick,
        // but not after the music pick, because music does not count toward the filled tiles.
        if (requestCode == 0 || requestCode == 1 || requestCode == 2 || requestCode == 3) {
            ResetRightTopTv();
        }

    }

    /**
     * Waits off the main thread until all three tiles report isPrepared, checking every 10 ms,
     * then posts to the main thread to reselect the tile and rebuild the timeline. Waiting for all
     * three tiles means getMaxDurationView only reads players once every tile has reached that
     * state.
     */
    private void StartCheckThread(final VideoInOneViewTopView topView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (Video_1.isPrepared && Video_2.isPrepared && Video_3.isPrepared) {
                        break;
                    } else {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            // An interrupt is only logged; the loop goes on checking the flags.
                            e.printStackTrace();
                        }
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ResetSlected(topView);
                        operateView.intiSetting(getMaxDurationView());
                    }
                });
            }
        }).start();
    }

    /**
     * Created when the activity is constructed, so it is bound to the main looper and runs posted
     * Runnables on the UI thread; no message codes are handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * Returns the tile with a player and the longest trimmed length (end minus start), or null
     * when no tile has a player. Example: Video_1 at 0..5000, Video_2 at 1000..9000 and Video_3
     * with no player gives 5000 against 8000, so Video_2 is returned. The strict less-than keeps
     * the earlier tile on a tie.
     */
    private VideoInOneViewTopView getMaxDurationView() {
        VideoInOneViewTopView checkedView = null;
        if (Video_1.getMediaPlayer() != null) {
            checkedView = Video_1;
        }
        if (Video_2.getMediaPlayer() != null) {//说明不为null
            if (checkedView != null) {
                long 最大值 = checkedView.getEndTime() - checkedView.getStartTime();
                long 默认值 = Video_2.getEndTime() - Video_2.getStartTime();
                if (最大值 < 默认值) {
                    checkedView = Video_2;
                }
            } else {
                checkedView = Video_2;
            }
        }
        if (Video_3.getMediaPlayer() != null) {
            if (checkedView != null) {
                long 最大值 = checkedView.getEndTime() - checkedView.getStartTime();
                long 默认值 = Video_3.getEndTime() - Video_3.getStartTime();
                if (最大值 < 默认值) {
                    checkedView = Video_3;
                }
            } else {
                checkedView = Video_3;
            }
        }
        return checkedView;
    }

    private void HaveAlreadyVideo() {//当选择视屏时,隐藏类型选择
        // A one-way switch: once the chooser is hidden, layout and ratio can no longer change on
        // this page.
        if (boxView.getVisibility() == View.VISIBLE) {
            boxView.setVisibility(View.GONE);
            operateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses everything, then makes the given tile the only selected one. A video tile passes its
     * full duration, path, trim range and volume to the bottom strip, which relies on that tile
     * already having a player; image or empty tiles hide the strip.
     */
    private void ResetSlected(VideoInOneViewTopView view) {
        pausedMediaplayer();
        Video_1.setSelected(false);
        Video_2.setSelected(false);
        Video_3.setSelected(false);
        view.setSelected(true);
        if (!isEmpty(view.getPath())) {
            Log.d("获取是否是视频", "判断是否是视频主界面判断" + view.isVideo());
            if (view.isVideo()) {
                operateView.getVideoView().setVideoShow(true);
                Log.d("设置底部", "时长setVideoShow" + view.getMediaPlayer().getDuration());
                operateView.getVideoView().setBottomCutSetting(view.getMediaPlayer().getDuration(), view.getPath(), view.getStartTime(), view.getEndTime(), view.getVolume());
            } else {
                operateView.getVideoView().setVideoShow(false);
            }
        } else {
            operateView.getVideoView().setVideoShow(false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        pausedMediaplayer();

    }

    /**
     * Each player is paused inside its own catch, so a player in an invalid state does not stop
     * the remaining players from pausing.
     */
    private void pausedMediaplayer() {
        if (Video_1.getMediaPlayer() != null) {
            try {
                if (Video_1.getMediaPlayer().isPlaying()) {
                    Video_1.getMediaPlayer().pause();
                }
            } catch (IllegalStateException e) {
            }
        }
        if (Video_2.getMediaPlayer() != null) {
            try {
                if (Video_2.getMediaPlayer().isPlaying()) {
                    Video_2.getMediaPlayer().pause();
                }
            } catch (IllegalStateException e) {
            }
        }
        if (Video_3.getMediaPlayer() != null) {
            try {
                if (Video_3.getMediaPlayer().isPlaying()) {
                    Video_3.getMediaPlayer().pause();
                }
            } catch (IllegalStateException e) {
            }
        }

        if (operateView.getMusicView().getMediaPlayer() != null) {
            try {
                if (operateView.getMusicView().getMediaPlayer().isPlaying()) {
                    operateView.getMusicView().getMediaPlayer().pause();
                }
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Counts tiles with media, clears their placeholder labels, and switches the right button to
     * "完成". The bright style is used only when every visible tile is filled (3 of 3, or 2 with the
     * third tile hidden); other counts get the dim style. With no filled tiles, the button keeps
     * its "添加" state.
     */
    private void ResetRightTopTv() {
        int size = 0;
        if (!isEmpty(Video_1.getPath())) {
            size++;
            Video_1.getCustomTextView().setSolidColor(Color.argb(0, 255, 255, 255));
            Video_1.getCustomTextView().setText("");
        }
        if (!isEmpty(Video_2.getPath())) {
            size++;
            Video_2.getCustomTextView().setSolidColor(Color.argb(0, 255, 255, 255));
            Video_2.getCustomTextView().setText("");
        }
        if (!isEmpty(Video_3.getPath())) {
            size++;
            Video_3.getCustomTextView().setSolidColor(Color.argb(0, 255, 255, 255));
            Video_3.getCustomTextView().setText("");
        }

        if (size != 0) {
            getRightTxt().setText("完成");
            getRightTxt().setVisibility(View.VISIBLE);
            getRightTxt().setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            if (size == 3) {
                getRightTxt().setBackgroundResource(R.drawable.shape_pink_cor_4);
                getRightTxt().setTextColor(Color.WHITE);
            } else if (size == 2) {
                if (Video_3.getVisibility() == View.VISIBLE) {
                    getRightTxt().setBackgroundResource(R.drawable.shape_black_pink_cor_4);
                    getRightTxt().setTextColor(Color.argb(50, 255, 255, 255));
                } else {
                    getRightTxt().setBackgroundResource(R.drawable.shape_pink_cor_4);
                    getRightTxt().setTextColor(Color.WHITE);
                }
            } else {
                getRightTxt().setBackgroundResource(R.drawable.shape_black_pink_cor_4);
                getRightTxt().setTextColor(Color.argb(50, 255, 255, 255));
            }
        }
    }

    /**
     * Only null and the exact empty string count as empty; unlike the picker result checks,
     * whitespace is not trimmed here.
     */
    private boolean isEmpty(String path) {
        return path == null || path.equals("");
    }


    private void setmDrawPadView() {
        //首先根据当前比例设置DrawPad相应的宽高
        float TopPercent = topWidth / topHeight;
        float SelectedPercent = (float) mBoxPercentModel.getWidth() / (float) mBoxPercentModel.getHeight();//用户选择的比例
        if (TopPercent > SelectedPercent) {//mBoxPercentModel的屏幕比较窄，所以应该随着比例设置宽度
            DrawPadViewHeight = topHeight; //设置高度一致，设置宽度
            DrawPadViewWidth = (DrawPadViewHeight * mBoxPercentModel.getWidth()) / mBoxPercentModel.getHeight();
        } else {
            DrawPadViewWidth = topWidth;
            DrawPadViewHeight = (DrawPadViewWidth * mBoxPercentModel.getHeight()) / mBoxPercentModel.getWidth();
        }

        Log.d("获取高度", "  DrawPadViewWidth:" + DrawPadViewWidth +
                "  DrawPadViewHeight:" + DrawPadViewHeight +
                "  topHeight:" + topHeight +
                "  topWidth:" + topWidth +
                " 选择宽度：" + mBoxPercentModel.getWidth() +
                " 选择高度：" + mBoxPercentModel.getHeight() +
                "  TopPercent:" + TopPercent +
                " SelectedPercent:" + SelectedPercent
        );

        //当DrawPad设置:每个部分View的宽高都相应变化
        ViewGroup.LayoutParams contentLayout = mTopContent.getLayoutParams();
        contentLayout.width = (int) DrawPadViewWidth;
        contentLayout.height = (int) DrawPadViewHeight;
        mTopContent.setLayoutParams(contentLayout);
        // All three tiles are made visible again first, because the two-tile layouts hide Video_3
        // and a later three-tile choice must bring it back.
        Video_1.setVisibility(View.VISIBLE);
        Video_2.setVisibility(View.VISIBLE);
        Video_3.setVisibility(View.VISIBLE);
        //设置每个边框的起始坐标,目前一共有8个样式
        if (mBoxTypeSlected.getDrawableId() == R.mipmap.video_box_type_1) {
            // Three equal horizontal bands. Example: a height of 1080 gives edges at 0, 360, 720
            // and 1080.
            float Y0 = 0, Y1 = DrawPadViewHeight / 3, Y2 = 2 * Y1, Y3 = DrawPadViewHeight;
            setViewLocation(Video_1, 0, Y0, DrawPadViewWidth, Y1);
            setViewLocation(Video_2, 0, Y1, DrawPadViewWidth, Y2);
            setViewLocation(Video_3, 0, Y2, DrawPadViewWidth, Y3);
            setDrawLetOrTop(0);
        } else if (mBoxTypeSlected.getDrawableId() == R.mipmap.video_box_type_2) {//左中右各占1/3
            float X0 = 0, X1 = DrawPadViewWidth / 3, X2 = 2 * X1, X3 = DrawPadViewWidth;
            setViewLocation(Video_1, X0, 0, X1, DrawPadViewHeight);
            setViewLocation(Video_2, X1, 0, X2, DrawPadViewHeight);
            setViewLocation(Video_3, X2, 0, X3, DrawPadViewHeight);
            setDrawLetOrTop(1);
        } else if (mBoxTypeSlected.getDrawableId() == R.mipmap.video_box_type_3) {//上下各占一半
            float X0 = 0, X1 = DrawPadViewWidth, Y0 = 0, Y1 = DrawPadViewHeight / 2, Y2 = DrawPadViewHeight;
            setViewLocation(Video_1, X0, Y0, X1, Y1);
            setViewLocation(Video_2, X0, Y1, X1, Y2);
            Video_3.setVisibility(View.GONE);
            setDrawLetOrTop(2);
        } else if (mBoxTypeSlected.getDrawableId() == R.mipmap.video_box_type_4) {//左右各占一半
            float X0 = 0, X1 = DrawPadViewWidth / 2, X2 = DrawPadViewWidth, Y0 = 0, Y1 = DrawPadViewHeight;
            setViewLocation(Video_1, X0, Y0, X1, Y1);
            setViewLocation(Video_2, X1, Y0, X2, Y1);
            Video_3.setVisibility(View.GONE);
            setDrawLetOrTop(3);
        } else if (mBoxTypeSlected.getDrawableId() == R.mipmap.video_box_type_5) {//第一个和第二个各占1/4，第三个占下半部分
            float X0 = 0, X1 = DrawPadViewWidth / 2, X2 = DrawPadViewWidth, Y0 = 0, Y1 = DrawPadViewHeight / 2, Y2 = DrawPadViewHeight;
            setViewLocation(Video_1, X0, Y0, X1, Y1);
            setViewLocation(Video_2, X1, Y0, X2, Y1);
            setViewLocation(Video_3, X0, Y1, X2, Y2);
            setDrawLetOrTop(4);
        } else if (mBoxTypeSlected.getDrawableId() == R.mipmap.video_box_type_6) {//第一个占上半部分，第二个和第三个各占1/4
            float X0 = 0, X1 = DrawPadViewWidth / 2, X2 = DrawPadViewWidth, Y0 = 0, Y1 = DrawPadViewHeight / 2, Y2 = DrawPadViewHeight;
            setViewLocation(Video_1, X0, Y0, X2, Y1);
            setViewLocation(Video_2, X0, Y1, X1, Y2);
            setViewLocation(Video_3, X1, Y1, X2, Y2);
            setDrawLetOrTop(5);
        } else if (mBoxTypeSlected.getDrawableId() == R.mipmap.video_box_type_7) {//第一个和第二个各占1/4，第三个占右半部分
            float X0 = 0, X1 = DrawPadViewWidth / 2, X2 = DrawPadViewWidth, Y0 = 0, Y1 = DrawPadViewHeight / 2, Y2 = DrawPadViewHeight;
            setViewLocation(Video_1, X0, Y0, X1, Y1);
            setViewLocation(Video_2, X0, Y1, X1, Y2);
            setViewLocation(Video_3, X1, Y0, X2, Y2);
            setDrawLetOrTop(6);
        } else if (mBoxTypeSlected.getDrawableId() == R.mipmap.video_box_type_8) {//第一个占左半部分，第二个和第三个各占1/4
            float X0 = 0, X1 = DrawPadViewWidth / 2, X2 = DrawPadViewWidth, Y0 = 0, Y1 = DrawPadViewHeight / 2, Y2 = DrawPadViewHeight;
            setViewLocation(Video_1, X0, Y0, X1, Y2);
            setViewLocation(Video_2, X1, Y0, X2, Y1);
            setViewLocation(Video_3, X1, Y1, X2, Y2);
            setDrawLetOrTop(7);
        }


    }

    /**
     * Scales a bitmap to an exact target size with separate x and y factors, so the aspect ratio
     * can change. Example: 200 by 100 scaled to 100 by 100 uses factors 0.5 and 1.0; the last
     * argument true turns on bitmap filtering.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * For layout indexes 0 and 2, which use full-width bands, the tile number and the "+添加视频"
     * label share one line, separated by spaces; all other layouts put the number on its own line
     * above the label.
     */
    private void setDrawLetOrTop(int type) {
        String s1 = "1\n";
        String s2 = "2\n";
        String s3 = "3\n";
        if (type == 0 || type == 2) {
            s1 = "1  ";
            s2 = "2  ";
            s3 = "3  ";
            Video_1.getCustomTextView().setText(getSpanBuild(s1));
            Video_2.getCustomTextView().setText(getSpanBuild(s2));
            Video_3.getCustomTextView().setText(getSpanBuild(s3));
        } else {
            Video_1.getCustomTextView().setText(getSpanBuild(s1));
            Video_2.getCustomTextView().setText(getSpanBuild(s2));
            Video_3.getCustomTextView().setText(getSpanBuild(s3));
        }
    }


    /**
     * Builds the placeholder label: the number part in grey at 50 dp and the label part in white
     * at 12 dp, with the label shifted by VerticalCenterSpan using a 10 dp value. Example: "1\n"
     * plus the five-character label gives span ranges 0..2 and 2..7.
     */
    private SpannableString getSpanBuild(String count) {
        String text_1 = count;
        String text_2 = "+添加视频";
        String txt = text_1 + text_2;
        SpannableString spannableString = new SpannableString(txt);

        //颜色
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#666666"));
        spannableString.setSpan(span1, 0, text_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        spannableString.setSpan(span2, text_1.length(), txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //大小
        AbsoluteSizeSpan spand_1 = new AbsoluteSizeSpan(50, true);
        spannableString.setSpan(spand_1, 0, text_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan spand_2 = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(spand_2, text_1.length(), txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //垂直居中
        VerticalCenterSpan verticalCenterSpan = new VerticalCenterSpan(Dp2Px(this,10));
        spannableString.setSpan(verticalCenterSpan, text_1.length(), txt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Turns corner coordinates into a size plus left and top margins, cutting fractions off. The
     * view's layout params must be FrameLayout.LayoutParams, or the cast fails. Example: X0 360
     * and X1 720 give a width of 360 and a leftMargin of 360.
     */
    public void setViewLocation(View view, float X0, float Y0, float X1, float Y1) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (int) (X1 - X0);
        layoutParams.height = (int) (Y1 - Y0);
        layoutParams.leftMargin = (int) X0;
        layoutParams.topMargin = (int) Y0;
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        // The bottom panel is released before the base class teardown runs.
        operateView.ondestory();
        super.onDestroy();
    }

    /**
     * Tests a point against the view's on-screen box, edges included; x and y must also be screen
     * coordinates for the test to line up.
     */
    private boolean isTouchLocationViewContation(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);  // 获取在屏幕上的绝对坐标
        int viewX = location[0];
        int viewY = location[1];
        int rightX = viewX + view.getWidth();
        int bottomY = viewY + view.getHeight();
        if (x >= viewX && x <= rightX && y >= viewY && y <= bottomY) {
            return true;
        } else {
            return false;
        }
    }

    //////////////////////////////////////////导出视频代码
    DrawPadAllExecute2 execute;

    private void exportVideo(final String path, final int type, float DrawPadViewWidth) {
        // Temporary export files are written to the same folder as the chosen destination.
        LanSoEditor.setTempFileDir(path);
        //根据屏幕大小获取View的大小,然后设置drawPad的大小。
        float scale = DrawPadViewWidth / this.DrawPadViewWidth;
        DrawPadViewWidth = (this.DrawPadViewWidth * scale);
        float DrawPadViewHeight = this.DrawPadViewHeight * scale;
        try {
            progressVedioDialog = new ProgressVedioDialog(this);
            VideoInOneViewTopView maxDurationView = getMaxDurationView();
            Log.d("导出", "开始导出：原始视频宽度：" + DrawPadViewWidth + " 原始 视频高度：" + DrawPadViewHeight);
            // The output length is the longest trimmed tile converted from ms to µs, for example
            // 2000..12000 ms gives 10,000,000 µs; with no player loaded it falls back to 15 s.
            if (maxDurationView != null) {
                execute = new DrawPadAllExecute2(getApplicationContext(), (int) DrawPadViewWidth, (int) DrawPadViewHeight, (maxDurationView.getEndTime() - maxDurationView.getStartTime()) * 1000);
                Log.d("导出", "导出时长：" + (maxDurationView.getEndTime() - maxDurationView.getStartTime()) * 1000);
            } else {
                execute = new DrawPadAllExecute2(getApplicationContext(), (int) DrawPadViewWidth, (int) DrawPadViewHeight, 15 * 1000000);
                Log.d("导出", "导出时长：" + 15000000);
            }

            setLayer(Video_1, execute,scale);
            setLayer(Video_2, execute,scale);
            setLayer(Video_3, execute,scale);

            // Music longer than the video output is cut to the same length from its start.
            // Example: video 2000..12000 (10 s) and music 5000..30000 give a music end of 15000.
            // Times are then passed in µs.
            if (!isEmpty(operateView.getMusicView().getPath())) {
                long startTime = operateView.getMusicView().getStartTime();
                long endTime = operateView.getMusicView().getEndTime();
                if (maxDurationView != null) {
                    if (endTime - startTime > maxDurationView.getEndTime() - maxDurationView.getStartTime()) {
                        endTime = (maxDurationView.getEndTime() - maxDurationView.getStartTime()) + startTime;
                    }
                } else {
                    if (endTime - startTime > 15 * 1000) {
                        endTime = startTime + 15 * 1000;
                    }
                }
                execute.addAudioLayer(operateView.getMusicView().getPath(), 0, startTime * 1000, endTime * 1000).setVolume(1);
            }

            // Progress is capped at 100 before it is shown, so an overshooting percent does not
            // push the dialog past full.
            execute.setOnLanSongSDKProgressListener(new OnLanSongSDKProgressListener() {
                @Override
                public void onLanSongSDKProgress(long ptsUs, final int percent) {
                    Log.d("导出", "当前时间:" + ptsUs + "  当前进度：" + percent);
                    float progress = percent;
                    if (progressVedioDialog != null) {
                        if (progress > 100) {
                            progress = 100;
                        }
                        progressVedioDialog.showViewProgress("保存视频中...", (int) progress);
                    }
                }
            });
            // On an executor error the page shows a toast, closes the dialog and finishes, so the
            // preview state is not kept.
            execute.setOnLanSongSDKErrorListener(new OnLanSongSDKErrorListener() {
                @Override
                public void onLanSongSDKError(int which) {
                    Log.d("导出", "上部导出异常：" + which);
                    ToastUtils.showToast("视频编辑出错，将退出本页面，请联系我们");
                    if (progressVedioDialog != null) {
                        progressVedioDialog.dismiss();
                    }
                    VideoInOneViewActivity.this.finish();
                }
            });
            // On completion the toast depends on whether the output file exists, but the save
            // event (draft or local, depending on type) is sent and the page finishes in both
            // cases.
            execute.setOnLanSongSDKCompletedListener(new OnLanSongSDKCompletedListener() {
                @Override
                public void onLanSongSDKCompleted(String dstPath) {

                    LogUtil.show("onLanSongSDKCompleted==" + dstPath);
                    if (progressVedioDialog != null) {
                        progressVedioDialog.dismiss();
                    }
                    if (LanSongFileUtil.fileExist(dstPath)) {
                        ToastUtils.showToast("保存视频成功");
                    } else {
                        ToastUtils.showToast(VideoInOneViewActivity.this, "生成的文件错误,请联系我们");
                    }

                    EventBusUtil.sendEvent(new TitleBusBean(type == 1 ? Constant.SAVE_DRAFT_SUCCESS : Constant.SAVE_LOCAL_SUCCESS, ""));

                    VideoInOneViewActivity.this.finish();
                }
            });

            // Listeners are attached before start so no progress or completion callback is missed;
            // an exception thrown while building layers or the executor leaves the page open and
            // only shows a toast.
            execute.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("导出", "底部导出异常"+e.getMessage());
            ToastUtils.showToast("创建对象异常,可能不支持当前视频");
        }
    }

    /**
     * Adds one tile to the export: tiles with a null path or that are not visible are skipped. A
     * tile's inner view can be larger than the tile and shifted by negative left or top offsets,
     * so the layer is sized to the inner view, centred on its centre in frame coordinates, and
     * cropped to the part the tile shows.
     */
    private void setLayer(VideoInOneViewTopView view, DrawPadAllExecute2 execute,float scale) throws Exception{
        if(view.getPath() != null && view.getVisibility()==View.VISIBLE){
            Log.d("导出", "导出路径：view.getPath()"+view.getPath());
            if (MediaFile.isVideoFileType(view.getPath())) {//如果新添加的是视频
                    long startTime = view.getStartTime();
                    long endTime = view.getEndTime();
                    Log.d("导出", "导出时间段:startTime:"+startTime+"endTime: "+endTime);
                    TextureView textureView = view.getTextureView();
                    LSOVideoOption lsoVideoOption = new LSOVideoOption(view.getPath());
                    lsoVideoOption.setScaleSize((int)(textureView.getWidth()*scale),(int)(textureView.getHeight()*scale));
                    Log.d("导出", "导出视频宽度:"+(int)(textureView.getWidth()*scale)+"导出视频高度: "+ ((int)(textureView.getHeight()*scale)));

                    lsoVideoOption.setAudioVolume(view.getVolume());
                    // Trim points are stored in ms and converted to µs here; the layer itself
                    // spans from 0 to Long.MAX_VALUE, so the output length set on the executor
                    // decides how long it runs.
                    lsoVideoOption.setCutDurationUs(startTime * 1000, endTime * 1000);
                    VideoFrameLayer videoLayer = execute.addVideoLayer(lsoVideoOption, 0, Long.MAX_VALUE, true, true);
                    // Frame-space centre is the tile's position plus the inner view's offset plus
                    // half its size; multiplying by scale moves it into output pixels.
                    float centCenterX = (float) textureView.getLeft() + (float) textureView.getWidth() / 2f;
                    float centCenterY = (float) textureView.getTop() + (float) textureView.getHeight() / 2f;
                    Log.d("导出", "导出坐标  textureView.getLeft():"+textureView.getLeft()+"  textureView.getTop():"+textureView.getTop()+"  scale:"+scale);
                    float centX = centCenterX + view.getX();
                    float centY = centCenterY + view.getY();

                    videoLayer.setScaledValue((int) (textureView.getWidth() * scale),(int) (textureView.getHeight() * scale));
                    videoLayer.setPosition(centX*scale,centY*scale);

                    Log.d("导出", "导出坐标  centX:"+centX*scale+"  centY:"+centY*scale+"  view.getX():"+view.getX()+"  view.getY():"+view.getY());

                    //按可见区域裁剪
                    float top_unshow_distance = Math.abs(textureView.getTop());
                    float left_unshow_distance = Math.abs(textureView.getLeft());
                    Log.d("导出", "导出坐标  topUnShowDistance:"+top_unshow_distance+"  leftUnShowDistance:"+left_unshow_distance+"  centX:"+centX+"  centY:"+centY);

                // Visible crop as fractions of the inner view. Example: a 540 px wide tile showing
                // a 720 px wide texture at left -90 gives left 90/720 = 0.125 and right
                // (90+540)/720 = 0.875.
                float left = left_unshow_distance/(float)textureView.getWidth();
                float right = (left_unshow_distance+(float)view.getWidth())/(float) textureView.getWidth();
                float top = top_unshow_distance/(float)textureView.getHeight();
                float bottom = (top_unshow_distance+(float)view.getHeight())/(float)textureView.getHeight();
                videoLayer.setVisibleRect(left, right, top,bottom);
                Log.d("导出", "导出坐标  left:"+left+"  right:"+right+"  top:"+top+" bottom:"+bottom);

            } else {//如果是图片
                    // Images are decoded at full file size and then scaled by the layer to the
                    // image view's on-screen size times scale.
                    Bitmap bitmap = BitmapFactory.decodeFile(view.getPath());
                    Log.d("导出", "导出图片:startTime:"+bitmap);

                    BitmapLayer bitmapLayer = execute.addBitmapLayer(bitmap, 0, Long.MAX_VALUE);
                    bitmapLayer.setScaledValue(view.getImageView().getWidth()*scale, view.getImageView().getHeight()*scale);

                    ImageView imageView = view.getImageView();
                    float centCenterX = (float) imageView.getLeft() + (float) imageView.getWidth() / 2f;
                    float centCenterY = (float) imageView.getTop() + (float) imageView.getHeight() / 2f;

                    float centX = centCenterX + view.getX();
                    float centY = centCenterY + view.getY();
                    bitmapLayer.setPosition(centX*scale, centY*scale);

                //按可见区域裁剪
                float top_unshow_distance = Math.abs(imageView.getTop());
                float left_unshow_distance = Math.abs(imageView.getLeft());
                Log.d("导出", "导出坐标  topUnShowDistance:"+top_unshow_distance+"  leftUnShowDistance:"+left_unshow_distance+"  centX:"+centX+"  centY:"+centY);

                // Same fractional crop as for video, but measured against the image view, so only
                // the part of the image visible in the tile appears in the output.
                float left = left_unshow_distance/(float)imageView.getWidth();
                float right = (left_unshow_distance+(float)view.getWidth())/(float) imageView.getWidth();
                float top = top_unshow_distance/(float)imageView.getHeight();
                float bottom = (top_unshow_distance+(float)view.getHeight())/(float)imageView.getHeight();

                bitmapLayer.setVisibleRect(left, right, top,bottom);
                Log.d("导出", "导出坐标  left:"+left+"  right:"+right+"  top:"+top+" bottom:"+bottom);

            }
        }
    }

}
