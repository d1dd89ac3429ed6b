/*
 * Renders an AE composition through a FrameSequence on a worker thread. In playback mode the
 * frames go to a Surface at the composition's frame rate, with MediaPlayer playing the main audio.
 * In export mode ExportSession encodes them to MP4; audio is mixed by AudioPad or taken as is from
 * an .m4a, then merged in without re-encoding. startDrawPad and startExport start the thread and
 * block in waitForSignal until it reports whether it is prepared. cancelDrawPad and releaseDrawPad
 * clear running and wait for the signal the worker gives when it leaves its loop. Frame pts are
 * frameIndex * 1000000 / frameRate.
 */
package com.lansosdk.box;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.lansosdk.LanSongAe.AeComposition;
import com.lansosdk.LanSongAe.LSOAeDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * LSOAeDrawable的执行类;负责完成AE动画的两种功能: <br>
 * 1,把AE绘制到屏幕上: 通过 {@link #setSurface(Surface)} 设置surface后,调用 {@link #startDrawPad()}; <br>
 * 2,把AE绘制到MP4文件上(带音频): 调用 {@link #startExport(String)}.
 */
public class LSOAeTextRunnable extends DrawPad implements Runnable {

	private final Object signalLock = new Object();
	/**
	 * Set by signal and cleared by the waiter, so each signal releases exactly one waitForSignal.
	 */
	volatile private boolean signalled = false;
	private boolean prepared = false;
	volatile private boolean running = false;
	private boolean cancelled = false;
	private int padWidth = 0;
	private int padHeight = 0;
	private int bitRate = 0;
	/**
	 * Index of the next frame, used to derive its pts; export resets it to 0.
	 */
	private long frameIndex = 0;
	private int frameRate = 0;
	private long timeOffset = 0;
	/**
	 * Default of 40 ms (25 fps); run recomputes it from the composition's frame rate.
	 */
	private long frameIntervalMs = 1000 / 25;

	private FrameWriter frameWriter;
	private RenderPipeline renderPipeline;

	private MediaPlayer mediaPlayer;
	private Surface surface = null;

	/** 主音频文件的路径 */
	private String audioPath = null;

	/** 附加音频文件的路径 */
	private String audioLayerPath = null;

	/** 主音频的音量大小,默认1.0f */
	private float mainVolume = 1.0f;
	/** 附加音频的音量大小, 默认1.0f */
	private float layerVolume = 1.0f;

	private FrameSequence sequence;
	private AeComposition aeDrawable;
	private List layers;

	private final Object frameCountLock = new Object();
	private int currentFrame = 0;

	private long exportStartTime = 0;
	private ExportSession exportSession;
	// 用于 视频处理.
	private AudioPad audioPad = null;
	private String tempAudioPath = null;
	private String tempVideoPath = null;
	public String exportDstPath;
	private boolean exporting = false;

	private boolean exportMode;

	private boolean hasPendingFrame = false;
	private boolean hasReadyFrame = false;

	private int encodedFrames;
	private int droppedFrames;

	private long durationUs = -1;

	private long cachedTimeA = -1, cachedTimeB = -1;

	/**
	 * 普通构造函数 <br>
	 * 
	 * @param context
	 */
	public LSOAeTextRunnable(Context context) {
		super(context);
	}

	private void drawFrame(long presentationTimeUs) {

		// If the clear fails, error -105 is reported and the frame is neither updated nor drawn.
		if (LayerShader.clearFrame(0, 0, 0, 0, 3) == false) {
			this.notifyError(-105);
			return;
		}

		sequence.updateFrame(presentationTimeUs);
		sequence.draw();

		LayerShader.finishFrame();

		this.notifyProgress(presentationTimeUs);
	}

	/**
	 * Builds an ffmpeg-style argument list that copies both streams unchanged into dstMp4path,
	 * with -y to overwrite it. runExport treats a return of 0 as success.
	 */
	private static int mergeVideoAudio(String videoPath, String audioPath, String dstMp4path) {
		List<String> cmdList = new ArrayList<String>();
		cmdList.add("-i");
		cmdList.add(videoPath);
		cmdList.add("-i");
		cmdList.add(audioPath);
		cmdList.add("-vcodec");
		cmdList.add("copy");
		cmdList.add("-acodec");
		cmdList.add("copy");
		cmdList.add("-y");
		cmdList.add(dstMp4path);

		String[] command = new String[cmdList.size()];
		for (int i = 0; i < cmdList.size(); i++) {
			command[i] = cmdList.get(i);
		}

		BoxVideoEditor ffmpeg = new BoxVideoEditor();

		return ffmpeg.executeVideoEditor(command);
	}

	/**
	 * run calls this only with a valid surface, so frameWriter is set before makeCurrent.
	 */
	private void runPlayback() throws Exception {

		renderPipeline = new RenderPipeline(1);

		if (this.surface != null) {
			frameWriter = new FrameWriter(renderPipeline, surface);

			prepared = frameWriter.init();
			if (!prepared) {
				if (renderPipeline != null) {
					renderPipeline.release();
					renderPipeline = null;
				}
				signal();
				return;
			}
		}
		frameWriter.makeCurrent();

		renderer.setSize(this.padWidth, this.padHeight);
		renderer.init();

		// 设置默认的GL状态.
		LayerShader.setDefaultState();

		// 视频对应的图层渲染初始化
		sequence.prepare();
		sequence.start();
		sequence.setScaledValue(this.drawPadWidth ,this.drawPadHeight);

		
		if (mediaPlayer != null)
			mediaPlayer.start();

		// The starter in startDrawPad is released only after GL and the sequence are ready and the
		// audio has started.
		running = true;
		prepared = true;
		signal();

		long previousWorkTime = 0;
		currentFrame = 0;
		while (!sequence.isEnd() && running) {

			long originTimeMs = TimeUtils.currentTimeMs();

			long framebufferTexTimeUs = this.nextPresentationTime();

			// The first gap only covers nextPresentationTime, so the sleep is mostly the frame
			// interval minus the previous frame's draw time, less a 2 ms margin. Example: a 40 ms
			// interval with 15 ms of drawing sleeps about 23 ms.
			long needSleepTime = (frameIntervalMs - (TimeUtils.currentTimeMs() - originTimeMs)) - previousWorkTime;
			int sleepInt = (int) needSleepTime - 2;
			if (sleepInt <= 0)
				sleepInt = 0;
			TimeUtils.sleepMs(sleepInt);

			originTimeMs = TimeUtils.currentTimeMs();

			drawFrame(framebufferTexTimeUs);

			// The pts are converted from us to ns for the output surface.
			frameWriter.setPresentationTime(framebufferTexTimeUs * 1000);
			frameWriter.swapBuffers();
			previousWorkTime = TimeUtils.currentTimeMs() - originTimeMs;

			synchronized (frameCountLock) {
				currentFrame++;
			}
		} // end of while

		if (frameWriter != null) {
			frameWriter.release();
			frameWriter = null;
		}

		if (renderPipeline != null) {
			renderPipeline.release();
			renderPipeline = null;
		}
		running = false;

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		sequence.release();

		// If startExport switched the mode while playback ran, the export runs here on the same
		// thread after playback teardown.
		if (exportMode)
			this.runExport();

		super.release();

		clearState();
		// Completion is reported only when not cancelled and no export ran, since runExport reports
		// its own. The following signal releases a caller blocked in cancelDrawPad or releaseDrawPad.
		if (!this.cancelled && !exportMode) {
			notifyCompleted();
		}
		signal();
	}

	/**
	 * 同步方式运行
	 * 
	 * @throws Exception
	 */
	private void runExport() throws Exception {
		// Without a destination, the method only marks itself unprepared and signals.
		if (this.exportDstPath != null) {

			// Audio is mixed through AudioPad when a main audio is set, unless it is an .m4a with
			// no extra layer; that case is merged directly below.
			if (audioPath != null && !(audioPath.endsWith(".m4a") && audioLayerPath == null)) {

				// The mixed audio goes to a temporary file that is deleted after the merge.
				tempAudioPath = FileUtil.createTempPath(); // 混合完成就删除

				audioPad = new AudioPad(this.context);

				AudioLayer audioLayer = audioPad.addMainAudio(audioPath);
				audioLayer.setVolume(mainVolume);

				if (audioLayerPath != null) {
					AudioLayer mAuLayer2 = audioPad.addAudioLayer(audioLayerPath);
					mAuLayer2.setVolume(layerVolume);
				}

				AudioTrackCallback outCallback = new AudioTrackCallback(tempAudioPath);
				audioPad.setAudioCallback(outCallback);
				audioPad.start();
			}
			exportSession = new ExportSession();
			exportSession.prepare();
			String saveVideoPath = this.exportDstPath;
			// With any main audio the video is first written to a temporary file. Without audio it
			// goes straight to the destination and no merge happens.
			if (audioPath != null) {
				saveVideoPath = FileUtil.createTempPath();
				tempVideoPath = saveVideoPath;
			}
			if (exportSession.setup(drawPadWidth, drawPadHeight, bitRate, frameRate, saveVideoPath)) {

				exportSession.start();
				exportSession.makeCurrent();

				prepared = true;
				signal();

				// The sequence is rebuilt from frame 0 because playback may already have advanced
				// the old one.
				aeDrawable.setFrame(0);
				sequence=new FrameSequence(aeDrawable, aeDrawable.getWidth(), aeDrawable.getHeight(), layers);
				
				
				renderer.setSize(drawPadWidth, drawPadHeight);
				renderer.init();

				sequence.prepare();
				sequence.setScaledValue(drawPadWidth, drawPadHeight);
				frameIndex = 0;
				exporting = true;

				encodedFrames = 0;
				droppedFrames = 0;

				// countFrame runs before and after each frame, and each pollDropped result of 0 or
				// more adds to droppedFrames.
				while (!sequence.isEnd() && exporting) {

					long framebufferTexTimeUs = nextPresentationTime();

					countFrame();

					drawFrame(framebufferTexTimeUs);

					if (exportSession != null) {
						encodedFrames++;

						this.notifyProgress(framebufferTexTimeUs);

						exportSession.encodeFrame(framebufferTexTimeUs);
					}
					countFrame();
					synchronized (frameCountLock) {
						currentFrame++;
					}
				} // end of while
				if (exportSession != null)
					exportSession.stop(); 
				exporting = false;
				sequence.release();

				if (exportSession != null) {
					exportSession.release();
					exportSession = null;
				}

				int mergeResult = 0;
				// The AudioPad branch merges the mixed temp audio. The .m4a branch merges the
				// original audio directly and then deletes both the temp video and the file at
				// audioPath.
				if (audioPad != null && tempVideoPath != null) {

					mergeResult = mergeVideoAudio(tempVideoPath, tempAudioPath, exportDstPath);

				} else if (audioPath != null && audioPath.endsWith(".m4a")) {
					mergeResult = mergeVideoAudio(tempVideoPath, audioPath, exportDstPath);
					FileUtil.deleteFile(tempVideoPath);
					FileUtil.deleteFile(audioPath);
				}

				FileUtil.deleteFile(tempVideoPath);
				FileUtil.deleteFile(tempAudioPath);

				// With no audio, mergeResult stays 0 and completion is reported.
				if (mergeResult == 0) {
					notifyCompleted();
				} else {
					notifyError(mergeResult);
				}
			} else {
				prepared = false;
			}
		} else {
			prepared = false;
		}

		signal();
	}

	private void countFrame() {
		if (exportSession != null) {
			long dropMs = exportSession.pollDropped();
			if (dropMs >= 0)
				droppedFrames++;
		}

	}

	/**
	 * Returns -1 once the sequence has ended. Otherwise it advances the sequence one frame.
	 * Example at 25 fps: indices 0, 1, 2 give 0, 40000, 80000 us.
	 */
	private long nextPresentationTime() {
		long presentationTimeUs = -1;
		if (!sequence.isEnd()) {
			sequence.nextFrame();
			presentationTimeUs = (frameIndex * 1000000) / frameRate;
			frameIndex += 1;
		}

		return presentationTimeUs;
	}

	private void waitForSignal() {
		// The flag is cleared once the signal is taken, and signal() sets it under the lock.
		// Interrupts are ignored while waiting.
		synchronized (signalLock) {
			while (!signalled) {
				try {
					signalLock.wait();
				} catch (InterruptedException ex) {
				}
			}
			signalled = false;
		}
	}

	private void signal() {
		synchronized (signalLock) {
			signalled = true;
			signalLock.notify();
		}
	}

	/** 添加主音频的地址 */
	public void addAudioPath(String mainAudio) {

		// A path to a missing file is ignored; the four-argument form does not check for the file.
		if (FileUtil.fileExist(mainAudio))
			audioPath = mainAudio;
	}

	/**
	 * 添加主音频和附加音频的地址
	 * 
	 * @param mainAudio
	 *            主音频的音频路径
	 * @param mainVoice
	 *            主音频的音量大小
	 * @param layerAudio
	 *            附加音频的音频路径
	 * @param layerVoice
	 *            附加音频的音量大小
	 */
	public void addAudioPath(String mainAudio, float mainVoice, String layerAudio, float layerVoice) {
		audioPath = mainAudio;
		audioLayerPath = layerAudio;
		mainVolume = mainVoice;
		layerVolume = layerVoice;
	}

	/**
	 * Sets cancelled so runPlayback skips notifyCompleted. It waits only when running, since only
	 * then will a worker signal.
	 */
	public void cancelDrawPad() {

		if (running) {
			running = false;
			this.cancelled = true;
			waitForSignal();
		}

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		running = false;
	}

	@Override
	public void finalize() {
		release();
	}

	/**
	 * 获取当前视频导出的帧索引
	 * 
	 * @return int int 帧索引
	 */
	public int getCurrentFrame() {
		// Read under the lock that the worker takes when it counts frames.
		synchronized (frameCountLock) {
			return currentFrame;
		}
	}

	/**
	 * 获取DrawPad要处理的视频的时长,单位是US
	 * 
	 * @return
	 */
	public long getDurationUS() {
		// Cached on first use; setDrawable must have set sequence before this is called.
		if (durationUs == -1) {
			durationUs = sequence.getComposition().getDurationMs() * 1000;
		}
		return durationUs;
	}

	/**
	 * 查看当前的模式;
	 * 
	 * 
	 * @return false: 实时显示模式; <br>
	 *         true:编码到文件的模式; <br>
	 */
	public boolean isExportMode() {
		return exportMode;
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void releaseDrawPad() {

		// Same as cancelDrawPad except completion is still reported.
		if (running) {
			running = false;
			waitForSignal();
		}

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		running = false;
	}

	@Override
	public void run() {
		// surface或aeDrawable未就绪时,发出信号并返回
		if (this.surface == null || !this.surface.isValid() || aeDrawable == null) {
			prepared = false;
			signal();
		} else {
			this.padWidth = aeDrawable.getWidth();
			this.padHeight = aeDrawable.getHeight();
			// Rounded to the nearest integer: 29.97 becomes 30, which gives a 33 ms interval
			// below. A rate of 0 falls back to 15.
			this.frameRate = (int) (aeDrawable.getInfo().getFrameRate() + 0.5f);

			super.updateDrawPadSize(padWidth, padHeight);

			if (this.frameRate == 0) {
				LSOLog.w("enc frame rate is 0; setting to 15");
				frameRate = 15;
			}
			this.frameIntervalMs = 1000 / frameRate;
			bitRate = TimeUtils.suggestBitRate(padWidth * padHeight, bitRate);

			try {

				// 生成mediaPalyer
				if (audioPath != null && this.exportMode == false) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(audioPath);
					mediaPlayer.prepare();
				}
				cancelled = false;

				if (this.exportMode) {
					this.runExport(); // 编码到视频.
				} else {
					this.runPlayback(); // 绘制到surface上.
				}
			} catch (Exception e) {
				// On failure, error -101 is reported, everything that was set up is freed, and the
				// starter is signalled as unprepared.
				LSOLog.e("DrawPad run is error!!!", e);
				this.notifyError(-101);
				LayerShader.resetState();
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}

				if (frameWriter != null) {
					frameWriter.release();
					frameWriter = null;
				}
				if (renderPipeline != null) {
					renderPipeline.release();
					renderPipeline = null;
				}

				running = false;
				e.printStackTrace();
				prepared = false;
				signal();
			}
		}

	}

	/**
	 * 绑定文字层,如果有文字
	 * 
	 * @param mDrawable
	 * @param mList
	 */
	public void setDrawable(LSOAeDrawable mDrawable, List mList) {
		// Must be called before starting; without it run signals unprepared.
		sequence = new FrameSequence(mDrawable.getAeDrawable(), mDrawable.getJsonWidth(), mDrawable.getJsonHeight(), mList);
		aeDrawable = mDrawable.getAeDrawable();
		layers = mList;
	}

	/**
	 * 设置显示用的surface;
	 * 
	 * @param surface2
	 */
	public void setSurface(Surface surface2) {
		surface = surface2;
	}

	@Override
	public boolean startDrawPad() {
		if (!running) {
			exportMode = false;

			Thread thread = new Thread(this);
			// The flag is cleared before the thread starts, so an earlier signal can't end this
			// wait early.
			signalled = false;
			thread.start();
			waitForSignal();
		}
		return prepared;
	}

	/**
	 * 启动把绘制的内容编码到mp4文件中 <br>
	 * 
	 */
	public void startExport(String path) {
		if (path != null)
			exportDstPath = path;

		// If playback is running, clearing running ends its loop, and runPlayback then runs the
		// export because exportMode is now true. In that case no thread is started and the caller
		// doesn't wait.
		boolean alreadyRunning = running;
		exportMode = true;
		running = false;

		if (!alreadyRunning) {
			Thread th = new Thread(this);
			signalled = false;
			th.start();
			waitForSignal();
		}
	}

	@Override
	public void stopDrawPad() {

		this.releaseDrawPad();
	}

	/**
	 * 设置DrawPad的宽高
	 * 
	 * @param w
	 * @param h
	 */
	@Override
	public void updateDrawPadSize(int w, int h) {
		// Only stores the size; run overwrites it with the composition size before rendering.
		this.padWidth = w;
		this.padHeight = h;
	}

}
