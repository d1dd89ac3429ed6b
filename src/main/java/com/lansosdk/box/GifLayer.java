/*
 * Draws an animated GIF as a DrawPad layer. A constructor probes the file, sizes the layer to the
 * GIF, allocates an RGBA buffer of 4 bytes per pixel and starts a GifDecoder. setup, on the GL
 * side, builds the drawer and wakes anyone in waitForSetup. update (wall-clock paced) or
 * updateFrameByTime (driven by currentTimeUs) decodes a frame once it is due and uploads it into
 * one texture that is reused. Decoder pts restart at 0 on every loop of the GIF, so frameTimeBase
 * accumulates to keep nextPresentationTime increasing across loops.
 */
package com.lansosdk.box;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lansosdk.LanSongAe.utils.AssetUtil;
import com.lansosdk.LanSongFilter.LanSongFilter;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 *DrawPad上的gif层支持
 */
public class GifLayer extends  Layer {

	private BoxMediaInfo mediaInfo;
	/**
	 * Temporary copy of the raw resource; it is non-null only for the resource constructor and is
	 * deleted in destroy.
	 */
	private String assetPath;
	private GifDecoder gifDecoder;
	private final Object lock=new Object();
	private	String sourcePath;

	private final GlProgramHolder renderProgram=new GlProgramHolder(ShaderSources.DEFAULT);


	/**
	 * Absolute pts of the frame that is due next: decoder pts plus frameTimeBase.
	 */
	private long nextPresentationTime=0 ;     //0--第一帧
	
	private float[] mvpMatrix = new float[16]; //模型视图投影矩阵
	/**
	 * -1 until the first frame is uploaded; draw is skipped until then.
	 */
	private int textureId=-1;
	
	/**
	 * Sum of the lengths of all finished GIF loops, in us.
	 */
	private long frameTimeBase=0;
	private long lastFramePts=0;     //其实是一个相对值.. 其每帧都从0开始, 视频时长=累加frameTimeBase+lastFramePts
	
	private volatile boolean isParpared=false;
	
	private long syncStartTime=0;       //同步时用到. 系统的起始开始时间.
	private long lastSyncPts=0;         //同步时用到. 上一帧的绝对pts.
	/**
	 * -1 marks that updateFrameByTime has not run yet.
	 */
	private long lastDecodedTime=-1;	
	private long accumulatedTime=0;
	
	private ByteBuffer pixelBuffer=null;
	private long frameDurationUs=0;     //视频每帧平均间隔
	
	/**
	 * On the first call (id -1) creates a texture with linear filtering and edge clamping and
	 * allocates its storage with texImage2D. Later calls overwrite that texture in place with
	 * texSubImage2D, so width and h must stay the same. The caller stores the returned id.
	 */
	private static int uploadTexture(ByteBuffer buf,int width, int h,int textureId) {
		int[] textures = new int[1];
		if (textureId == -1) {
			GlUtils.genTextures(1, textures, 0);
			GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
			GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GlUtils.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GlUtils.texImage2D(GLES20.GL_RGBA, width, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
		}else{
			GlUtils.bindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GlUtils.texSubImage2D(width, h, GLES20.GL_UNSIGNED_BYTE, buf);
			textures[0]=textureId;
		}
	return textures[0];
	}
	
	
	/**
	 * 传入默认滤镜和更新方式
	 * @param context
	 * @param resId
	 * @param w
	 * @param h
	 * @param filter
	 * @param updateMode
	 */
	public GifLayer(Context context, int resId, int w, int h, LanSongFilter filter, DrawPadUpdateMode updateMode) {
		super(w,h,filter,updateMode);
		
		assetPath =AssetUtil.copyResourceToFile(context, resId);
		mediaInfo=new BoxMediaInfo(assetPath);
		// If the probe fails, gifDecoder stays null and update and updateFrameByTime decode
		// nothing.
		if(mediaInfo.prepare()){
			sourcePath=assetPath;
			
			// For example, 25 fps gives 40000 us. A frame rate of 0 makes the float division
			// infinite, which casts to Long.MAX_VALUE, and the loop step then falls back to 40000.
			frameDurationUs=(long) (1000000.0F/mediaInfo.vFrameRate); //约x us;同开始同步用的.	
			
			layerWidth=mediaInfo.vWidth;
			layerHeight=mediaInfo.vHeight;
			// Multiplication binds tighter than the shift, so this is w*h*4 bytes; a 100x50 GIF
			// needs 20000.
			pixelBuffer=ByteBuffer.allocate(layerWidth *layerHeight << 2);
			gifDecoder=new GifDecoder(sourcePath,this.layerWidth,this.layerHeight);
			gifDecoder.start();
		}
			
	}
	
	
	/**
	 * 传入默认滤镜和更新方式
	 * @param path
	 * @param w
	 * @param h
	 * @param filter
	 * @param updateMode
	 */
	public GifLayer(String path, int w,int h, LanSongFilter filter, DrawPadUpdateMode updateMode) {
		super(w,h,filter,updateMode);
		
		assetPath =null;
		mediaInfo=new BoxMediaInfo(path);
		if(mediaInfo.prepare()){
			sourcePath=path;
			frameDurationUs=(long) (1000000.0F/mediaInfo.vFrameRate); //约x us;同开始同步用的.	
			layerWidth=mediaInfo.vWidth;
			layerHeight=mediaInfo.vHeight;
			pixelBuffer=ByteBuffer.allocate(layerWidth *layerHeight << 2);
			gifDecoder=new GifDecoder(sourcePath,this.layerWidth,this.layerHeight);
			gifDecoder.start();
		}
	}	
	
	@Override
	protected final int setup(){
		super.setup();
		
		drawer=new LayerDrawer(renderProgram);     //绘制框架
		if(padWidth>0&&padHeight>0&&layerWidth>0&&layerHeight>0){
		// The orthographic projection maps pad pixels directly, with the layer centered on the
		// pad.
		Matrix.orthoM(mvpMatrix, 0, 0, padWidth, 0, padHeight, -1, 1);
		
		drawer.setPosition(padWidth/2f, padHeight/2f);
		
		drawer.setSize(layerWidth, layerHeight);
		// Example: a 300x100 GIF gives sx = 1/3 and a scale of (1, 0.667); a 100x300 GIF gives a
		// scale of (0.667, 1).
		if(layerWidth>layerHeight){
			float sx=(float)layerHeight/layerWidth;
			drawer.setScale(1f, sx*2);
		}else{
			float sx=(float)layerWidth/layerHeight;
			drawer.setScale(sx*2, 1f);
		}
	}
	
		prepareFilter();
		setBitmapPadLayout(layerWidth,layerHeight);
		
		// The flag is set under the lock so that waitForSetup wakes and returns.
		synchronized (lock) {
			isParpared=true;
			lock.notify();
		}
		
		return 0;
	}
	
	@Override
	protected final void destroyGl(){
		// The texture is deleted before the base teardown, while the GL context is still in use.
		deleteTexture(textureId);  //delete old  tex ..
		super.destroyGl();
	}
	
	@Override
	protected final void draw(){
		 
		// Draws the id returned by getFilterTextureId, not textureId directly.
		if(isDisplayable()&&drawer!=null&&textureId!=-1){
			drawer.draw(layerShader, mvpMatrix, getFilterTextureId());
		}
	}	
	
	@Override
	protected final void destroy(){
		 super.destroy();
		 
		 // Only the resource constructor made a copy, so a caller-supplied file is never deleted.
		 if(assetPath!=null){
			 FileUtil.deleteFile(assetPath);
			 assetPath=null;
			 
		 }
		 if(gifDecoder!=null){
			 gifDecoder.release();
			 gifDecoder=null;
		 }
	}
	
	@Override
	protected final   boolean waitForSetup(){
		synchronized (lock) {
			// Blocks until setup has set the flag; returns at once if it already has. Interrupts are
			// ignored, so this returns only after setup has run, and always returns true.
			while(!isParpared){
			try {
				lock.wait();
			} catch (InterruptedException e) {
		 	}
			}
		}
		return isParpared;
	}	
	
	@Override
	protected final boolean update(){
		
		if(isDisplayable()) { 
			 boolean isDecode=false;
			 
			 long thisTime= this.nextPresentationTime;
			 // The first call decodes at once. Later calls wait until the pts gap to the last
			 // decoded frame has passed on the system clock, less 100 us of slack. Gaps of zero or
			 // below count as 0, and gaps over 10 s are capped at 5 s.
			 if(syncStartTime!=0){
				 long deltaTime=0;
				 long preDeltaTime=thisTime-lastSyncPts;
				 
				 if (preDeltaTime < 0){
					 deltaTime = 0;
				 }else if (preDeltaTime == 0) {
				        deltaTime = 0;
				 }else if (preDeltaTime > 10000000L){
					 deltaTime = 5000000L;
				 }else{
					deltaTime =preDeltaTime;
				 }
				
				 
				 // Example with frames 40000 us apart: a call 30000 us after the last decode is
				 // below 39900 and does nothing; a call at 40000 decodes.
				 if(System.nanoTime() / 1000L < (syncStartTime+deltaTime-100))
				 {                  
				}else{
				isDecode=true;
				syncStartTime =System.nanoTime() / 1000L;
                lastSyncPts =thisTime; 
				 }	
				
			 }else {
				isDecode=true;
				syncStartTime =System.nanoTime() / 1000L;
                lastSyncPts =thisTime; 
			}

			 
		 if(isDecode){
			 if(gifDecoder!=null){
				 
				 // At the end of a loop the decoder rewinds, and the base moves past the last
				 // frame by one frame step. Example: base 0, last pts 960000 and a 40000 step give
				 // a base of 1000000, so the next loop's frame at pts 0 is due at 1000000. Steps
				 // of 20 ms or less, or over 2 s, are replaced by 40 ms.
				 if(gifDecoder.isEnd()){
					gifDecoder.rewind();
				 	long newFrameTime=(lastFramePts+frameTimeBase);
				 	if(frameDurationUs<=20000||frameDurationUs>2000000){
				 		newFrameTime+=40000;  //40毫秒的帧时间调整
				 	}else{
				 		newFrameTime+=frameDurationUs;   //平均帧间隔
				 	}
					frameTimeBase=newFrameTime;
				 }
				
				gifDecoder.readFrame(pixelBuffer.array());  //拷贝rgba....
				lastFramePts=gifDecoder.getFramePts();
				((Buffer) pixelBuffer).position(0);
				this.nextPresentationTime=lastFramePts+frameTimeBase;
			    textureId=uploadTexture(pixelBuffer, layerWidth,layerHeight,textureId);
			}
		 }
		}
		// The return value is always true, whether or not a frame was decoded.
		return true;
	}
	
	protected final void updateFrameByTime(){
		  if(isDisplayable()){
			  long thisTime= this.nextPresentationTime;
			  boolean isDecodeNewFrame = true;
			  
			  // The first call only records the clock and always decodes.
			  if (lastDecodedTime == -1) {   
			        lastDecodedTime = this.currentTimeUs;
			  }else {
			        // videoDtms is how far the next frame lies beyond the pts time already
			        // consumed. Negative or zero values count as 0, and jumps over 10 s count as 1
			        // s.
			        long videoDtms = thisTime - accumulatedTime;
			        
			        if (videoDtms < 0){
			          videoDtms = 0;
			        } else if (videoDtms == 0) {
			          videoDtms = 0;
			        } else if(videoDtms > 10000000) {     //如果一次性跳过了10秒钟, 那么只按1秒计
			        	videoDtms=1000000;
			        }
			        
			        long sysDtms = this.currentTimeUs - lastDecodedTime;  //根据系统时间来的.
			        
			        // A frame is decoded when the clock has moved further than the frame gap, or
			        // within 1000 us of it. Example: gap 40000, clock moved 30000, so it waits;
			        // clock moved 40500, so it decodes and accumulatedTime grows by 40000.
			        if (sysDtms > videoDtms || Math.abs(videoDtms - sysDtms) < 1000) {
			        	lastDecodedTime =this.currentTimeUs;
			          accumulatedTime += videoDtms;
			        } else {
			        	isDecodeNewFrame = false;
			        }
			      } 
			  
			  if(isDecodeNewFrame && gifDecoder!=null){
 				 if(gifDecoder.isEnd()){
						gifDecoder.rewind();
					 	long newFrameTime=(lastFramePts+frameTimeBase);
					 	if(frameDurationUs<=20000||frameDurationUs>2000000){
					 		newFrameTime+=40000;  //40毫秒的帧时间调整
					 	}else{
					 		newFrameTime+=frameDurationUs;   //平均帧间隔
					 	}
						frameTimeBase=newFrameTime;
					 }
					
					gifDecoder.readFrame(pixelBuffer.array());  //拷贝rgba....
					lastFramePts=gifDecoder.getFramePts();
					((Buffer) pixelBuffer).position(0);
					this.nextPresentationTime=lastFramePts+frameTimeBase;
				    textureId=uploadTexture(pixelBuffer, layerWidth,layerHeight,textureId);
			  }
		  }
	}
	
    /**
     * Resizes the drawer to the GIF size times f. Before setup the drawer is null and nothing
     * happens.
     */
    @Override
	/**
	 * 当宽高比例和输出层比例不同时,设置图片在输出层上的缩放比例.
	 * @param f
	 */
	public void setScale(float f){
		if(drawer!=null){
			float w=this.layerWidth*f;
			float h=this.layerHeight*f;
		    drawer.setSize(w,h);
		  }
	}
    @Override
	public void setScale(float sx, float sy){
		if(drawer!=null){
			float w=this.layerWidth*sx;
			float h=this.layerHeight*sy;
		    drawer.setSize(w,h);
		  }
	}

}
