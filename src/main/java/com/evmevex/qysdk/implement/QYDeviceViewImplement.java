/*
 * Connects a device to a room through native code, sends it encoded video and raw audio, plays
 * received audio and forwards room events to a QYDeviceViewDelegate. Room details live in static
 * fields, so all instances share one set: QYDeviceSessionImplement fills them when a room is
 * joined, and DeviceConnectRoom packs them into a QYParam for the native connect. Only the connect
 * result is posted to uiHandler; the other events call the delegate on the thread that delivers
 * them. Release closes the native connection before freeing it.
 */
package com.evmevex.qysdk.implement;

import android.os.Environment;

import com.evmevex.audio.AudioPlay;
import com.evmevex.qysdk.QYDeviceView;
import com.evmevex.qysdk.QYDeviceViewDelegate;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYEncodeVideo;
import com.evmevex.qysdk.QYMessageVideo;
import com.evmevex.qysdk.QYSetRegion;
import com.evmevex.util.AndroidEnv;

import java.io.File;

public class QYDeviceViewImplement extends QYBase implements QYDeviceView
{
	static
	{
		System.loadLibrary("qysdk");
	}

	private native void _Init();
	private native void _Release();
	private native void _Close();
	private native void _DeviceConnectRoom(QYParam param, Object delegate);
	private native void _SendVideoData(byte[] data);
	private native void _SendAudioData(byte[] audioData);

	public static interface Callback
	{
		void on(int ret, QYParam param);
	}
	/**
	 * Recasts the native-supplied delegate to Callback; failed casts and callback exceptions are
	 * swallowed.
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
	
	/**
	 * Shared by all instances; the strings stay null and the ints 0 until a room join sets them.
	 */
	public static String deviceViewId;
	public static String deviceViewChannelId;
	public static String deviceViewIp;
	public static String deviceViewKey;
	public static String deviceViewRoomId;
	public static int deviceViewPort;
	public static int deviceViewType;
	
	private QYDeviceViewDelegate delegate;

	public QYDeviceViewImplement()
	{
		super.Init();
		_Init();
	}
	@Override
	public void Release()
	{
		_Close();
		_Release();
	}
	@Override
	public void SetEventDelegate(QYDeviceViewDelegate mdelegate)
	{
		delegate = mdelegate;
	}
	
	private void _onViewErChange(int viewErChange)
	{
		if(delegate != null)
		{
			delegate.onViewErChange(viewErChange);
		}
	}
	private String _getFolderPath()
	{
		String folderPath = Environment.getExternalStorageDirectory()
				+File.separator +"evmevexData";
		return AndroidEnv.createFolder(folderPath);
	}
	private void _onDisConnect(int sockId)
	{
		if(delegate != null)
		{
			delegate.onDisConnect(QYDisconnectReason.Initiative);
		}
	}
	private void _onSetWords(String words)
	{
		if(delegate != null)
		{
			delegate.onSetWords(words);
		}
	}
	/**
	 * Copies the region corners from the parameters, each 0 if its key is absent, and builds the
	 * object even when no delegate is set.
	 */
	private void _setRegion(QYParam param)
	{
		QYSetRegion sRegion = new QYSetRegion();
		sRegion.setLeftTopRegionX(param.getInt("regionLeftTopX"));
		sRegion.setLeftTopRegionY(param.getInt("regionLeftTopY"));
		sRegion.setRightBottomRegionX(param.getInt("regionRightBottomX"));
		sRegion.setRightBottomRegionY(param.getInt("regionRightBottomY"));
		
		if(delegate != null)
		{
			delegate.onSetRegion(sRegion);
		}
	}
	@Override
	public void DeviceConnectRoom(final OnDeviceConnectRoom callback)
	{
		// If no room has been joined, the string fields are null and are stored as null values, so
		// a later getString on those keys returns null rather than an empty string.
		QYParam param = new QYParam();
        param.setString("devId", deviceViewId);
        param.setString("devRoomIp", deviceViewIp);
        param.setString("devRoomId", deviceViewRoomId);
        param.setString("devRoomKey", deviceViewKey);
        param.setString("devRoomChannelId", deviceViewChannelId);
        param.setInt("devRoomPort", deviceViewPort);
        param.setInt("devRoomType", deviceViewType);
		_DeviceConnectRoom(param, new Callback()
		{
			// Only ret is forwarded; this inner param is not the request and is ignored.
			public void on(final int ret, QYParam param)
			{
				uiHandler.post(
					new Runnable()
					{
						@Override
						public void run()
						{
							callback.on(ret);
						}
					});
			}
		});
	}
	private void _onAudio(byte[] data)
	{
		// Received audio goes straight to the AudioPlay singleton, whether or not a delegate is
		// set.
		AudioPlay.getInstance().play(data);
	}
	@Override
	public void SendVideoData(long time, byte[] videoData, byte ifKey, short width, short height,
			byte frameRate, byte encodeType)
	{
		QYMessageVideo msgVideo = new QYMessageVideo();
		msgVideo.setFrameRate(frameRate);
		msgVideo.setCurrentTime(time);
		msgVideo.setEncodeType(encodeType);
		msgVideo.setHeight(height);
		msgVideo.setWidth(width);
		msgVideo.setIfKey(ifKey);
		msgVideo.setEncodeData(videoData);
		// The frame fields travel inside the encoded QYMessageVideo bytes, not as separate native
		// arguments.
		_SendVideoData(QYEncodeVideo.encode(msgVideo));
	}
	@Override
	public void SendAudioDatas(byte[] audioData)
	{
		_SendAudioData(audioData);
	}
	public static String getDeviceViewId() {
		return deviceViewId;
	}
	/**
	 * Although these setters are instance methods, they write the static fields, so a value set
	 * through one instance is seen by all; some getters are static and some are not.
	 */
	public void setDeviceViewId(String deviceViewId) {
		QYDeviceViewImplement.deviceViewId = deviceViewId;
	}
	public static String getDeviceViewIp() {
		return deviceViewIp;
	}
	public void setDeviceViewIp(String deviceViewIp) {
		QYDeviceViewImplement.deviceViewIp = deviceViewIp;
	}
	public String getDeviceViewRoomId() {
		return deviceViewRoomId;
	}
	public void setDeviceViewRoomId(String deviceViewRoomId) {
		QYDeviceViewImplement.deviceViewRoomId = deviceViewRoomId;
	}
	public String getDeviceViewKey() {
		return deviceViewKey;
	}
	public void setDeviceViewKey(String deviceViewKey) {
		QYDeviceViewImplement.deviceViewKey = deviceViewKey;
	}
	public static String getDeviceViewChannelId() {
		return deviceViewChannelId;
	}
	public static void setDeviceViewChannelId(String deviceViewChannelId) {
		QYDeviceViewImplement.deviceViewChannelId = deviceViewChannelId;
	}
	public static int getDeviceViewPort() {
		return deviceViewPort;
	}
	public void setDeviceViewPort(int deviceViewPort) {
		QYDeviceViewImplement.deviceViewPort = deviceViewPort;
	}
	public int getDeviceViewType() {
		return deviceViewType;
	}
	public void setDeviceViewType(int deviceViewType) {
		QYDeviceViewImplement.deviceViewType = deviceViewType;
	}
}
