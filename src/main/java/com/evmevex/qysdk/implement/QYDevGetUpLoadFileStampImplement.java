/*
 * Asks native code for a file path's start and end timestamps and hands them to a registered
 * delegate as a QYFilePathStamp. The constructor prepares the base Handler before the native
 * state, getCzswTimeStamp passes the path down, and _onFilePathTimeStamp converts the returned
 * QYParam.
 */
package com.evmevex.qysdk.implement;

import com.evmevex.qysdk.QYDevGetUpLoadFileStampView;
import com.evmevex.qysdk.QYDeviceFileStampDelegate;
import com.evmevex.qysdk.QYFilePathStamp;

public class QYDevGetUpLoadFileStampImplement extends QYBase implements QYDevGetUpLoadFileStampView
{
	static
	{
		System.loadLibrary("qysdk");
	}

	private native void _Init();
	private native void _GetCzswTimeStamp(String filePath);

	public static interface Callback
	{
		void on(int ret, QYParam param);
	}

	/**
	 * Recasts the opaque delegate to Callback; a failed cast or any exception thrown by the
	 * callback is swallowed.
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
	
	private QYDeviceFileStampDelegate delegate;

	public QYDevGetUpLoadFileStampImplement()
    {
    	super.Init();
    	_Init();
    }
    
	public void SetEventUpLoadFileStampDelegate(QYDeviceFileStampDelegate mdelegate)
	{
    	delegate = mdelegate;
	}
    
    @Override
    public void getCzswTimeStamp(String filePath) {
    	_GetCzswTimeStamp(filePath);
    }
    
    private void _onFilePathTimeStamp(final QYParam param)
	{
    	// Missing startTime or endTime keys become 0 through QYParam.getLong; the delegate runs on
    	// the current thread, not via uiHandler.
    	QYFilePathStamp sFileStamp = new QYFilePathStamp();
    	sFileStamp.setStartStamp(param.getLong("startTime"));
    	sFileStamp.setEndStamp(param.getLong("endTime"));
		if(delegate != null)
		{
			delegate.onFilePathTimeStamp(sFileStamp);
		}
	}
}
