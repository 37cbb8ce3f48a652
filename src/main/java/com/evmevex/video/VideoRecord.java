/*
 * Wraps native video recording code from the videoplayer library, and each public method forwards
 * its arguments unchanged to a matching native method. Both constructors run the base class Init()
 * before the native _init(), and release() calls the native _release().
 */
package com.evmevex.video;

import android.content.Context;

import com.evmevex.qysdk.implement.QYBase;

public class VideoRecord extends QYBase{
	static {
		// Runs once when the class is loaded, so the native methods resolve before any constructor
		// calls _init().
		System.loadLibrary("videoplayer");	
	}
	private native void _init();	
	private native void _release();
	private native void _startRecord(String path);
	private native void _endRecord();
	private native void _addH264Data(int width,int height,long timeStamp,int frameType,byte[] data,int length);
	private native void _addAudioData(int type,int cycle,int bit ,int chn,byte[] data, int length);
	
	
	private Context context;

	public VideoRecord(Context c) {
		this.context = c;
		super.Init();
		_init();
	}
	
	public VideoRecord() {
		super.Init();
		_init();
	}

	public void release(){
		_release();
	}
	/**
	 * 开始录像
	 * @param path 存储路径
	 */
	public void Startrecord(String path){
		System.out.println("===wholeally_SD卡路径01===："+path);
		_startRecord(path);
	}
	
	/**
	 * 结束录像
	 */
	public void Endrecord(){
		_endRecord();
	}
	
	public void AddH264Data(int width,int height,long timeStamp,int frameType,byte[] data,int length){
		_addH264Data(width, height, timeStamp, frameType, data, length);
	}
	
	public void AddAudioData(int type,int cycle,int bit ,int chn,byte[] data, int length){
		_addAudioData(type, cycle, bit, chn, data, length);
	}
}
