package com.lansosdk.box;

import java.io.FileNotFoundException;

/**
 * 音频体类
 */
public class LSOAudioAsset {

	
	private VideoSource audioInfo;
	private long startUs;
	private long endUs;
	/**
	 * Duration of the input file in us, set by both constructors.
	 */
	private long durationUs;
	
	private String sourcePath;
	private String decodedPath;
	private boolean  needsCleanup;
	private Thread decodeThread=null;
	
	
	/**
	 * 注意: 第二个参数如果不大于第一个参数,则start转为0, end转为最大值;
	 * 
	 * @param path 输入音频的路径
	 * @param startTimeUs,截取文件时的起始时间, 单位us
	 * @param endTimeUs ,截取文件时的结束时间, 单位us
	 * @throws Exception
	 */
	public LSOAudioAsset(String path,long startTimeUs,long endTimeUs) throws Exception{
		
	    audioInfo = new VideoSource(path);
	    
		if(audioInfo.prepare() && audioInfo.hasAudio()){
		    sourcePath=path;
		    durationUs = (long) (audioInfo.aDuration * 1000.0f * 1000.0f);
		    // The range is kept only when end > start and start lies inside the file. aDuration is
		    // in seconds, e.g. 3.5 s gives 3500000 us. Otherwise the whole file is used.
		    if(endTimeUs>startTimeUs && startTimeUs< (long) (audioInfo.aDuration * 1000.0f * 1000.0f)){
		    	    startUs=startTimeUs;
		    	    endUs  =endTimeUs;
		    }else{
		    	   startUs=0;
		    	   endUs  =TimeUtils.maxTimeUs();
		    }
		    
		}else{
			 
			throw new FileNotFoundException("LSOAudioAsset input path is error.mediaInfo is:" + audioInfo.toString());
		}
	}
	
	
	/**
	 * 输入音频路径，<br>并截取整个文件的时长
	 * 
	 * @param sourcePath 输入音频的路径
	 * @throws Exception 输入音频格式错误时
	 */
	public LSOAudioAsset(String sourcePath) throws Exception {

		audioInfo = new VideoSource(sourcePath);
		if (!audioInfo.prepare() || !audioInfo.hasAudio()) {

			throw new FileNotFoundException("LSOAudioAsset input path is error.mediaInfo is:" + audioInfo.toString());
		}

		// Start with full length of audio.
		this.sourcePath = sourcePath;
		startUs = 0;
		durationUs = (long) (audioInfo.aDuration * 1000.0f * 1000.0f);
		endUs = TimeUtils.maxTimeUs();

		// pcm_s16le input is used directly as the decoded file and never deleted. Other codecs
		// mark decodedPath for deletion in finalize.
		if ("pcm_s16le".equals(audioInfo.aCodecName)) {
			needsCleanup = false;
			decodedPath = sourcePath;
		} else {
			// We want to release the extracted file when closing.
			needsCleanup = true;
		}
	}

	protected final String getDecodedPath() {
		return decodedPath;
	}

	@Override
	protected void finalize() throws Throwable {
		 super.finalize();
		 
		if (needsCleanup) {
			FileUtil.deleteFile(decodedPath);
		}
	}

	/**
	 * 得到解码后的音频的路径; 不存在时返回输入路径;
	 * @return
	 */
	public String getAudioPath() {
		// Falls back to the source path when no decoded file exists.
		return  FileUtil.fileExist(this.decodedPath) ? decodedPath : sourcePath;
	}
	
	
	/**
	 * 输入的音频文件的时长 
	 * @return
	 */
	public long getDurationUs() {
		return durationUs;
	}

	@Override
	public String toString() {
		if (audioInfo != null) {
			return "LSOAudioAsset : " + audioInfo.toString();
		} else {
			return "LSOAudioAsset : " + sourcePath;
		}
	}
}
