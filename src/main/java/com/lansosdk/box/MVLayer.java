/*
 * Plays an MV clip as an OpenGL layer along one of two frame paths chosen at construction. With an
 * MVDecoder, RGBA bytes arrive in frameBuffer and onInit reads the first frame. updateFrame then
 * uploads each frame once wall-clock time since the start, minus paused time, passes its
 * timestamp. With an MVFrameReader, ints arrive in pixelBuffer, and loadFrame paces them against
 * padTimeUs with gap clamping. Both paths share textureId, the end-mode handling and the pause
 * state kept by pause and resume, and onDraw draws the texture through the effect filter.
 */
package com.lansosdk.box;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class MVLayer extends Layer {

    private final GlProgramHolder renderProgram = new GlProgramHolder(ShaderSources.DEFAULT);

    private final Object lock = new Object();


    /**
     * 纹理 ID
     */
    private int textureId = -1;


    /**
     * Orthographic projection over the pad in pixels, built once in onInit.
     */
    private float[] mvpMatrix = new float[16];

    // 当前要显示的帧数据
    private IntBuffer pixelBuffer = null;

    /**
     * Volatile, so waitForInit's read after leaving the lock sees onInit's write.
     */
    private volatile boolean initialized = false;

    /**
     * 偏移时间
     */
    private long frameOffsetUs = 0L;
    /**
     * Wall-clock start of the decoder path in microseconds (currentTimeMillis*1000, so millisecond
     * resolution). 0 means not started, which makes updateFrame upload at once and re-base;
     * looping sets it back to 0.
     */
    private long startSystemTimeUs = 0L;
    /**
     * Pause start on the clock chosen by useFrameReader, or 0 when no pause is pending; resume
     * adds the elapsed span to pausedDurationUs.
     */
    private long pauseStartUs = 0L;
    /**
     * Total paused time subtracted from elapsed wall time in updateFrame; each re-base in either
     * path sets it back to 0.
     */
    private long pausedDurationUs = 0L;
    /**
     * 若不循环,结尾时的操作
     */
    private MVLayerENDMode endMode = MVLayerENDMode.LOOP;
    private long frameIntervalUs = 0L;

    /**
     * Set once the projection has been built from a positive pad size; while it is false, onInit
     * builds it.
     */
    private boolean matrixInitialized = false;

    /**
     * Decoder-path timestamp of the frame waiting in frameBuffer, or -1 when updateFrame must read
     * another.
     */
    private long nextFrameTimeUs = -1L;

    /**
     * Frame-reader-path timestamp of the frame waiting in pixelBuffer, or -1 when loadFrame must
     * read another.
     */
    private long pendingFrameTimeUs = -1L;

    private boolean endReached = false;

    //是否渲染
    private boolean enabled = true;

    /**
     * padTimeUs of the last frame-reader upload; -1 makes the next frame upload at once and start
     * the pacing base.
     */
    private long lastDrawTimeUs = -1L;

    /**
     * 是否停止
     */
    private boolean stopped = false;

    private boolean paused = false;

    /**
     * Timestamp of the frame last uploaded on the decoder path.
     */
    private long currentFrameTimeUs = 0L;
    private long durationUs;
    private VisibleEffectFilter effectFilter;
    private boolean frameRequested;

    private String videoPath;
    private String dataPath;
    /**
     * Selects the frame path and, in pause and resume, which clock measures paused time.
     */
    private boolean useFrameReader;

    private VideoSource videoSource;
    private ByteBuffer frameBuffer = null;
    private MVDecoder mvDecoder;
    private MVFrameReader frameReader;

    /**
     * MV 图层
     *
     * @param mvFilePath     MV 视频文件路径
     * @param layerWidth     宽
     * @param layerHeight    高
     * @param updateMode     更新模式
     */
    public MVLayer(String mvFilePath, String backFilePath,
                   boolean useFrameReader, boolean needflush,
                   int layerWidth, int layerHeight,
                   DrawPadUpdateMode updateMode) {

        super(layerWidth, layerHeight, null, updateMode);

        videoPath = mvFilePath;
        dataPath = backFilePath;
        this.useFrameReader = useFrameReader;

        drawer = new LayerDrawer(renderProgram);
        videoSource = new VideoSource(mvFilePath);
        if (videoSource.prepare()) {
            width = videoSource.vWidth;
            height = videoSource.vHeight;
            durationUs = (long) (videoSource.vDuration * 1E6f);
            frameIntervalUs = (long) (1E6f / videoSource.vFrameRate);

            // Only one source object is created. updateFrame reads only from mvDecoder and
            // loadFrame only from frameReader, so the other path's method finds nothing to read.
            if (this.useFrameReader) {
                frameReader = new MVFrameReader(mvFilePath, backFilePath);
                // One int per pixel, the same 4*width*height bytes as the decoder path's byte
                // buffer.
                pixelBuffer = IntBuffer.allocate(width * height);
            } else {
                frameBuffer = ByteBuffer.allocate((width * height) << 2);

                mvDecoder = new MVDecoder(mvFilePath, backFilePath, width, height);
                mvDecoder.start();
            }
        } else {
            LSOLog.e("source video path  is error. please check video infomation!! file info:" + videoSource.toString());
        }
    }

    public MVLayer(String mvFilePath, String backFilePath,
                   boolean needflush,
                   int layerWidth, int layerHeight,
                   DrawPadUpdateMode updateMode) {

        super(layerWidth, layerHeight, null, updateMode);

        videoPath = mvFilePath;
        dataPath = backFilePath;
        useFrameReader = false;//不用frameReader;

        // needflush becomes enabled. When it is false, updateFrame reads one frame and then holds
        // it without uploading, and onDraw never draws.
        enabled = needflush;
        drawer = new LayerDrawer(renderProgram);
        videoSource = new VideoSource(mvFilePath);
        if (videoSource.prepare()) {
            width = videoSource.vWidth;
            height = videoSource.vHeight;
            durationUs = (long) (videoSource.vDuration * 1E6f);
            frameIntervalUs = (long) (1E6f / videoSource.vFrameRate);


            frameBuffer = ByteBuffer.allocate((width * height) << 2);

            mvDecoder = new MVDecoder(mvFilePath, backFilePath, width, height);
            mvDecoder.start();

        } else {
            LSOLog.e("source video path  is error. please check video infomation!! file info:" + videoSource.toString());
        }
    }


    @Override
    protected final int onInit() {
        super.onInit();

        if (width > 0 && height > 0) {
            effectFilter = new VisibleEffectFilter();
            drawer.init();

            // Reads the first frame up front so the first updateFrame call can upload it; if
            // readFrame fails, nextFrameTimeUs stays -1 and updateFrame reads instead.
            if (mvDecoder != null) {
                if (mvDecoder.readFrame(frameBuffer.array())) {
                    nextFrameTimeUs = mvDecoder.getFrameTimeUs();
                }
            }

            // Built once, only when the pad size is known; setPosition at half the pad size
            // centres the layer.
            if (padWidth > 0 && padHeight > 0 && !matrixInitialized) {
                Matrix.orthoM(mvpMatrix, 0, 0.0f, padWidth, 0.0f, padHeight, -1f, 1f);
                drawer.setSize(width, height);
                drawer.setPosition(padWidth / 2.0f, padHeight / 2.0f);
                matrixInitialized = true;
            }


        }
        onInitFinished();
        // Notified under lock so a thread in waitForInit wakes without waiting out its 500 ms.
        synchronized (lock) {
            initialized = true;
            lock.notify();
        }
        return 0;
    }

    @Override
    protected final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onDraw() {
        if (enabled && !isStopped() && (textureId != -1)) {//实现当不需要渲染看到该图层时.不需要gl相关绘制.
            // In source mode isSourceDrawable gates the draw, otherwise isDrawable. The outer
            // check skips all GL work when the layer is disabled, stopped or has no texture yet,
            // and logs instead.
            if (isSourceMode()) {
                if (isSourceDrawable()) {
                    drawer.draw(effectFilter, mvpMatrix, textureId);
                }
            } else if (isDrawable()) {
                drawer.draw(effectFilter, mvpMatrix, textureId);
            }
        } else {
            LSOLog.e("mvlayer  draw error. id:" + textureId);
        }
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
        if (effectFilter != null) {
            effectFilter.release();
            effectFilter = null;
        }
        if (mvDecoder != null) {
            mvDecoder.release();
            mvDecoder = null;
        }
        if (frameReader != null) {
            frameReader.release();
            frameReader = null;
        }
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    @Override
    protected final boolean waitForInit() {
        // Waits at most once, for 500 ms; a timeout or interrupt falls through, and the returned
        // flag tells whether onInit finished.
        synchronized (lock) {
            try {
                if (!initialized) {
                    lock.wait(500);
                }
            } catch (Exception e) {
                LSOLog.e("mvlayer  init timeout...");
            }
        }
        return initialized;
    }

    /**
     * Decoder-path step: stopped, ended or paused layers do nothing, and otherwise at most one
     * frame is read and at most one is uploaded per call.
     */
    @Override
    protected final boolean updateFrame() {
        if (!stopped && !endReached && !paused) {
            if (isDisplaying()) {
                // 获取下一帧编码时间戳
                if (nextFrameTimeUs == -1 && mvDecoder != null) {
                    if (mvDecoder.isEnd()) {
                        // LOOP rewinds and zeroes startSystemTimeUs, so the next upload re-bases
                        // the wall clock and clears paused time; this path does not call onLoop.
                        // INVISIBLE repeats setVisibility(4) on each call, and any other mode sets
                        // endReached, which stops all later updates.
                        if (endMode == MVLayerENDMode.LOOP) {
                            mvDecoder.rewind();
                            startSystemTimeUs = 0L;
                            nextFrameTimeUs = mvDecoder.getFrameTimeUs();
                            mvDecoder.readFrame(frameBuffer.array());

                        } else if (endMode == MVLayerENDMode.INVISIBLE) {
                            setVisibility(4);
                        } else {
                            endReached = true;
                        }
                    } else {
                        nextFrameTimeUs = mvDecoder.getFrameTimeUs();
                        mvDecoder.readFrame(frameBuffer.array());
                    }
                }
                if (nextFrameTimeUs >= 0 && enabled) {
                    boolean shouldUpdate = false;
                    // First upload, or first after a loop: it shows at once and makes now the zero
                    // point for the frame timestamps.
                    if (startSystemTimeUs == 0) { // 首次初始化
                        startSystemTimeUs = System.currentTimeMillis() * 1000;
                        frameOffsetUs = 0L;

                        pausedDurationUs = 0L;
                        pauseStartUs = 0L;
                        shouldUpdate = true;
                    } else {
                        // frameOffsetUs stays 0 on this path, so the gap is the frame's own
                        // timestamp from the clip start. It is compared with wall time since the
                        // start minus paused time: a frame stamped 400000 uploads once more than
                        // 405000 us have passed, so the 5 ms margin never shows a frame early.
                        long frameTimeDiff = nextFrameTimeUs - frameOffsetUs;
                        long nowTimeDiff = (System.currentTimeMillis() * 1000) - startSystemTimeUs - pausedDurationUs;
                        // 判断显示是否到时间
                        if (nowTimeDiff > frameTimeDiff + 5000) {
                            shouldUpdate = true;
                        }
                    }
                    if (shouldUpdate) {
                        ByteBuffer pxBuffer = frameBuffer;
                        int width = this.width;
                        int height = this.height;
                        int textureID = textureId;

                        int[] textures = new int[1];
                        // The first upload allocates the texture with linear filtering and edge
                        // clamping; later ones rebind it and overwrite it with texSubImage2D at
                        // the same size.
                        if (textureID == -1) {
                            GlUtils.genTextures(1, textures, 0);
                            GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                            GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                            GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                            GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                            GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                            GlUtils.texImage2D(GLES20.GL_RGBA, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pxBuffer);
                        } else {
                            GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, textureID);
                            GlUtils.texSubImage2D(width, height, GLES20.GL_UNSIGNED_BYTE, pxBuffer);
                            textures[0] = textureID;
                        }

                        textureID = textures[0];
                        this.textureId = textureID;
                        currentFrameTimeUs = nextFrameTimeUs;
                        // -1 makes the next call read a new frame from the decoder.
                        nextFrameTimeUs = -1;

                    }
                }
            }
        }
        // Always true, whether or not a frame was uploaded.
        return true;
    }

    @Override
    protected final boolean isReadyToRender() {
        return true;
    }

    @Override
    protected final void stop() {

        synchronized (this) {
            stopped = true;
        }
    }

    /**
     * Reports only the pause flag, so a stopped or ended layer still counts as playing until pause
     * is called.
     */
    public boolean isPlaying() {
        synchronized (this) {
            return !paused;
        }
    }

    @Override
    protected final boolean isStopped() {
        return stopped;
    }


    @Override
    protected final void onReset() {
        super.onReset();
    }

    public void pause() {

        // Records the pause start on the clock matching the active path: wall-clock microseconds
        // for the decoder path, padTimeUs for the frame-reader path. A second pause before resume
        // moves the start to the later call.
        synchronized (this) {
            paused = true;
            if (!useFrameReader) {
                pauseStartUs = System.currentTimeMillis() * 1000;
            } else {
                pauseStartUs = padTimeUs;
            }
        }
    }

    public void resume() {

        // Adds the paused span once, and the pauseStartUs check makes a resume without a pending
        // pause add nothing. For example, pausing at 2000000 and resuming at 2500000 adds 500000
        // us.
        synchronized (this) {
            paused = false;
            if (pauseStartUs != 0) {
                if (!useFrameReader) {
                    pausedDurationUs += (System.currentTimeMillis() * 1000 - pauseStartUs);
                } else {
                    pausedDurationUs += (padTimeUs - pauseStartUs);
                }
                pauseStartUs = 0L;
            }
        }
    }

    @Override
    public void setAlphaPercent(float alphaPercent) {
        // Each channel setter clamps to 0..1 (e.g. -0.2 becomes 0.0) and does nothing before
        // onInit has created effectFilter.
        if (effectFilter != null) {
            if (alphaPercent > 1.0f) {
                alphaPercent = 1.0f;
            }
            if (alphaPercent < 0.0f) {
                alphaPercent = 0.0f;
            }
            effectFilter.setAlphaPercent(alphaPercent);
        }
    }

    @Override
    public void setBluePercent(float bluePercent) {
        if (effectFilter != null) {
            if (bluePercent > 1.0f) {
                bluePercent = 1.0f;
            }
            if (bluePercent < 0.0f) {
                bluePercent = 0.0f;
            }
            effectFilter.setBluePercent(bluePercent);

        }
    }

    /**
     * 设置播放完成后的视频处理模式
     */
    public void setEndMode(MVLayerENDMode endMode) {
        // Clearing endReached lets a layer that stopped at the end react again, e.g. switching to
        // LOOP rewinds on the next update.
        synchronized (this) {
            this.endMode = endMode;
            this.endReached = false;
        }
    }

    @Override
    public void setGreenPercent(float greenPercent) {
        if (effectFilter != null) {
            if (greenPercent > 1.0f) {
                greenPercent = 1.0f;
            }
            if (greenPercent < 0.0f) {
                greenPercent = 0.0f;
            }
            effectFilter.setGreenPercent(greenPercent);

        }
    }


    public void setLooping(boolean loop) {
        synchronized (this) {
            // false selects INVISIBLE rather than the stopping mode; either way endReached is
            // cleared.
            if (!loop) {
                this.endMode = MVLayerENDMode.INVISIBLE;
                this.endReached = false;
            } else {
                this.endMode = MVLayerENDMode.LOOP;
                this.endReached = false;
            }
        }
    }

    @Override
    public void setRGBAPercent(float rgbaPercent) {
        // One clamped value is applied to all four channels.
        if (effectFilter != null) {
            if (rgbaPercent > 1.0f) {
                rgbaPercent = 1.0f;
            }
            if (rgbaPercent < 0.0f) {
                rgbaPercent = 0.0f;
            }
            effectFilter.setRedPercent(rgbaPercent);
            effectFilter.setGreenPercent(rgbaPercent);
            effectFilter.setBluePercent(rgbaPercent);
            effectFilter.setAlphaPercent(rgbaPercent);
        }
    }

    @Override
    public void setRedPercent(float redPercent) {
        if (effectFilter != null) {
            if (redPercent > 1.0f) {
                redPercent = 1.0f;
            }
            if (redPercent < 0.0f) {
                redPercent = 0.0f;
            }
            effectFilter.setRedPercent(redPercent);
        }
    }

    @Override
    public void setScale(float scale) {
        // Scales from the probed size, so setScale(0.5) twice still gives half size rather than a
        // quarter.
        if (drawer != null) {
            float scaledWidth = width * scale;
            float scaledHeight = height * scale;
            drawer.setSize(scaledWidth, scaledHeight);
        }
    }

    @Override
    public void setVisibleCircle(float bodyRate, PointF centrePoint) {
        if (effectFilter != null) {
            effectFilter.setVisibleCircle(bodyRate, centrePoint);
        }
    }

    @Override
    public void setVisibleCircleeBorder(float borderRate, float lineWidth, float softness, float rightPercent, float bottomPercent) {
        if (effectFilter != null) {

            effectFilter.setVisibleCircleBorder(borderRate, lineWidth, softness, rightPercent, bottomPercent);

        }
    }

    @Override
    public void setVisibleRect(float rightPercent, float bottomPercent,
                               float leftPercent, float topPercent) {
        if (effectFilter != null) {
            effectFilter.setVisibleRect(rightPercent, bottomPercent, leftPercent, topPercent);
        }
    }

    @Override
    public void setVisibleRectBorder(float rightPercent, float bottomPercent, float leftPercent, float topPercent, float borderWidth) {
        if (effectFilter != null) {
            effectFilter.setVisibleRectBorder(rightPercent, bottomPercent, leftPercent, topPercent, borderWidth);
        }
    }


    /**
     * 加载下一帧.
     */
    protected final void loadFrame() {
        // While paused, lastDrawTimeUs follows padTimeUs, so after resume the gap is measured from
        // the last paused call and the pause does not make frames due at once.
        if (paused) {
            lastDrawTimeUs = padTimeUs;
            return;
        }

        if (endReached) // 已经结束
            return;

        if (isDisplaying()) {
            // 获取下一帧编码时间戳
            if (pendingFrameTimeUs == -1) {
                if (frameReader != null) {
                    // readFrame fills pixelBuffer and returns the timestamp, and isEnd is checked
                    // after reading. LOOP replaces the result with the first frame via
                    // readFromStart, calls onLoop and zeroes frameOffsetUs. INVISIBLE calls
                    // setVisibility(4), and any other mode sets endReached, so later calls return
                    // at once.
                    pendingFrameTimeUs = frameReader.readFrame(pixelBuffer.array());
                    if (frameReader.isEnd()) {
                        if (endMode == MVLayerENDMode.LOOP) {
                            onLoop();
                           pendingFrameTimeUs=frameReader.readFromStart(pixelBuffer.array());
                           frameOffsetUs = 0L;
                        } else if (endMode == MVLayerENDMode.INVISIBLE) {
                            setVisibility(4);
                        } else {
                            endReached = true;//到结尾了;
                        }
                    }
                }
                frameRequested = false;
            }

            if (pendingFrameTimeUs >= 0) {
                boolean shouldUpdate = false;
                // First frame: it uploads at once, padTimeUs becomes the pacing base, and the
                // pause bookkeeping is cleared.
                if (lastDrawTimeUs == -1) {//首帧
                    lastDrawTimeUs = padTimeUs;

                    pausedDurationUs = 0L;
                    pauseStartUs = 0L;
                    shouldUpdate = true;
                } else {
                    // Same clamping as the cache layer: a negative gap counts as 0, over 10 s
                    // becomes 5 s, and over one interval plus 5 ms becomes one interval; at 40000
                    // us per frame, a 90000 us gap counts as 40000.
                    long frameTimeDiff = pendingFrameTimeUs - frameOffsetUs;
                    if (frameTimeDiff >= 0) {
                        if (frameTimeDiff != 0) {
                            // 过滤掉间隔大于自解码时间戳间隔超过10S的值;
                            if (frameTimeDiff > 10 * 1000000) {
                                frameTimeDiff = 5 * 1000000;
                            } else if (frameTimeDiff > (frameIntervalUs + 5000)) { // 过滤掉间隔大于自解码时间戳间隔超过一帧的值；
                                frameTimeDiff = frameIntervalUs;
                            }
                        }
                    } else {
                        frameTimeDiff = 0;
                    }
                    // 判断显示是否到时间
                    long nowTimeDiff = padTimeUs - lastDrawTimeUs;
                    // Due when pad time since the last upload exceeds the gap or is within 1 ms of
                    // it. The offset then advances by the clamped gap, so the frame-reader
                    // timeline moves one clamped step per upload.
                    if (nowTimeDiff > frameTimeDiff || Math.abs(frameTimeDiff - nowTimeDiff) < 1000) {
                        lastDrawTimeUs = padTimeUs;
                        frameOffsetUs += frameTimeDiff;
                        shouldUpdate = true;
                    }
                }

                if (shouldUpdate) {
                    IntBuffer pxBuffer = pixelBuffer;
                    int width = this.width;
                    int height = this.height;
                    int textureID = textureId;

                    int[] textures = new int[1];
                    // The first upload allocates the texture from the int pixels; later ones
                    // overwrite it in place at the same size.
                    if (textureID == -1) {
                        GlUtils.genTextures(1, textures, 0);
                        GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                        GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                        GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                        GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                        GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                        GlUtils.texImage2D(GLES20.GL_RGBA, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pxBuffer);
                    } else {
                        GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, textureID);
                        GlUtils.texSubImage2D(width, height, GLES20.GL_UNSIGNED_BYTE, pxBuffer);
                        textures[0] = textureID;
                    }

                    textureID = textures[0];
                    textureId = textureID;
                    pendingFrameTimeUs = -1;
                }
            }
        }
    }

}
