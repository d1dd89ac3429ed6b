/*
 * A full-screen dialog that plays one video with ExoPlayer and shows itself from the constructor.
 * init sets up the window, inflates and binds the layout, prepares the player for the given URI
 * and shows the dialog. Playback runs only while the dialog window has focus. Tapping the
 * background, tapping outside or pressing the bottom button closes the dialog, and dismiss always
 * stops and releases the player first.
 */
package com.qx.vedio.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.util.UIUtils;

import java.text.SimpleDateFormat;

public class PlayVedioDialog extends Dialog {

    private Context activity = null;
    private LayoutInflater layoutInflater = null;
    private SimpleExoPlayer exoPlayer;
    @Bind(R.id.exo_play_view)
    PlayerView exoPlayView;
    @Bind(R.id.layout)
    RelativeLayout layout;
    @Bind(R.id.bottom_btn)
    TextView bottomBtn;
    private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH-mm-ss");
    private playListener listener;

    /**
     * video is parsed with Uri.parse, so it may be a file path or a URI string; the dialog is
     * visible once this returns.
     */
    public PlayVedioDialog(Context context, String video) {
        super(context);
        this.activity = context;
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init(video);
    }

    private void initWindow() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the other dialogs, touching outside cancels this one, and Dialog.cancel ends in
        // dismiss, which releases the player.
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = UIUtils.getScreenWidth(getContext());
        params.height = UIUtils.getScreenHeight(getContext());
        window.setAttributes(params);
    }

    /**
     * Only the bottom button reports to this listener; the background tap closes without notifying
     * it.
     */
    public void setListerner(playListener listener) {
        this.listener = listener;
    }

    /**
     * This overload only sets the button's text. It relies on the bind in the constructor having
     * already filled bottomBtn.
     */
    public void setListerner(String text){
        bottomBtn.setText(text);
    }

    /**
     * The order matters: the window features must be set before setContentView, and the bind must
     * happen before intExoPlayer uses exoPlayView.
     */
    private void init(String video) {
        initWindow();
        View view = this.layoutInflater.inflate(R.layout.dialog_play_vedio, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        intExoPlayer(video);
        show();
    }

    /**
     * The player is prepared but not started, because playWhenReady stays false until
     * onWindowFocusChanged turns it on. The player view is attached before prepare so the first
     * frame renders into it.
     */
    private void intExoPlayer(String video) {
        exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(activity),
                new DefaultTrackSelector(), new DefaultLoadControl());
        MediaSource audioSource = new ExtractorMediaSource
                .Factory(new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "exoplayerdemo")))
                .createMediaSource(Uri.parse(video));
        exoPlayView.setPlayer(exoPlayer);
        exoPlayer.prepare(audioSource);
    }

    @OnClick({R.id.layout, R.id.bottom_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A tap on the background layout simply closes the dialog.
            case R.id.layout:
                dismiss();
                break;
            case R.id.bottom_btn:
                if (listener != null) {
                    // The listener is called before dismiss, so it runs while the player is still
                    // alive.
                    listener.onOK();
                }
                dismiss();
                break;
        }
    }

    /**
     * Window focus gates playback: gaining focus plays and losing it pauses. Once dismiss has
     * released the player, the field is null and any later focus change just dismisses again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (exoPlayer == null) {
            dismiss();
            return;
        }
        if (hasFocus) {
            exoPlayer.setPlayWhenReady(true);
        } else {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * The null check lets this run more than once: the first call stops, releases and forgets the
     * player, and later calls skip straight to super.dismiss.
     */
    @Override
    public void dismiss() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
        super.dismiss();
    }

    public interface playListener {
        void onOK();
    }
}
