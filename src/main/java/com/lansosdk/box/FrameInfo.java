/*
 * Reads frame timing from a media file through a native handle that LanSongFast opens. prepare
 * opens the handle, and the next-pts and reset calls then walk the file's video key frames, video
 * frames and audio frames through that handle. Every query returns 0 when no handle is open.
 * isLanSongVideo2 works through the one shared instance from getInstance. checkFirstFrameIsKey is
 * separate: it uses MediaExtractor and keeps no state.
 */
package com.lansosdk.box;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
*
* 较快的分析mp4文件的类.
*/

public class FrameInfo {

	/**
	 * Lazily created shared instance; getInstance guards creation with instanceLock.
	 */
	private static FrameInfo instance;
	private static Object instanceLock=new Object();
	private  String path;
	/**
	 * Native handle from decoder.prepare, or 0 when nothing is open. Every call into the decoder
	 * checks it first.
	 */
	private long nativeHandle=0;
	
	private LanSongFast decoder;

	/**
	 * Opens path on the shared instance, replacing whatever it had open, and returns true only
	 * when the decoder's V0 and V1 give equal values. It returns false if the file can't be
	 * prepared.
	 */
	public static boolean isLanSongVideo2(String path) {
		FrameInfo mFrame=FrameInfo.getInstance();
		if(mFrame.prepare(path)){
			
		 int videoCount=(mFrame.nativeHandle!=0?mFrame.decoder.V0(mFrame.nativeHandle):0);
		 int audioCount=	(mFrame.nativeHandle!=0?mFrame.decoder.V1(mFrame.nativeHandle):0);
		 
		 if(videoCount == audioCount){
			 return true; 
		 }else{
			 return false;
		 }
	    }
		
		return false;
	}
	
    /**
     * 返回共享的实例
     * 
     * @return
     */
	public static FrameInfo getInstance(){
			synchronized (instanceLock) {
				if(instance==null){
					instance=new FrameInfo();
				}
				return instance;
			}
	}
    
    
    /**
     * Frees the native handle if the object is collected while still open.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if(nativeHandle!=0){
        	decoder.release(nativeHandle);
        	nativeHandle=0;
        }
    }
    /**
     * 返回下一个视频关键pts, 同时把帧数增加到下一个.
     * 
     * @return
     */
    public long getNextVideoKey(){
    	if(nativeHandle!=0){
    		return decoder.getNextVideoKey(nativeHandle);
    	}else{
    		return 0; 
    	}
    }
	
	/**
	 * 返回下一帧视频的pts;并把视频帧数增加一.
	 * @return
	 */
	public long getNextVideoPts(){
		 if(nativeHandle!=0){
			return decoder.getNextVideoPts(nativeHandle);
		 }else{
			 return 0;
		 }
	}
    /**
     * 返回下一个音频帧的pts, 同时把第一个音频帧增加到下一个
     * @return
     */
    public long getNextAudioPts(){
		 if(nativeHandle!=0){
				return decoder.getNextAudioPts(nativeHandle);
			 }else{
				 return 0;
			 }
    }
    
    /**
     * 传递一个新路径进去.  
     * 如果是分段运行的, 那么进入新的视频需要重新调用
     * 
     * 如果该对像还在运行, 那么先调用release结束
     * @param path
     */
    public boolean prepare(String path){
    	// path is recorded even when the open below fails.
    	this.path=path;
    	
    	// The decoder is created once and reused across prepare calls.
    	if(decoder==null)
    	decoder=LanSongFast.create();
    	
        synchronized (this) {
        	// For a null or missing path this returns false and leaves any handle already open
        	// untouched. Otherwise the old handle is released before the new one is opened, so at
        	// most one handle is held at a time.
        	if(path!=null&&FileUtil.fileExist(path)){
        	release();
        	nativeHandle=decoder.prepare(path);
        	}else
        	return false;
        	
        	if(nativeHandle!=0)
        	return true;
        	else
        	return false;
        }
    }
    
    /**
     * 释放相关资源
     */
    public void release(){
    	// Zeroing the handle makes release idempotent and makes the query methods fall back to 0.
    	if(nativeHandle!=0){
    		decoder.release(nativeHandle);
    		nativeHandle=0;
    	}
    }
    
    /**
     * 需要重新从头开始得到视频pts并计数时调用
     */
    public void resetVideoKeyIndex(){
    	if(nativeHandle!=0){
    		decoder.resetVideoKeyIndex(nativeHandle);
    	}
    }
    /**
     * 需要重新从头开始得到音频pts并计数时调用
     */
    public void resetAudioIndex(){
    	if(nativeHandle!=0){
    		decoder.resetAudioIndex(nativeHandle);
    	}
    }
	
    /**
     * 返回该视频的第一帧是否是关键帧
     */
	public static boolean checkFirstFrameIsKey(String videoPath) {

		MediaExtractor extractor = new MediaExtractor();
		MediaFormat format = null;
		int max_input_size = 0;
		try {
			extractor.setDataSource(videoPath);
		} catch (Exception e) {
			LSOLog.e("error path"+e);
		}

		int trackIndex = -1;
		// Each video track overwrites trackIndex, so with several video tracks the last one is
		// used. If KEY_MAX_INPUT_SIZE is absent, getInteger throws after trackIndex is set, so the
		// track is kept with max_input_size 0.
		for (int i = 0; i < extractor.getTrackCount(); i++) {

			try {
				format = extractor.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);
				if (mime.startsWith("video/")) {
					trackIndex = i;
					max_input_size = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
				}
			} catch (Exception e) {
				LSOLog.e(" read error "+e);
			}
		}

		if (trackIndex != -1) {
			ByteBuffer byteBuffer = ByteBuffer.allocate(max_input_size);
			extractor.selectTrack(trackIndex);

			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

			bufferInfo.presentationTimeUs = 0;

			// With a size of 0 the buffer is empty, so the read is skipped. getSampleFlags still
			// describes the first sample of the selected track.
			if (max_input_size > 0) {
				extractor.readSampleData(byteBuffer, 0);
			}

			boolean isKeyFrame = false;

			// The SAMPLE_FLAG_SYNC bit marks a key frame, whatever other flags come with it.
			if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
				isKeyFrame = true;
			} else {
				isKeyFrame = false;  //编码帧.
			}
			extractor.release();

			return isKeyFrame;
		} else {
			LSOLog.e("not found video track. get frist frame key  error");
			extractor.release();
		}
		
	return false;
	}
}
