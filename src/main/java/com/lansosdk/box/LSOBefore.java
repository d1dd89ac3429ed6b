package com.lansosdk.box;

/**
 * Static wrappers over LayerShader natives. The handle from openFile is what the other methods
 * take.
 */
public class LSOBefore{
	
	/**
	 * 返回一个标识
	 * @param handle
	 * @return
	 */
	public static int getCode(long handle){
		return LayerShader.fox3(handle);
	}
	
	/**
	 * 解码
	 * 
	 * @param handle
	 * @param index
	 * @param in
	 * @param isRgba
	 * @return
	 */
	public static long decodeWithOffset(long handle, long index,byte[] in, boolean isRgba){
		// isRgba is passed as 1 or 0 with false. decodeAll instead passes index -1, true and 1.
		return LayerShader.fox2(handle,index, in, false,isRgba?1:0);
	}
	/**
	 * 解码
	 * @param handle
	 * @param in
	 * @return
	 */
	public static long decodeAll(long handle,byte[] in){
		return LayerShader.fox2(handle,-1,in, true,1);
	}
	
	/**
	 * 打开文件, 返回句柄
	 * 
	 * @param path
	 */
	public static long openFile(String path){
		return LayerShader.fox1(path);
	}
	
	/**
	 * 查看是否就绪
	 * @return
	 */
	public static boolean isReady(long handle){
		return LayerShader.fox4(handle);
	}
}
