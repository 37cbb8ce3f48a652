/*
 * Wraps a native device object: the constructor creates it after the base Handler, and Release
 * frees it. A session delegate set through SetEventDelegate hears of viewer-count changes and of
 * the session end, which is reported as Initiative and followed at once by Release. Neither event
 * goes through uiHandler, so the delegate runs on the calling thread.
 */
package com.evmevex.qysdk.implement;

import android.view.SurfaceView;

import com.evmevex.qysdk.QYDevice;
import com.evmevex.qysdk.QYDeviceSessionDelegate;
import com.evmevex.qysdk.QYDisconnectReason;

public class QYDeviceImplement extends QYBase implements QYDevice
{
	static
	{
		System.loadLibrary("qysdk");
	}

	private native void _Init();
	private native void _Release();
	private native int _StartConnect();
	private int videoRate;
	private SurfaceView surfaceView;
	
	public QYDeviceImplement()
	{
		super.Init();
		_Init();
	}
	
	@Override
	public void Release()
	{
		_Release();
	}
	
	private QYDeviceSessionDelegate delegate;
	private int netSpeed;
	private native int _SendVideo(byte[] data);
	private native int _SendAudio(byte[] data);
	@Override
	public void SetEventDelegate(QYDeviceSessionDelegate mdelegate)
	{
		delegate = mdelegate;
	}
	
	@Override
	public void StartConnect(OnStartConnect cb)
	{
		
	}
	
	@Override
	public void SetCanvas(SurfaceView canvas)
	{
		surfaceView = canvas;
	}
	
	@Override
	public int GetNetSpeed()
	{
		return netSpeed;
	}

	private void _onStart()
	{
		
	}
	
	private void _onEnd()
	{
		if(delegate != null)
		{
			delegate.onDisConnect(QYDisconnectReason.Initiative);
		}
		Release();
	}
	/**
	 * Only the total count reaches the delegate; step is dropped.
	 */
	private void _onViewerCountChange(int step, int all)
	{
		if(delegate != null)
		{
			delegate.onViewerCountChange(all);
		}
		
	}
}
