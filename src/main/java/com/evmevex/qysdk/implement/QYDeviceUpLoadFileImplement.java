/*
 * Feeds encoded video and raw audio for a file upload into native code and relays native events to
 * a QYDeviceUpLoadFileDelegate on the uiHandler thread. Video frames are wrapped in a
 * QYMessageVideo and serialized by QYEncodeVideo before sending, while audio goes through
 * unchanged. CloseFileUpLoad ends the native upload.
 */
package com.evmevex.qysdk.implement;

import android.os.Environment;

import com.evmevex.qysdk.QYDeviceUpLoadFileDelegate;
import com.evmevex.qysdk.QYDeviceUpLoadFileView;
import com.evmevex.qysdk.QYEncodeVideo;
import com.evmevex.qysdk.QYFileErrorReason;
import com.evmevex.qysdk.QYMessageVideo;
import com.evmevex.util.AndroidEnv;

import java.io.File;

public class QYDeviceUpLoadFileImplement extends QYBase implements QYDeviceUpLoadFileView
{
	static
	{
		System.loadLibrary("qysdk");
	}
	private native void _Init();
	public static interface Callback
	{
		void on(int ret, QYParam param);
	}
	/**
	 * Recasts the native-supplied delegate to Callback and swallows any exception, including a
	 * failed cast.
	 */
	public void _onJNICall(int ret, Object delegate, QYParam param)
	{
		try
		{
			Callback ok = (Callback)delegate;
			if(ok != null) ok.on(ret, param);
		}
		catch(Exception err){}
	}
	private native void _SendUpLoadFileVideoData(byte[] videoData);
	private native void _SendUpLoadFileAudioData(byte[] audioData);
	private native void _CloseFileUpLoad();
	private QYDeviceUpLoadFileDelegate delegate;
	public QYDeviceUpLoadFileImplement()
	{
		super.Init();
    	_Init();
	}
	@Override
	public void SetEventUpLoadFileDelegate(QYDeviceUpLoadFileDelegate mdelegate)
	{
		delegate = mdelegate;
	}
	private void _onFolderPath(byte[] fileNamePath)
	{
		// Decodes the bytes with the platform default charset, which is UTF-8 on Android.
		final String fileNamePaths = new String(fileNamePath);
		System.out.println("===cloud_init_111===:"+fileNamePaths);
		if(delegate != null)
		{
			uiHandler.post(
				new Runnable()
				{
					@Override
					public void run()
					{
						delegate.onFolderPath(fileNamePaths);
					}
				});
		}
	}
	private void _onError(final int ret)
	{
		if(delegate != null)
		{
			uiHandler.post(
				new Runnable()
				{
					@Override
					public void run()
					{
						// Codes 1, 2 and 3 map to WriteSuccess, SaveFileMaxSpace and UnknownError;
						// any other code is dropped without notice.
						if(1 == ret)
						{
							delegate.onFileErrorInfo(QYFileErrorReason.WriteSuccess);
						}
						else if(2 == ret)
						{
							delegate.onFileErrorInfo(QYFileErrorReason.SaveFileMaxSpace);
						}
						else if (3 == ret) 
						{
							delegate.onFileErrorInfo(QYFileErrorReason.UnknownError);
						}
					}
				});
		}
	}
	private String _getFolderPath()
	{
		// The folder is evmevexData under external storage; the returned path is whatever
		// AndroidEnv.createFolder gives back.
		String folderPath = Environment.getExternalStorageDirectory()
				+File.separator +"evmevexData";
		return AndroidEnv.createFolder(folderPath);
	}
	@Override
	public void SendUpLoadFileVideoData(long time, byte[] videoData, byte ifKey, short width,
			short height, byte frameRate, byte encodeType)
	{
		QYMessageVideo msgVideo = new QYMessageVideo();
		msgVideo.setFrameRate(frameRate);
		msgVideo.setCurrentTime(time);
		msgVideo.setEncodeType(encodeType);
		msgVideo.setHeight(height);
		msgVideo.setWidth(width);
		msgVideo.setIfKey(ifKey);
		msgVideo.setEncodeData(videoData);
		// The timestamp, key-frame flag, size, frame rate and encode type all travel inside the
		// encoded bytes, not as separate native arguments.
		_SendUpLoadFileVideoData(QYEncodeVideo.encode(msgVideo));
	}
	@Override
	public void SendUpLoadFileAudioData(byte[] audioData)
	{
		_SendUpLoadFileAudioData(audioData);
	}
	@Override
	public void CloseFileUpLoad()
	{
		_CloseFileUpLoad();
	}
}
