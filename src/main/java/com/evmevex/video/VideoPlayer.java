/*
 * Wraps calls into the native videoplayer library, loaded when the class is first used. The
 * constructor calls _init. Callers then attach a surface, feed data through AddVideoData, may set
 * a cache time or capture a bitmap, and end with Release. _jniOjbect starts at 0 and Java code
 * here never changes it.
 */
package com.evmevex.video;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;

public class VideoPlayer {
	private native void _init();
	private native void _release();
	private native void _addVideoData(byte[] data);
	private native void _setCacheTime(int time);
	private native Object _captureBitmap();
	private native static void  _drawBitmap(Object surface, Object bitmap);
	private native void _setSurfaceHolder(Object surface);
	/**
	 * Copies bufferY into a new ARGB_8888 bitmap at four bytes per pixel, so 320x240 needs 307200
	 * bytes. A smaller buffer throws, and null is returned.
	 */
	private Object _createBitmap(int mode, int width, int height, byte[] bufferY){
		Bitmap bmp = null;
		try{
			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
			bmp.copyPixelsFromBuffer(ByteBuffer.wrap(bufferY));
			return bmp;
		}
		catch(Exception e){
			System.out.println(e);
			return null;
		}
	}
	private long _jniOjbect = 0;
	static {
		System.loadLibrary("videoplayer");
	}
	
	public VideoPlayer(){
		_init();
	}
	
	public void Release(){
		SetSurfaceView(null);
		_release();
	}
	
	public void SetSurfaceView(SurfaceHolder holder){
		// A null holder is ignored, so the call in Release() passes nothing to native code.
		if(holder != null){
			_setSurfaceHolder(holder.getSurface());
		}
	}
	
	public void SetCacheTime(int time){
		_setCacheTime(time);
	}
	
	public void AddVideoData(byte[] data){
		_addVideoData(data);
	}
	
	public Bitmap CaptureBitmap() 
	{
		return (Bitmap)_captureBitmap();
	}
	
	public static void DrawBitmap(SurfaceHolder holder, Bitmap bitmap){
		// holder must be non-null, because its surface is read before the native call.
		_drawBitmap(holder.getSurface(), bitmap);
	}
}
