/*
 * Plays an MV clip as an OpenGL layer. The constructor probes the video with VideoSource, sizes
 * the layer to it, and starts an MVDecoder over the clip and its companion file, which fills a
 * shared RGBA byte buffer. onInit builds the effect filter and an orthographic matrix covering the
 * pad, then wakes any thread blocked in waitForInit. Each updateTexture call reads at most one
 * pending frame, decides from padTimeUs whether it is due, and uploads it into a single texture
 * that onDraw draws through the filter. When the decoder reports its end, endMode chooses between
 * rewinding, calling setVisibility(4) and stopping updates.
 */
package com.lansosdk.box;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;

public class MVCacheLayer extends Layer {

    private final GlProgramHolder renderProgram = new GlProgramHolder(ShaderSources.DEFAULT);

    /**
     * Probed once in the constructor for size, duration and frame rate; if prepare fails, no
     * decoder is created and frameBuffer stays null.
     */
    protected  VideoSource videoSource;

    /**
     * Monitor that pairs onInit's notify with waitForInit's bounded wait; initialized is also
     * volatile, so the final read outside the block sees onInit's write.
     */
    private final Object lock = new Object();



    /**
     * -1 means no texture yet. updateTexture creates it on the first due frame and later frames
     * overwrite it in place, onDraw only logs while it is -1, and onRelease deletes it and sets it
     * back to -1.
     */
    private int textureId = -1;

    /**
     * Orthographic projection spanning the pad in pixels with the origin at the bottom-left,
     * filled in onInit.
     */
    private float[] mvpMatrix = new float[16];

    /**
     * RGBA staging buffer of width*height*4 bytes (the << 2) that mvDecoder.readFrame fills and
     * the texture upload reads; for example, 640x360 gives 921600 bytes.
     */
    private ByteBuffer frameBuffer = null;

    private volatile boolean initialized = false;

    /** 上一帧内容时间戳 */
    private long frameTimeOffsetUs = 0L;

    /**
     * Chooses what updateTexture does once the decoder reports its end; it starts as LOOP.
     */
    private MVLayerENDMode endMode = MVLayerENDMode.LOOP;

    /**
     * Microseconds per frame from the probed frame rate, e.g. 25 fps gives 40000; used to clamp
     * oversized timestamp gaps.
     */
    private long frameIntervalUs = 0L;

    /**
     * Timestamp of the frame held in frameBuffer but not yet uploaded, or -1 when a new frame must
     * be read. Reading is skipped while it is non-negative, so a frame that is not yet due is kept
     * for the next call.
     */
    private long nextFrameTimeUs = -1L;

    private long durationUs;

    /** 是否已经结束 */
    private boolean endReached = false;
    private boolean frameReady = false;

    /**
     * padTimeUs of the last upload; -1 makes the next available frame upload at once and starts
     * the pacing clock there.
     */
    private long lastDrawTimeUs = -1L;

    /** 是否停止 */
    private boolean stopped = false;


    private VisibleEffectFilter effectFilter;

    /**
     * Only created when the probe succeeds, which is why updateTexture checks it for null.
     */
    private MVDecoder mvDecoder;

    public MVCacheLayer(String mvFilePath, String backFilePath,
                        int layerWidth, int layerHeight,
                        DrawPadUpdateMode updateMode) {


        super(layerWidth, layerHeight,null, updateMode);
        // 初始化渲染器
        drawer = new LayerDrawer(renderProgram);
        videoSource = new VideoSource(mvFilePath);
        if (videoSource.prepare()) {
            width = videoSource.vWidth;
            height = videoSource.vHeight;
            // Seconds scaled to microseconds, e.g. a vDuration of 2.5 gives 2500000.
            durationUs = (long)(videoSource.vDuration * 1E6f);
            frameIntervalUs = (long)(1E6f / videoSource.vFrameRate);

            mvDecoder=new MVDecoder(mvFilePath, backFilePath, videoSource.getWidth(), videoSource.getHeight());
            // Started during construction, before onInit has run on the drawing side.
            mvDecoder.start();

            frameBuffer = ByteBuffer.allocate( (width*height) << 2);
        } else {
            LSOLog.e("source video path  is error. please check video infomation!! file info:" + videoSource.toString());
        }
    }


    @Override
    protected final int onInit() {
        super.onInit();
        // When width or height is not positive, no filter or drawer setup happens, but
        // initialization is still signalled below so waitForInit is not left waiting.
        if (width > 0 && height > 0) {
            effectFilter = new VisibleEffectFilter();
            drawer.init();

            // Maps pad pixel coordinates to clip space, so setPosition at half the pad size
            // centres the layer.
            Matrix.orthoM(mvpMatrix, 0, 0.0f, padWidth, 0.0f, padHeight, -1f, 1f);
            drawer.setSize(width, height);
            drawer.setPosition(padWidth / 2.0f, padHeight / 2.0f);
        }

        if (effectFilter != null) {
            effectFilter.init(width,height);
        }
        onInitFinished();
        setLayerSize(width,height);

        // Set and notified under lock, so a thread in waitForInit wakes at once instead of waiting
        // out its 500 ms.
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
        // Draws only when the layer is displaying, not stopped and has an uploaded frame; any
        // other call logs an error, including calls made before the first upload.
        if (isDisplaying() && !isStopped() && (textureId != -1)) {
            drawer.draw(effectFilter,mvpMatrix, textureId);
        } else {
            LSOLog.e("mvlayer  draw error. id:" + textureId);
        }
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
        if(effectFilter!=null){
            effectFilter.release();
            effectFilter=null;
        }
        if(mvDecoder!=null){
            mvDecoder.release();
            mvDecoder=null;
        }
        // Resetting to -1 after deletion keeps onDraw from drawing a deleted texture id.
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    @Override
    protected final boolean waitForInit() {
        // Waits at most once, for 500 ms. A timeout or interrupt falls through, and the returned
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

    @Override
    protected final void onReset() {
        super.onReset();
    }

    protected final void updateTexture() {
        if (endReached) // 已经结束
            return;

        // Nothing is read or uploaded while the layer is not displaying, so the pacing state
        // freezes until it is shown again.
        if (isDisplaying()) {
            // 获取下一帧编码时间戳
            if (nextFrameTimeUs == -1 && mvDecoder!=null) {
                // At the end, LOOP calls onLoop, rewinds, resets the timestamp offset to 0 and
                // reads the first frame at once. INVISIBLE calls setVisibility(4) on each such
                // call, and any other mode sets endReached, which makes every later call return
                // immediately.
                if(mvDecoder.isEnd()){
                    if (endMode == MVLayerENDMode.LOOP) {
                        onLoop();
                        mvDecoder.rewind();
                        frameTimeOffsetUs = 0L;
                        nextFrameTimeUs = mvDecoder.getFrameTimeUs();
                        mvDecoder.readFrame(frameBuffer.array());
                    } else if(endMode == MVLayerENDMode.INVISIBLE) {
                        setVisibility(4);
                    }else{
                        endReached=true;
                    }
                }else{
                    // The timestamp is taken before readFrame fills frameBuffer, and the two are
                    // then treated as one frame.
                    nextFrameTimeUs = mvDecoder.getFrameTimeUs();
                    mvDecoder.readFrame(frameBuffer.array());
                }
            }

            if (nextFrameTimeUs >= 0) {
                boolean shouldUpdate = false;
                // First frame after construction: it is uploaded at once and padTimeUs becomes the
                // pacing base.
                if (lastDrawTimeUs == -1) {
                    lastDrawTimeUs = padTimeUs;
                    shouldUpdate = true;
                } else {
                    // Gap between this frame's timestamp and the timeline already consumed. A
                    // negative gap counts as 0, so the frame is due immediately. Gaps over 10 s
                    // become 5 s, and gaps over one interval plus 5 ms become one interval; at
                    // 40000 us per frame, a 120000 us jump is treated as 40000.
                    long frameTimeDiff = nextFrameTimeUs - frameTimeOffsetUs;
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
                    // The frame is due when pad time since the last upload exceeds the gap or is
                    // within 1 ms of it. With a gap of 40000, 39500 elapsed gives |500| < 1000 and
                    // uploads, while 30000 elapsed waits. The offset advances by the clamped gap,
                    // so after a jump later gaps are measured against the lagging offset and are
                    // clamped to one interval too.
                    if (nowTimeDiff > frameTimeDiff || Math.abs(frameTimeDiff - nowTimeDiff) < 1000) {
                        lastDrawTimeUs = padTimeUs;
                        frameTimeOffsetUs += frameTimeDiff;
                        shouldUpdate = true;
                    }
                }

                // 更新纹理
                if (shouldUpdate) {
                    ByteBuffer pxBuffer = this.frameBuffer;
                    int width = this.width;
                    int height = this.height;
                    int textureID = this.textureId;

                    int[] textures = new int[1];
                    // The first upload allocates the texture with linear filtering and edge
                    // clamping via texImage2D. Later uploads rebind the same id and overwrite it
                    // with texSubImage2D at the same width and height.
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

                    // Clearing the timestamp makes the next call read a fresh frame from the
                    // decoder.
                    nextFrameTimeUs = -1;
                }
            }
        }
    }

    @Override
    protected final void stop() {

        synchronized (this) {
            stopped = true;
        }
    }

    @Override
    protected final boolean isStopped() {
        return stopped;
    }

    @Override
    public void setAlphaPercent(float alphaPercent) {
        // Each channel setter clamps to 0..1 (e.g. 1.3 becomes 1.0) and does nothing before onInit
        // has created effectFilter.
        if(effectFilter!=null){
            if(alphaPercent>1.0f){
                alphaPercent=1.0f;
            }
            if(alphaPercent<0.0f){
                alphaPercent=0.0f;
            }
            effectFilter.setAlphaPercent(alphaPercent);
        }
    }

    @Override
    public void setBluePercent(float bluePercent) {
        if(effectFilter!=null){
            if(bluePercent>1.0f){
                bluePercent=1.0f;
            }
            if(bluePercent<0.0f){
                bluePercent=0.0f;
            }
            effectFilter.setBluePercent(bluePercent);

        }
    }
    public void setEndMode(MVLayerENDMode endMode) {
        // Clearing endReached lets a layer that stopped at the end react again under the new mode,
        // e.g. switching to LOOP rewinds on the next update.
        synchronized (this) {
            this.endMode = endMode;
            this.endReached = false;
        }
    }

    @Override
    public void setGreenPercent(float greenPercent) {
        if(effectFilter!=null){
            if(greenPercent>1.0f){
                greenPercent=1.0f;
            }
            if(greenPercent<0.0f){
                greenPercent=0.0f;
            }
            effectFilter.setGreenPercent(greenPercent);

        }
    }
    public void setLooping(boolean loop) {
        // false selects INVISIBLE rather than the stopping mode; either way endReached is cleared.
        synchronized (this) {
            if (!loop){
                this.endMode = MVLayerENDMode.INVISIBLE;
                this.endReached = false;
            }else{
                this.endMode = MVLayerENDMode.LOOP;
                this.endReached = false;
            }
        }
    }


    @Override
    public void setRGBAPercent(float rgbaPercent) {
        // One clamped value is applied to all four channels.
        if(effectFilter!=null){
            if(rgbaPercent>1.0f){
                rgbaPercent=1.0f;
            }
            if(rgbaPercent<0.0f){
                rgbaPercent=0.0f;
            }
            effectFilter.setRedPercent(rgbaPercent);
            effectFilter.setGreenPercent(rgbaPercent);
            effectFilter.setBluePercent(rgbaPercent);
            effectFilter.setAlphaPercent(rgbaPercent);
        }
    }

    @Override
    public void setRedPercent(float redPercent) {
        if(effectFilter!=null){
            if(redPercent>1.0f){
                redPercent=1.0f;
            }
            if(redPercent<0.0f){
                redPercent=0.0f;
            }
            effectFilter.setRedPercent(redPercent);
        }
    }

    @Override
    public void setScale(float scale) {
        // Scales from the probed size rather than the current drawn size, so calling setScale(0.5)
        // twice still gives half size.
        if (drawer != null) {
            float scaledWidth = width * scale;
            float scaledHeight = height * scale;
            drawer.setSize(scaledWidth, scaledHeight);
        }
    }

    @Override
    public void setVisibleCircle(float bodyRate, PointF centrePoint) {
        if(effectFilter!=null){
            effectFilter.setVisibleCircle(bodyRate, centrePoint);
        }
    }

    @Override
    public void setVisibleCircleeBorder(float borderRate, float lineWidth, float softness, float rightPercent, float bottomPercent) {
        if(effectFilter!=null){

            effectFilter.setVisibleCircleBorder(borderRate,lineWidth,softness, rightPercent,bottomPercent);

        }
    }

    @Override
    public void setVisibleRect(float rightPercent,  float bottomPercent,
                               float leftPercent,float topPercent) {
            if(effectFilter!=null){
                effectFilter.setVisibleRect(rightPercent,bottomPercent,leftPercent,topPercent);
            }
    }

    @Override
    public void setVisibleRectBorder(float rightPercent, float bottomPercent, float leftPercent, float topPercent, float borderWidth) {
        if(effectFilter!=null){
            effectFilter.setVisibleRectBorder(rightPercent,bottomPercent,leftPercent,topPercent,borderWidth);
        }
    }
}
